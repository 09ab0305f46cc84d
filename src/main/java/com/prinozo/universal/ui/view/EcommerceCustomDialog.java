package com.prinozo.universal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 购物车里修改数量、备注用的对话框：无标题、透明底，内容由调用者setContentView
 */
public class EcommerceCustomDialog extends Dialog {

	public EcommerceCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public EcommerceCustomDialog create() {
			EcommerceCustomDialog dialog = new EcommerceCustomDialog(context, android.R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
