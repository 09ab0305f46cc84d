package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

import server.Social;

@RunWith(RobolectricTestRunner.class)
public class PictureBrowseActivityTest {

	static byte[] png(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff1e88e5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// A tap on a comment's second picture opens the browser on that picture, loaded from the
	// server, with its author.
	@Test
	public void browseTheSecondPictureOfAComment() throws Exception {
		Social.comment(UserCircleViewTest.CIRCLE, "湖边的两张照片", png(64, 48), png(80, 40));
		AppRunner.start();
		tap("我的");
		tap("评论圈");
		CommentView row = CommentViewTest.row("湖边的两张照片");
		List<PicView> pictures = all(row, PicView.class);
		assertEquals(2, pictures.size());
		pictures.get(1).performClick();

		Intent intent = shadowOf(MainActivity.sMainActivity).getNextStartedActivity();
		assertEquals(PictureBrowseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(PictureBrowseActivity.INTENT_DATA_AGR1, -1));
		final PictureBrowseActivity browser = Robolectric.buildActivity(PictureBrowseActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) browser.findViewById(R.id.picturebrowseactivity_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("演示用户", ((TextView) browser.findViewById(R.id.picturebrowseactivity_text1)).getText().toString());
		AppRunner.waitFor("the second picture", new Callable<Boolean>() {
			public Boolean call() {
				for (ImageView i : all(pager, ImageView.class)) {
					Drawable d = i.getDrawable();
					if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 80) return true;
				}
				return false;
			}
		});
	}

	@Test
	public void pagingBackFromTheThirdPictureShowsEachPictureOnItsOwnPage() throws Exception {
		Social.comment(UserCircleViewTest.CIRCLE, "湖边的三张照片", png(64, 48), png(80, 40), png(96, 40));
		AppRunner.start();
		tap("我的");
		tap("评论圈");
		all(CommentViewTest.row("湖边的三张照片"), PicView.class).get(2).performClick();
		Intent intent = shadowOf(MainActivity.sMainActivity).getNextStartedActivity();
		PictureBrowseActivity browser = Robolectric.buildActivity(PictureBrowseActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) browser.findViewById(R.id.picturebrowseactivity_viewpager);
		AppRunner.idle(500);
		pager.setCurrentItem(1, false);
		AppRunner.waitFor("the three pictures on their own pages", () -> {
			Set<Integer> widths = new HashSet<Integer>();
			for (int i = 0; i < pager.getChildCount(); i++) {
				for (ImageView v : all(pager.getChildAt(i), ImageView.class)) {
					if (v.getDrawable() instanceof BitmapDrawable) widths.add(((BitmapDrawable) v.getDrawable()).getBitmap().getWidth());
				}
			}
			return widths.equals(new HashSet<Integer>(Arrays.asList(64, 80, 96)));
		});
	}
}
