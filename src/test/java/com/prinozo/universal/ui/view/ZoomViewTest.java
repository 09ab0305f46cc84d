package com.prinozo.universal.ui.view;

import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.ImageViewTouch;
import com.prinozo.universal1512.R;

/**
 * An image item (act -2) opens ZoomView: ImageLoader puts the image the server serves on loopback
 * into its view, and a double tap zooms it to twice its size and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoomViewTest.ZoomButtons.class)
public class ZoomViewTest {

	/** Robolectric's ZoomButtonsController builds no zoom controls, so it takes their speed here. */
	@Implements(ZoomButtonsController.class)
	public static class ZoomButtons extends ShadowZoomButtonsController {
		@Implementation
		protected void setZoomSpeed(long speed) {
		}
	}

	@Test
	public void imageIsLoadedAndZoomedByDoubleTap() throws Exception {
		MainActivity main = AppRunner.start();
		DataBean item = new DataBean();
		item.setActionType(-2);
		item.setDescribe(AppConfiger.getAppConfiger().getAPI().replace("/api", "/res/zoom_300x200.png"));
		new MyOnClickListener(item, main, null).onClick(null);
		AppRunner.idle(100);
		View zoom = main.mMainContainer.getCurrentPageView().getViewContainer().getChildAt(0);
		ImageViewTouch image = (ImageViewTouch) zoom.findViewById(R.id.zoom_img);
		waitFor("the image", () -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		View root = zoom.findViewById(R.id.zoom_rootlayout);
		assertEquals(1f, image.getScale(), 0.01f);
		doubleTap(root);
		assertEquals(2f, image.getScale(), 0.01f);
		doubleTap(root);
		assertEquals(1f, image.getScale(), 0.01f);
	}

	private static void doubleTap(View v) throws Exception {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			long down = i < 2 ? t : t + 100;
			v.dispatchTouchEvent(MotionEvent.obtain(down, t + i * 50, actions[i], x, y, 0));
		}
		AppRunner.idle(500);
	}
}
