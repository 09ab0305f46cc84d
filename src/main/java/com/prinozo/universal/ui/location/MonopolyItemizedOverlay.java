/*
 * Draws shop markers on a map, with each item's title as black text beside it, and on a tap fills
 * and shows the pop-up bubble held by the owning LocationView. addOverlay appends an item and
 * calls populate(), which makes the base class pull items back through size() and createItem(i). A
 * tap index picks both the overlay item and the shop in the view's list, so the two lists must
 * share one order.
 */
package com.prinozo.universal.ui.location;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;

public class MonopolyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Stays null with the one-argument constructor; size() and createItem() then report no items.
	 */
	private ArrayList<OverlayItem> mOverlays = null;
	private LocationView mContext;
	private TextView mTitle;
	private TextView mMessage;
	private Drawable marker;

	public MonopolyItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public MonopolyItemizedOverlay(Drawable defaultMarker, LocationView context) {
		super(boundCenterBottom(defaultMarker));
		// populate() runs before mOverlays is assigned, so size() sees null here and returns 0.
		populate();
		marker = defaultMarker;
		mContext = context;
		mOverlays = new ArrayList<OverlayItem>();
	}

	/**
	 * 添加View到OverlayItem
	 * 
	 * @param overlay
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	// populate 会调到这里来
	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays == null ? null : mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays == null ? 0 : mOverlays.size();
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
		Projection pj = mapView.getProjection();
		// Runs from the last item to the first, so item 0's title is drawn last, on top; titles
		// are painted before super.draw, so markers cover any text they overlap.
		for (int i = size() - 1; i >= 0; i--) {
			OverlayItem overLayItem = getItem(i);
			String title = overLayItem.getTitle();
			// 绘制商家名称
			Point point = pj.toPixels(overLayItem.getPoint(), null);// 将坐标点转换为屏幕像素，
			/* 生成画笔，文字 */
			Paint paintText = new Paint();
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(15);
			// The text baseline sits 10 px right of and 30 px above the item's screen point.
			canvas.drawText(title, point.x + 10, point.y - 30, paintText);
		}
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}

	@Override
	protected boolean onTap(int i) {
		PbUniversalBasic.PbEnterpShop mPbEnterpShop = mContext.getPbEnterpShopList().getPbEnterpShopList(i);
		// Returning false leaves the tap unhandled when the shop list has nothing at this index.
		if (mPbEnterpShop == null)
			return false;
		setFocus(mOverlays.get(i));
		MapView.LayoutParams geoLP = (MapView.LayoutParams) mContext.mPopView.getLayoutParams();
		geoLP.point = mOverlays.get(i).getPoint();
		// The bubble is anchored at a new GeoPoint copied from the item's microdegree coordinates,
		// not at the item's own point object.
		GeoPoint mGeoPoint = new GeoPoint(geoLP.point.getLatitudeE6(), geoLP.point.getLongitudeE6());
		geoLP.point = mGeoPoint;
		mContext.mMapView.updateViewLayout(mContext.mPopView, geoLP);
		mContext.mPopView.setVisibility(View.VISIBLE);
		mContext.mPopView.bringToFront();
		mTitle = (TextView) mContext.findViewById(R.id.map_bubbleTitle);
		mMessage = (TextView) mContext.findViewById(R.id.map_bubbleText);
		mTitle.setText(mPbEnterpShop.getVarShopName());
		mMessage.setText(mPbEnterpShop.getVarShopAddress());
		// 将气泡延时3000ms 消失
		mContext.mPopView.postDelayed(new Runnable() {
			public void run() {
				mContext.mPopView.setVisibility(View.GONE);
			}
		}, 3000);
		return true;
	}

}
