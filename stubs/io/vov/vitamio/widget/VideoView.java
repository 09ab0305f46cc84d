// Stand-in for Vitamio's VideoView: Android's own VideoView (same setVideoPath and playback calls) under
// the name the layouts and VideoPlayView use; plays what the platform player can.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
