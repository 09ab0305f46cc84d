package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.AutoScrollView;
import com.prinozo.universal.ui.view.support.PullToRefresh;
import com.prinozo.universal1512.R;

import server.Social;

@RunWith(RobolectricTestRunner.class)
public class UserCircleViewTest {

	/** The target of the comment circle on "我的" (act 14, item 64). */
	static final String CIRCLE = "400000000064";

	/** A picture file on the SD card, as a camera leaves it. */
	static File picture(String path, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The comment page of the circle, logged in. */
	static PictureCommentView openCommentPage() throws Exception {
		AppRunner.start();
		loginFromCircle();
		click(R.id.title_user_comment_img);
		return waitFor(PictureCommentView.class);
	}

	/** Sends the comment and waits until the circle, back on screen, shows it from the server. */
	static CommentView send(PictureCommentView page, final String text) throws Exception {
		((EditText) page.findViewById(R.id.picturecommentactivity_editview)).setText(text);
		click(R.id.picturecommentactivity_title_send_button);
		final UserCircleView circle = waitFor(UserCircleView.class);
		final CommentView[] row = new CommentView[1];
		AppRunner.waitFor("the comment from the server", new Callable<Boolean>() {
			public Boolean call() {
				for (CommentView c : all(circle, CommentView.class)) {
					if (text.equals(c.getComment().getContent()) && !"-1".equals(c.getComment().getId())) row[0] = c;
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	static void pickFirstCell(PictureCommentView page) throws Exception {
		GridView grid = (GridView) page.findViewById(R.id.picturecommentactivity_gridview);
		grid.performItemClick(null, 0, 0);
	}

	// A comment with a picture from the gallery, written from the circle's title button after
	// the login it asks for, is posted with its picture and shows in the circle.
	@Test
	public void commentWithAPictureFromTheGallery() throws Exception {
		File pic = picture("DCIM/Camera/latte.jpg", 0xff8d6e63);
		DeviceMediaStore.install(pic);
		MainActivity main = AppRunner.start();
		tap("我的");
		tap("评论圈");
		waitFor(CommentView.class);
		click(R.id.title_user_comment_img);
		login();
		click(R.id.title_user_comment_img);
		PictureCommentView page = waitFor(PictureCommentView.class);

		pickFirstCell(page);
		dialog().findViewById(R.id.dialogview_picselected_dicm).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity gallery = Robolectric.buildActivity(MediaImageStoreActivity.class, next).setup().get();
		((ListView) gallery.findViewById(R.id.pictureselectedactivity_listview)).performItemClick(null, 0, 0);
		((GridView) gallery.findViewById(R.id.pictureselectedactivity_gridview)).performItemClick(null, 0, 0);
		Button done = (Button) gallery.findViewById(R.id.pictureselectedactivity_bar_commit);
		assertEquals("完成(1/9)", done.getText().toString());
		done.performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(2, ((GridView) page.findViewById(R.id.picturecommentactivity_gridview)).getAdapter().getCount());

		CommentView row = send(page, "拉花很漂亮");
		assertEquals(1, row.getComment().getResources().size());
		assertTrue(Social.comments(CIRCLE).contains("拉花很漂亮 [1 pictures]"));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), Social.pictures("拉花很漂亮").get(0));
	}

	// The camera: its photo (request 1114, written to the SD card's temp.jpg) goes with the comment.
	@Test
	public void commentWithAPhotoFromTheCamera() throws Exception {
		DeviceMediaStore.install();
		PictureCommentView page = openCommentPage();
		pickFirstCell(page);
		dialog().findViewById(R.id.dialogview_picselected_camera).performClick();
		Intent camera = shadowOf(MainActivity.sMainActivity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = picture("temp.jpg", 0xff43a047);
		shadowOf(MainActivity.sMainActivity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) page.findViewById(R.id.picturecommentactivity_gridview)).getAdapter().getCount());

		send(page, "刚拍的照片");
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Social.pictures("刚拍的照片").get(0));
	}

	// The text is required and takes at most 140 characters; the counter shows what is left.
	@Test
	public void commentTextIsRequiredAndAtMost140Characters() throws Exception {
		PictureCommentView page = openCommentPage();
		int before = Social.count();
		click(R.id.picturecommentactivity_title_send_button);
		AppRunner.idle(500);
		assertEquals(before, Social.count());

		EditText edit = (EditText) page.findViewById(R.id.picturecommentactivity_editview);
		TextView left = (TextView) page.findViewById(R.id.picturecommentactivity_textview);
		StringBuilder text = new StringBuilder("长评");
		while (text.length() < 150) text.append("一二三四五六七八九十");
		edit.setText("长评一二三四五");
		assertEquals("133", left.getText().toString());
		edit.setText(text);
		assertEquals(140, edit.getText().length());
		assertEquals("0", left.getText().toString());
		send(page, edit.getText().toString());
		assertTrue(Social.comments(CIRCLE).contains(text.substring(0, 140)));
	}

	static int rows(UserCircleView circle) {
		return all(circle, CommentView.class).size();
	}

	static void touch(android.view.View v, int action, float y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// Pulling the circle down reloads it and folds the bar away again (endUpdate); scrolling to its
	// bottom loads the next ten comments.
	@Test
	public void pullReloadsAndTheBottomLoadsTheNextPage() throws Exception {
		for (int i = 1; i <= 11; i++) Social.comment(CIRCLE, "第" + i + "条");
		AppRunner.start();
		tap("我的");
		tap("评论圈");
		final UserCircleView circle = waitFor(UserCircleView.class);
		AppRunner.waitFor("a page of comments", new Callable<Boolean>() {
			public Boolean call() {
				return rows(circle) == 10;
			}
		});

		Social.comment(CIRCLE, "刚从别处发来");
		PullToRefresh pull = find(root(), PullToRefresh.class);
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 40);
		touch(pull, MotionEvent.ACTION_MOVE, 400);
		touch(pull, MotionEvent.ACTION_UP, 400);
		assertTrue(text(pull, "正在刷新...") != null);
		waitForText(circle, "刚从别处发来");
		waitForText(pull, "下拉可以刷新");

		int top = 0;
		for (String c : Social.comments(CIRCLE)) if (!c.contains(" <- ")) top++;
		final int expected = Math.min(top, 20);
		AutoScrollView scroll = circle.getAutoScrollView();
		// a drag that ends at the bottom
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		int y = pull.getHeight() / 2;
		touch(pull, MotionEvent.ACTION_DOWN, y);
		touch(pull, MotionEvent.ACTION_MOVE, y - 60);
		touch(pull, MotionEvent.ACTION_UP, y - 60);
		AppRunner.waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				return rows(circle) == expected;
			}
		});
	}
}
