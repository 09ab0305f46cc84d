/*
 * A ScrollView that passes every scroll offset change to a listener and, when the finger lifts,
 * reports whether it rests at the bottom, at the top or in between. An ACTION_UP posts message 1
 * to its own Handler, which compares the offset with the content range and calls one of three edge
 * callbacks. No callback fires until a listener is set.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义scroll，能够侦测底部，头部，滑动停止
 * 
 * 
 */
public class AutoScrollView extends ScrollView implements View.OnTouchListener{
	
	private OnScrollListener onScrollListener;
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the edge check runs
	 * after the touch dispatch returns. Bottom is tested first and must match exactly: content
	 * 2000 px, height 800, scrollY 1200 gives 1200 + 800 = 2000, so onBottom fires.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				if (computeVerticalScrollRange() == getScrollY() + getHeight()) {
					if (onScrollListener != null) {
						onScrollListener.onBottom();
					}
				} else if (getScrollY() == 0) {
					if (onScrollListener != null) {
						onScrollListener.onTop();
					}
				} else {
					if (onScrollListener != null) {
						onScrollListener.onScroll();
					}
				}
				break;
			}
		}
	};

	public AutoScrollView(Context context) {
		super(context);
		initialize();
	}
	
	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	private void initialize(){
		// Listening to its own touches is what triggers the edge check on finger lift.
		setOnTouchListener(this);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(onScrollListener != null){
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	public interface OnScrollListener{
		/**
		 * 手指抬起时，既不在顶部也不在底部时被调用
		 */
		public void onScroll();
		public void onAutoScroll(int l, int t, int oldl, int oldt);
		public void onBottom();
		public void onTop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Action 1 is MotionEvent.ACTION_UP; returning false leaves the event to ScrollView's own
		// scrolling.
		switch (event.getAction()) {
		case 1:
			if (onScrollListener != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
			break;
		}
		return false;
	}
}
