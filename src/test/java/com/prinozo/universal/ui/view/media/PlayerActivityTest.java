package com.prinozo.universal.ui.view.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	// The player of the "url" extra (no screen of the app starts it): it plays once prepared and shows
	// the length; a tap on the video shows the controls, whose buttons jump 15 s within the video and pause.
	@Test
	public void playsAndJumpsFifteenSeconds() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", "http://127.0.0.1/res/v.mp4");
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
		VideoView v = (VideoView) a.findViewById(R.id.video_play_view);
		ShadowVideoView sv = shadowOf(v);
		assertEquals("http://127.0.0.1/res/v.mp4", sv.getVideoURIString());
		View controls = a.findViewById(R.id.player_control_layout);
		v.performClick();
		assertEquals(View.GONE, controls.getVisibility());

		sv.setDuration(60000);
		sv.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(v.isPlaying());
		assertEquals("01:00", ((TextView) a.findViewById(R.id.total_time)).getText().toString());
		v.performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
		AppRunner.tapText(a, "+15s");
		assertEquals("00:15", ((TextView) a.findViewById(R.id.started_time)).getText().toString());
		AppRunner.tapText(a, "-15s");
		AppRunner.tapText(a, "-15s");
		assertEquals(0, v.getCurrentPosition());
		a.findViewById(R.id.play_btn).performClick();
		assertFalse(v.isPlaying());
	}
}
