// Stand-in for the Baidu map SDK's ItemizedOverlay: draws one marker per item at the item's pixel point
// (the focused item last) and turns a tap on a marker's bounds into onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mMarker;
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	private Item mFocus;

	/**
	 * Calls neither size() nor createItem(): subclasses fill their lists after super().
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
		mMarker = defaultMarker;
	}

	/**
	 * Bounds the drawable so that (0,0) is its bottom centre.
	 */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = Math.max(0, d.getIntrinsicWidth());
			int h = Math.max(0, d.getIntrinsicHeight());
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items again through size() and createItem().
	 */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int i) {
		return i < mItems.size() ? mItems.get(i) : createItem(i);
	}

	public void setFocus(Item item) {
		mFocus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mMarker == null) {
			return;
		}
		Point p = new Point();
		for (Item item : mItems) {
			if (item != null && item != mFocus) {
				drawMarker(canvas, mapView, item, p);
			}
		}
		if (mFocus != null && mItems.contains(mFocus)) {
			drawMarker(canvas, mapView, mFocus, p);
		}
	}

	private void drawMarker(Canvas canvas, MapView mapView, Item item, Point p) {
		mapView.getProjection().toPixels(item.getPoint(), p);
		canvas.save();
		canvas.translate(p.x, p.y);
		mMarker.draw(canvas);
		canvas.restore();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The topmost (last) item whose marker covers the tapped pixel gets onTap(index).
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (mMarker == null) {
			return false;
		}
		Projection pj = mapView.getProjection();
		Point tap = pj.toPixels(point, null);
		Point p = new Point();
		Rect bounds = mMarker.getBounds();
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			if (item == null) {
				continue;
			}
			pj.toPixels(item.getPoint(), p);
			if (bounds.contains(tap.x - p.x, tap.y - p.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
