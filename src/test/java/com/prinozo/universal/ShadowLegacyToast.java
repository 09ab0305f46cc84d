package com.prinozo.universal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

/**
 * The host's toast as a device gives it to this app (targetSdkVersion 16): a text toast carries the
 * platform's own view (a LinearLayout holding the message), which ToastUtils.noticeWithGold adds its
 * coin to. Robolectric's own toast has no view at all.
 */
@Implements(Toast.class)
public class ShadowLegacyToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
