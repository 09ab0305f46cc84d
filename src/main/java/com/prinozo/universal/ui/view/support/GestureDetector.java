package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * 手势检测：在系统GestureDetector之外，手指抬起时另外回调onUp
 */
public class GestureDetector {

	public interface OnGestureListener {
		boolean onDown(MotionEvent e);

		void onShowPress(MotionEvent e);

		boolean onSingleTapUp(MotionEvent e);

		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void onLongPress(MotionEvent e);

		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		/**
		 * 手指抬起（ACTION_UP）
		 */
		boolean onUp(MotionEvent e);
	}

	public interface OnDoubleTapListener {
		boolean onSingleTapConfirmed(MotionEvent e);

		boolean onDoubleTap(MotionEvent e);

		boolean onDoubleTapEvent(MotionEvent e);
	}

	public static class SimpleOnGestureListener implements OnGestureListener, OnDoubleTapListener {
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onUp(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}

	private final OnGestureListener mListener;
	private final android.view.GestureDetector mDetector;
	private final boolean mIgnoreMultitouch;

	/**
	 * @param handler 回调所在线程的Handler，null为当前线程
	 * @param ignoreMultitouch 为true时只看第一个手指的事件
	 */
	public GestureDetector(Context context, final OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
		mListener = listener;
		mDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return listener.onDown(e);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				listener.onShowPress(e);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return listener.onSingleTapUp(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return listener.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				listener.onLongPress(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return listener.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return listener instanceof OnDoubleTapListener && ((OnDoubleTapListener) listener).onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return listener instanceof OnDoubleTapListener && ((OnDoubleTapListener) listener).onDoubleTap(e);
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return listener instanceof OnDoubleTapListener && ((OnDoubleTapListener) listener).onDoubleTapEvent(e);
			}
		}, handler);
		mIgnoreMultitouch = ignoreMultitouch;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (mIgnoreMultitouch && ev.getActionIndex() > 0) {
			return false;
		}
		boolean handled = mDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			handled |= mListener.onUp(ev);
		}
		return handled;
	}
}
