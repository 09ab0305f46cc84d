// Stand-in for the Baidu map SDK's MapView: a ViewGroup that keeps a centre and a zoom level, projects
// GeoPoints to pixels (Web Mercator), draws its overlays on its own canvas, places child views (bubbles)
// at the GeoPoint of their MapView.LayoutParams and turns a tap into Overlay.onTap calls. No tiles are drawn.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int BACKGROUND = 0xFFE9E5DC;

	GeoPoint mCenter = new GeoPoint(0, 0);
	int mZoom = 12;
	private final ArrayList<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	private float mDownX, mDownY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/**
	 * The stand-in has no zoom buttons and no zoom animation: zoom changes only through the controller.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Overlays are always drawn, so there is nothing to switch.
	 */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Each child sits at its point (the view's centre when the point is null), aligned by the gravity
	 * bits of its alignment, e.g. 81 = bottom-centre: the child's bottom middle is on the point.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (lp.point != null) {
				mProjection.toPixels(lp.point, p);
			} else {
				p.set((r - l) / 2, (b - t) / 2);
			}
			int x = p.x;
			int y = p.y;
			switch (lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			}
			switch (lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		long when = getDrawingTime();
		ArrayList<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
		for (Overlay o : overlays) {
			if (o != null) {
				o.draw(canvas, this, true, when);
			}
		}
		for (Overlay o : overlays) {
			if (o != null) {
				o.draw(canvas, this, false, when);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * A tap (up near its down) goes to the overlays from the top one down until one takes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
				GeoPoint g = mProjection.fromPixels((int) event.getX(), (int) event.getY());
				ArrayList<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i) != null && overlays.get(i).onTap(g, this)) {
						break;
					}
				}
				invalidate();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		ViewGroup.LayoutParams p = super.generateLayoutParams(attrs);
		return new LayoutParams(p.width, p.height, null, Gravity.CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.CENTER);
	}

	/**
	 * Puts a child at a GeoPoint; alignment holds android.view.Gravity bits.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
