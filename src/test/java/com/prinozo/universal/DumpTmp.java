package com.prinozo.universal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.prinozo.universal.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DumpTmp {
	@Test
	public void run() throws Exception {
		MainActivity main = AppRunner.start();
		AppRunner.idle(2000);
		dump(main.getWindow().getDecorView(), "");
	}
	static void dump(View v, String ind) {
		String s = ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]";
		if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
