/*
 * A FrameLayout with no content, whose click listener ignores every click.
 */
package com.prinozo.universal.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UserResetPasswordView extends FrameLayout implements
		View.OnClickListener {
	public UserResetPasswordView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
	}
}
