/*
 * Builds and shows bottom-sliding ActionDialog pop-ups for five tasks: picking a picture source,
 * sharing text or media, ticking several items, choosing one item on a wheel, and picking a date
 * on three wheels. Each method sets a layout on an ActionDialog.Builder, binds click handlers to
 * view ids through ActionDialogDetector, and ends with show(). Every handler dismisses the dialog
 * before it acts or reports back. Results reach callers only through the nested listener
 * interfaces, and commit handlers skip the call when the listener is null. The date picker keeps
 * its day wheel consistent by calling updateDays whenever the year or month wheel moves.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.view.support.OnWheelChangedListener;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal.ui.view.support.adapter.AbstractWheelTextAdapter;
import com.prinozo.universal.ui.view.support.adapter.DateArrayAdapter;
import com.prinozo.universal.ui.view.support.adapter.DateNumericAdapter;
import com.prinozo.universal.ui.view.support.adapter.ImageArrayAdapter;
import com.prinozo.universal.ui.view.support.adapter.MultipleSelectedAdapter;
import com.prinozo.universal.ui.view.support.adapter.MultipleSelectedAdapter.OnItemCheckedChangeListener;
import com.prinozo.universal.ui.view.user.ActionDialog.ActionDialogDetector;
import com.prinozo.universal.ui.view.user.ActionDialog.OnClickListener;
import com.prinozo.universal1512.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;

public class DialogUtils {
    /**
     * On the gallery button, flag -1 goes to checkFromDICM and any other flag goes to the system
     * picker with requestCode. The camera button always uses the system camera with requestCode.
     */
    public static void showPictureSelectedDialog(final Context context, final int flag, final int requestCode) {
        new ActionDialog.Builder(context)
        .setContentView(R.layout.dialogview_picselected)
        .setAnimation(R.anim.push_bottom_in)
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_dicm, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if (flag == -1) {
                    PictureCheckUtils.checkFromDICM(context);
                } else {
                    PictureCheckUtils.checkFromSysPicturer(context, requestCode);
                }
            }
        }))
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_camera, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                PictureCheckUtils.checkFromSysCamera(context, requestCode);
            }
        }))
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        }))
        .setFlag(-1)
        .show();
    }

    /**
     * Mirrors showPictureSelectedDialog, but the flag test moves to the camera button. The gallery
     * button always calls checkFromDICM. The camera button uses checkFromCamera for flag -1 and
     * the system camera with requestCode otherwise.
     */
    public static void showPictureMultiSelectionDialog(final Context context, final int flag, final int requestCode) {
        new ActionDialog.Builder(context)
        .setContentView(R.layout.dialogview_picselected)
        .setAnimation(R.anim.push_bottom_in)
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_dicm, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                PictureCheckUtils.checkFromDICM(context);
            }
        }))
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_camera, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if (flag == -1) {
                    PictureCheckUtils.checkFromCamera(context);
                } else {
                    PictureCheckUtils.checkFromSysCamera(context, requestCode);
                }
            }
        }))
        .addDetector(new ActionDialogDetector(R.id.dialogview_picselected_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        }))
        .setFlag(-1)
        .show();
    }

    /**
     * Offers QQ Weibo, SMS, mail and Sina Weibo, and only the two Weibo handlers receive targetId.
     * title is used only by the WeChat handler, which passes no image or link here.
     */
    public static void showShareDialog(final Context context, final String title, final String msg, final String targetId) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context)
        .setContentView(R.layout.dialogview_share)
        .setAnimation(R.anim.push_bottom_in)
        .addDetector(new ActionDialogDetector(R.id.dialogview_share_qqbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareByQQWeibo(context, msg,targetId);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_smsbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareBySms(context, msg);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_mailbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareByMail(context, msg);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_sinabtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareBySinaWeibo(context, msg, targetId);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).setFlag(-1);

        // The WeChat detector is registered only when three checks pass: the configured app id is
        // non-empty, it is not "0", and the WeChat app is installed. Otherwise this method
        // attaches no handler to the weixinbtn view.
        String wxAppId = AppConfiger.getAppConfiger().getWxAppId();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        if (!TextUtils.isEmpty(wxAppId) && !wxAppId.equals("0") && wxApi.isWXAppInstalled()) {
            builder.addDetector(new ActionDialogDetector(R.id.dialogview_share_weixinbtn, new OnClickListener() {
                @Override
                public void onClick(View v, Dialog dialog) {
                    dialog.dismiss();
                    ShareUtils.shareByWeiXin(context,title, msg, null, null);
                }
            }));
        }

        builder.show();
    }

    /**
     * Builds the same dialog under the same WeChat conditions as showShareDialog. The only
     * difference is that the WeChat handler forwards bmpShare and urlShare instead of nulls.
     */
    public static void showShareMediaDialog(final Context context, final String title, final String msg, final String targetId, final Bitmap bmpShare, final String urlShare) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context)
        .setContentView(R.layout.dialogview_share)
        .setAnimation(R.anim.push_bottom_in)
        .addDetector(new ActionDialogDetector(R.id.dialogview_share_qqbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareByQQWeibo(context, msg, targetId);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_smsbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareBySms(context, msg);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_mailbtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareByMail(context, msg);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_sinabtn, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                ShareUtils.shareBySinaWeibo(context, msg, targetId);
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_share_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).setFlag(-1);

        String wxAppId = AppConfiger.getAppConfiger().getWxAppId();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        if (!TextUtils.isEmpty(wxAppId) && !wxAppId.equals("0") && wxApi.isWXAppInstalled()) {
            builder.addDetector(new ActionDialogDetector(R.id.dialogview_share_weixinbtn, new OnClickListener() {
                @Override
                public void onClick(View v, Dialog dialog) {
                    dialog.dismiss();
                    ShareUtils.shareByWeiXin(context,title, msg,bmpShare, urlShare);
                }
            }));
        }

        builder.show();
    }

    /**
     * Shows a checkable list built from params, with a label that lists the selected names. The
     * label is rebuilt on every check change, and its final text is what commit hands to the
     * listener.
     */
    public static void showMultipleSelectedDialog(final Context context, List<MultipleSelectedObject> params, final OnItemsCheckedListener l) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context);
        builder.setContentView(R.layout.dialogview_multiple_selected);

        // The views are looked up on the builder's content view after setContentView and before
        // show, so the label and the adapter are wired before the dialog appears.
        View contentView = builder.getContentView();
        final TextView textView = (TextView) contentView.findViewById(R.id.dialogview_multiple_selected_content);
        ListView listView = (ListView) contentView.findViewById(R.id.dialogview_multiple_selected_listview);

        MultipleSelectedAdapter adapter = new MultipleSelectedAdapter(context, params, new OnItemCheckedChangeListener() {
            @Override
            public void onItemCheckedChange(List<MultipleSelectedObject> params, int position) {
                // Rebuilds the whole string from the list the adapter passes in instead of editing
                // the old text, so the names always follow list order.
                String content = getMultipleSelectedObjecsString(params);
                textView.setText(content);
            }
        });

        listView.setAdapter(adapter);
        // Seeds the label with the initial selection. Without this, preselected items would not
        // appear in the label until the first toggle.
        textView.setText(getMultipleSelectedObjecsString(params));

        builder.setAnimation(R.anim.push_bottom_in);
        builder.setFlag(-1);
        builder.addDetector(new ActionDialogDetector(R.id.dialogview_multiple_selected_cancel, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_multiple_selected_commit, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if (l != null) {
                    // Commit reports the label's text, not the list. If nothing was toggled, this
                    // is the text built from the initial selection.
                    l.onChecked(textView.getText().toString());
                }
            }
        }));

        builder.show();
    }

    /**
     * Joins the names of selected entries in list order, with " , " between them. For entries A
     * (selected), B (not selected) and C (selected), the result is "A , C". An empty list, or one
     * with nothing selected, yields the empty string.
     */
    public static String getMultipleSelectedObjecsString(List<MultipleSelectedObject> params) {
        String content = "";
        int count = params.size();
        for (int i = 0; i < count; i++) {
            MultipleSelectedObject param = params.get(i);
            if (param.selected) {
                // The first match is appended without a separator, so " , " only ever appears
                // between names and never at the start.
                if (content.length() == 0) {
                    content += param.name;
                } else {
                    content += " , " + param.name;
                }
            }
        }
        return content;
    }

    /**
     * Shows one text wheel over params with currentPosition preselected. Commit reports the
     * original list and the wheel's current index; cancel reports nothing.
     */
    public static void showSingleGroupWheelView(Context context, final List<String> params, int currentPosition, final OnItemsSelectedListener l) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context);
        builder.setContentView(R.layout.dialogview_single_wheel);
        final WheelView wheel = (WheelView)builder.getContentView().findViewById(R.id.dialogview_single_wheel_view);

        builder.setAnimation(R.anim.push_bottom_in);
        builder.addDetector(new ActionDialogDetector(R.id.dialogview_single_wheel_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_single_wheel_commit, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if(l != null) {
                    int position = wheel.getCurrentItem();
                    l.onSelected(params, position);
                }
            }
        })).setFlag(-1);

        int count = params.size();
        // The adapter takes an array, so the list is copied into one of the list's size. The index
        // reported on commit still refers to params.
        String[] arry = params.toArray(new String[count]);
        // currentPosition is passed to the adapter and is also applied with setCurrentItem, so
        // both start from the same index.
        wheel.setViewAdapter(new DateArrayAdapter(context, arry, currentPosition));
        wheel.setCurrentItem(currentPosition);
        builder.show();
    }

    /**
     * Same as showSingleGroupWheelView, except that the wheel rows come from ImageArrayAdapter
     * instead of DateArrayAdapter.
     */
    public static void showSingleImageWheelView(Context context, final List<String> params, int currentPosition, final OnItemsSelectedListener l) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context);
        builder.setContentView(R.layout.dialogview_single_wheel);
        final WheelView wheel = (WheelView)builder.getContentView().findViewById(R.id.dialogview_single_wheel_view);

        builder.setAnimation(R.anim.push_bottom_in);
        builder.addDetector(new ActionDialogDetector(R.id.dialogview_single_wheel_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_single_wheel_commit, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if(l != null) {
                    int position = wheel.getCurrentItem();
                    l.onSelected(params, position);
                }
            }
        })).setFlag(-1);

        int count = params.size();
        String[] arry = params.toArray(new String[count]);
        wheel.setViewAdapter(new ImageArrayAdapter(context, arry, currentPosition));
        wheel.setCurrentItem(currentPosition);
        builder.show();
    }

    /**
     * Shows year, month and day wheels positioned at today's date. Commit combines the three row
     * texts into one string and passes it to the listener.
     */
    public static void showDateSelectedView(final Context context, final OnDateSelectedListener l) {
        ActionDialog.Builder builder = new ActionDialog.Builder(context);
        builder.setContentView(R.layout.dialogview_selecte_date);

        View contentView = builder.getContentView();
        final WheelView yearWheel = (WheelView) contentView.findViewById(R.id.dialogview_selecte_date_year);
        final WheelView mounthWheel = (WheelView) contentView.findViewById(R.id.dialogview_selecte_date_mounth);
        final WheelView dayWheel = (WheelView) contentView.findViewById(R.id.dialogview_selecte_date_day);

        builder.setAnimation(R.anim.push_bottom_in);
        builder.addDetector(new ActionDialogDetector(R.id.dialogview_selecte_date_cancle, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        })).addDetector(new ActionDialogDetector(R.id.dialogview_selecte_date_commit, new OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                if(l != null) {
                    // Each row text has its suffix character replaced. The year and month suffixes
                    // become "-", and the day suffix is removed. With Y as the year, a month row
                    // "3月" and a day row "7日", the result is "Y-3-7", with no zero padding.
                    String yearStr = ((AbstractWheelTextAdapter) yearWheel.getViewAdapter()).getItemText(yearWheel.getCurrentItem()).toString().replace("年", "-");
                    String monthStr = ((AbstractWheelTextAdapter) mounthWheel.getViewAdapter()).getItemText(mounthWheel.getCurrentItem()).toString().replace("月", "-");
                    String dayStr = ((AbstractWheelTextAdapter) dayWheel.getViewAdapter()).getItemText(dayWheel.getCurrentItem()).toString().replace("日", "");
                    String resultStr = yearStr + monthStr + dayStr;
                    l.onSelected(resultStr);
                }
            }
        })).setFlag(-1);

        // 设置
        // 年
        Calendar calendar = Calendar.getInstance();
        // Years run from curYear - 50 to curYear + 10, which is 61 rows. Index 50 is the current
        // year, and updateDays relies on that offset.
        int curYear = calendar.get(Calendar.YEAR);
        yearWheel.setViewAdapter(new DateNumericAdapter(context, curYear - 50, curYear + 10, 50, "%d年"));
        yearWheel.setCurrentItem(50);
        // 月
        int curMonth = calendar.get(Calendar.MONTH);
        String months[] = new String[] {
                "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
                "9月", "10月", "11月", "12月" };
        mounthWheel.setViewAdapter(new DateArrayAdapter(context, months, curMonth));
        mounthWheel.setCurrentItem(curMonth);
        // 日
        updateDays(context, yearWheel, mounthWheel, dayWheel);
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        // The listener is attached only after the initial indexes are set, so the setup calls
        // above do not fire it. The day wheel has no listener because moving it never changes the
        // month length.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, yearWheel, mounthWheel, dayWheel);
            }
        };
        yearWheel.addChangingListener(listener);
        mounthWheel.addChangingListener(listener);

        builder.show();
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private static void updateDays(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        // today is read before the calendar is changed, and it is used as the preferred day on the
        // rebuilt wheel.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Avoid rolling into the next month when today is past the selected month's last day
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year wheel starts 50 years before the current year
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 50 + yearWheel.getCurrentItem());
        // The month wheel index maps directly to Calendar.MONTH, since both are zero-based.
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        // Example: year index 50 and month index 1 give February of the current year, so maxDays
        // is 29 in a leap year and 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter is built on every change, with today's day clamped to maxDays as its
        // current-row hint. For example, today being the 31st in a 30-day month gives index 29.
        dayWheel.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, Math.min(today, maxDays) - 1, "%d日"));
        // Clamps the wheel's current index to the new month length. A selected day of 31 becomes
        // 30 (row 29) after a switch to a 30-day month, and shorter selections are kept.
        int currentDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(currentDay - 1, true);
    }

    /**
     * Receives the label text from showMultipleSelectedDialog: the selected names joined by " , ",
     * which may be empty.
     */
    public static interface OnItemsCheckedListener {
        public void onChecked(String content);
    }

    /**
     * Receives the list given to a single-wheel dialog and the committed row index into that list.
     */
    public static interface OnItemsSelectedListener {
        public void onSelected(List<String> params, int position);
    }

    /**
     * Receives the string built by the date dialog's commit handler: year, month and day in that
     * order, joined by "-".
     */
    public static interface OnDateSelectedListener {
        public void onSelected(String date);
    }

    /**
     * Entry for showMultipleSelectedDialog. Only entries whose selected flag is true contribute
     * their name to the label string.
     */
    public static class MultipleSelectedObject {
        public String name;
        public boolean selected;
    }
}
