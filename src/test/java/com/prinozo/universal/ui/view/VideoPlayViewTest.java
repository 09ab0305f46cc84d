package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.VideoView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayViewTest {

	// The "more" menu opens the video page (style -1007), whose player is given the video of
	// the page's first item and plays it.
	@Test
	public void moreMenuOpensThePageVideo() throws Exception {
		final MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "宣传视频");
		AppRunner.waitFor("the video page", () -> AppRunner.find(main.getWindow().getDecorView(), VideoView.class) != null);
		VideoView v = AppRunner.find(main.getWindow().getDecorView(), VideoView.class);
		String path = shadowOf(v).getVideoPath();
		assertTrue(path, path.matches("http://127\\.0\\.0\\.1:\\d+/res/video3601\\.mp4\\?id=3601.*"));
		assertTrue(v.isPlaying());
	}
}
