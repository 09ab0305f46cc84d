/*
 * Shows short toasts in two styles: plain text, skipped when the message is null or blank, and a
 * gold-coloured text toast with a 30-by-30 coin image placed before the text. Each call builds and
 * shows its own Toast, and no state is kept between calls.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal1512.R;

public class ToastUtils {


    public static void notice(Context context, String massage, View view) {
    }

    public static void noticeWithOnlyMessage(Context context, String massage) {

        // A message of only whitespace, such as "  ", trims to length 0, so no toast appears.
        if (massage != null && massage.trim().length() > 0) {
            Toast toast = Toast.makeText(context, massage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void noticeWithGold(Context context, String massage) {

        // The toast starts with empty text so its default layout can hold the new views. The cast
        // requires that default view to be a LinearLayout. The coin is inserted at index 0, ahead
        // of the default text, and the coloured TextView is appended last.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        toastLayout.setGravity(Gravity.CENTER_VERTICAL);
        toastLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView goldImg = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);

        goldImg.setImageResource(R.drawable.money_gold);
        toastLayout.addView(goldImg, 0, lp);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.argb(255, 224, 185, 76));
        textView.setText(massage);
        toastLayout.addView(textView);

        toast.show();
    }

}
