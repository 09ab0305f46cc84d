/*
 * Hides the soft keyboard for a view's window, only when the input method manager reports itself
 * active; flag 0 adds no hide conditions.
 */
package com.prinozo.universal.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Controler{

	/** 隐藏输入法 **/
	public static void hideSoftInput(View v, Context Cxt) {
		InputMethodManager imm = (InputMethodManager) Cxt
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}
}
