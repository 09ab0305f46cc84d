/*
 * Shows shops on a map as tappable markers, with a pop-up bubble that plans a driving route to the
 * tapped shop and a bottom bar of distance buttons that reload shops around the user. One shared
 * instance is built once and reused: getInstance detaches it, restarts location updates, and then
 * either draws a shop list passed in from outside or requests one. Response bytes come back
 * through handlerMessage, which decodes them and rebuilds the overlays through addOverlay.
 * Location callbacks fill currentLocation, which the distance requests, the my-location button and
 * route planning all read. onStop stops location updates and the map engine again.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.task.common.UniversalClient;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面视图
 * 
 */
public class LocationView extends RootView implements View.OnClickListener {
	// //////////////////////////////////////////////////////////////

	// 距离标示
	private static final int mDistance1 = 2;
	/**
	 * Bar buttons 1 to 5 map in order to mDistance1..mDistance5, and onClick copies the value into
	 * loadDistance. updateBarToLoad then sends it as the first request parameter. The fifth value
	 * is Integer.MAX_VALUE, the largest int.
	 */
	private static final int mDistance2 = 5;
	private static final int mDistance3 = 10;
	private static final int mDistance4 = 20;
	private static final int mDistance5 = Integer.MAX_VALUE;

	/**
	 * LocationView实例
	 */
	private static LocationView mInstance = null;

	/**
	 * 地图视图组件
	 */
	public MapView mMapView = null;

	/**
	 * 地图控制器
	 */
	private MapController mMapController;

	/**
	 * 第一个地点坐标
	 */
	private GeoPoint mFirstGeoPoint = null;

	/**
	 * 地理坐标覆盖物图层对象
	 */
	private ItemLocationOverlay mItemizedOverlay = null;

	/**
	 * 服务器响应的商家信息列表
	 */
	private PbUniversal.PbEnterpShopListSC pbEnterpShopListSC = null;

	/**
	 * 地图覆盖项集合
	 */
	private List<Overlay> mOverlays = null;

	/**
	 * 点击标注后显示的地图tip浮层视图
	 */
	public View mPopView = null;
	/**
	 * Image inside mPopView. A click on it plans a driving route to the GeoPoint that onTap stored
	 * as mPopView's tag.
	 */
	private View mNavigationButton = null;
	/**
	 * Route search bound to the map engine in initManager. Its results arrive in mSearchListener.
	 */
	private MKSearch mMKSearch = null;
	private SearchListener mSearchListener = null;
	/**
	 * Route drawn last. It is removed before a new one is added, so at most one route from this
	 * listener is on the map.
	 */
	private RouteOverlay mOldRouteOverlay = null;

	/**
	 * 回到我的位置
	 */
	private Button mMyLocationButton = null;

	/**
	 * 我的当前坐标
	 */
	private Location currentLocation = null;

	/**
	 * 由外部列表信息视图传进来的地图商家列表数据（以没有其他数据请求）
	 */
	private PbUniversalBasic.PbEnterpShopList mShopList = null;

	/**
	 * 地图加载列表底栏
	 */
	private LinearLayout mLocationListBar = null;
	/**
	 * Distance buttons of mLocationListBar. All five share this view's onClick.
	 */
	private ImageButton mButton1 = null;
	private ImageButton mButton2 = null;
	private ImageButton mButton3 = null;
	private ImageButton mButton4 = null;
	private ImageButton mButton5 = null;

	/**
	 * 加载数据的距离
	 */
	private int loadDistance = 10;

	/**
	 * 百度地图引擎
	 */
	private BMapManager mMapMan = null;
	/**
	 * Registered with the engine's location manager in getInstance and unregistered in onStop.
	 * Each registration is undone by the next onStop.
	 */
	private LocationListener mLocationListener = null;
	/**
	 * Kept for the whole life of the instance and put back into mOverlays after every clear, so
	 * the user's marker survives list reloads.
	 */
	private MyLocationOverlay mLocationOverlay = null;

	/**
	 * 第一次进来地图？
	 */
	private boolean INIT = false;
	/**
	 * Last pressed distance button, button 1 until one is pressed. It is clicked again
	 * programmatically on refresh and on the first location fix when INIT is set, which repeats
	 * its request.
	 */
	private View mSelectButton = null;

	// //////////////////////////////////////////////////////////////

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param viewBean
	 */
	private LocationView(Context context, ViewBean viewBean, boolean isRefresh) {
		// setDisplayView must run before initMapView, because initMapView finds every widget by id
		// in that layout.
		super(context, viewBean, isRefresh);

		setDisplayView(R.layout.location_view);

		// 初始化地图引擎
		initManager();

		// 初始化地图控件以及监听器
		initMapView();

	}

	/**
	 * Returns the shared instance ready to show. It is constructed only on the first call, always
	 * with isRefresh false; the isRefresh argument here only decides whether the selected distance
	 * button is clicked again.
	 */
	@SuppressWarnings("static-access")
	public static final LocationView getInstance(Context context,
			ViewBean viewBean, PbUniversalBasic.PbEnterpShopList mShopList, boolean isRefresh) {
		// Later calls reuse the first instance. Their context is not used for construction, and
		// the map engine and listeners stay as they are.
		if (null == mInstance) {
			mInstance = new LocationView(context, viewBean, false);
		}

		// An Android view can have only one parent, so the instance is detached here before the
		// caller adds it to a new container.
		if (mInstance.getParent() != null) {
			((ViewGroup) mInstance.getParent()).removeView(mInstance);
		}

		// 开启定位事件,以便当移动时更新地图坐标标志
		if (mInstance.mMapMan != null) {
			// Needed on every call because onStop removes the listener and stops the engine.
			mInstance.mMapMan.getLocationManager().requestLocationUpdates(
					mInstance.mLocationListener);

			mInstance.mLocationOverlay.enableMyLocation();
			mInstance.mLocationOverlay.enableCompass();
			mInstance.mMapMan.start(); // 并启动
		}

		// 将外部传进来的商家列表传递给该实例
		mInstance.mShopList = mShopList;
		// 设置请求协议
		viewBean
				.setRequestDataStyle(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());

		// 如果商家列表为空，则根据全局坐标信息配置，根据当前位置去请求附近的商家列表，如果坐标信息为空，则全国去请求商家信息列表
		if (null == mInstance.mShopList) {
			// When AppConfiger reports APP_ID 1060, the bar is shown and no request goes out here.
			// Instead INIT makes the first location fix click the selected button, so the request
			// carries real coordinates. Otherwise the bar is hidden and one request is sent with
			// null parameters.
			if (AppConfiger.getAppConfiger().getAPP_ID() == 1060) {
				mInstance.INIT = true;
				mInstance.mLocationListBar.setVisibility(View.VISIBLE);
			} else {
				// 隐藏底栏
				mInstance.mLocationListBar.setVisibility(View.GONE);
				// 设置参数为空
				viewBean.setRequestParameters(ParametersFactroy.factroy(
						mInstance.getContext(), viewBean, null));

				// 发送请求
				mInstance.sendHttpRequest(viewBean);
			}

			// Re-adds the location overlay at the end of the overlay list, after any overlays that
			// are already there.
			mInstance.updateMyLocation();
		} else {
			// 隐藏底栏
			mInstance.mLocationListBar.setVisibility(View.GONE);
			// 重构覆盖项
			mInstance.addOverlay(mShopList);
		}

		// The requests above used the viewBean argument directly. Later bar clicks, refreshes and
		// handlerMessage read it back through getViewBean.
		mInstance.setViewBean(viewBean);

		//刷新模式
		if (isRefresh) {
			// Refresh mode repeats the last selected distance request. updateBarToLoad builds the
			// request parameters again and sends it.
			mInstance.mSelectButton.performClick();
		}
		
		// Keeps the bubble above the map's other child views.
		mInstance.mPopView.bringToFront();
		return mInstance;
	}

	/**
	 * 跳到第一个地点
	 * 
	 * @param geo
	 *            地点经纬度
	 */
	private void positionToFirstGeoPoint(GeoPoint geo) {
		// Only the first point of a list moves the map. addOverlay resets mFirstGeoPoint to null,
		// so each new list centres on its first shop.
		if (null == mFirstGeoPoint) {
			mFirstGeoPoint = geo;
			mMapController.animateTo(mFirstGeoPoint);
		}
	}

	/**
	 * 回到我的定位位置
	 * 
	 * @param location
	 *            当前位置
	 */
	private void positionToMyLocation(final Location location) {
		if (null != location) {
			// Converts degrees to the integer microdegrees that GeoPoint takes, truncating toward
			// zero. For example, 31.5 becomes 31500000.
			GeoPoint tempGeoPoint = new GeoPoint(
					(int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));

			mMapController.animateTo(tempGeoPoint);
		}
	}

	/**
	 * 更新位置
	 */
	private void updateMyLocation() {
		// 如果已经显示了当前坐标为了刷新当前精确坐标，先移除，再添加
		mOverlays.remove(mLocationOverlay);
		// 定位图层--并在移除后再执行添加操作，来已达到更新图标层到最顶端，免其被遮盖
		mOverlays.add(mLocationOverlay);
	}

	/**
	 * 初始化地图并配置
	 */
	private void initMapView() {
		// Finds the widgets, attaches the bubble to the map, prepares the location overlay, and
		// creates the location listener. getInstance registers that listener.
		mMapView = (MapView) findViewById(R.id.map_view);
		// 回到我的位置按钮
		mMyLocationButton = (Button) findViewById(R.id.mapview_button_for_my_location);
		// 地图加载底栏列表
		mLocationListBar = (LinearLayout) findViewById(R.id.location_listbar);
		mButton1 = (ImageButton) findViewById(R.id.location_list_view_bar_btn1);
		mButton2 = (ImageButton) findViewById(R.id.location_list_view_bar_btn2);
		mButton3 = (ImageButton) findViewById(R.id.location_list_view_bar_btn3);
		mButton4 = (ImageButton) findViewById(R.id.location_list_view_bar_btn4);
		mButton5 = (ImageButton) findViewById(R.id.location_list_view_bar_btn5);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mButton5.setOnClickListener(this);

		// The default selection means the first automatic or refresh request uses mDistance1
		// unless another button was pressed before.
		mSelectButton = mButton1;

		mMapView.setEnabled(true);
		mMapView.setClickable(true);
		// 设置控制按钮
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);

		// 初始化标注覆盖层，包括坐标标注，导航按钮
		mPopView = LayoutInflater.from(getContext()).inflate(
				R.layout.location_overlay, null);
		// The bubble's image is the navigation trigger. onClick matches it by the map_bubbleImage
		// id.
		mNavigationButton = (ImageView) mPopView
				.findViewById(R.id.map_bubbleImage);
		mNavigationButton.setOnClickListener(this);
		// 底部居中对齐 (81)
		mMapView.addView(mPopView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
				81));

		// 覆盖物控制器
		mMapController = mMapView.getController();
		mMapController.setZoom(10);

		// 地图覆盖项集合
		mOverlays = mMapView.getOverlays();
		// 定位图层
		mLocationOverlay = new MyLocationOverlay(getContext(), mMapView);

		// 地图中得控制按钮监听
		mMyLocationButton.setOnClickListener(new View.OnClickListener() {

			// Centres the map on the last fix. Before any fix arrives it shows the hint toast
			// instead.
			@Override
			public void onClick(View v) {
				// 移动到我的位置
				if (null != currentLocation) {
					positionToMyLocation(currentLocation);
				} else {
					// 没法获取你当前位置
					Toast.makeText(getContext(),
							R.string.location_get_hint,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 定位监听器
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				// Checked before currentLocation is assigned, so the hint appears only on
				// callbacks that arrive while no non-null fix has yet been stored.
				if (null == currentLocation) {
					// 正在获取当前位置，请稍后！
					Toast.makeText(getContext(),
							R.string.location_get_hint,
							Toast.LENGTH_SHORT).show();
				}
				// 定位回调，当坐标更新时，重新定位并加载， 只走一次
				if (location != null) {
					currentLocation = location;
				}

				if (null != currentLocation) {
					// INIT is consumed on the first non-null fix. That fix sends exactly one
					// distance request with real coordinates, and the flag is then cleared.
					if (INIT) {
						mSelectButton.performClick();
						INIT = false;
					}

					// Runs on every fix, keeping the location overlay last in the overlay list.
					updateMyLocation();
				}
			}
		};
	}

	/**
	 * 初始化BDMap的引擎
	 */
	private void initManager() {
		// The engine lives on the application object and is created and initialised only when that
		// field is null. Every later instance reuses it and only calls start.
		UniversalApplication app = (UniversalApplication) MainActivity.sMainActivity
				.getApplication();
		if (app.mMapMan == null) {
			app.mMapMan = new BMapManager(MainActivity.sMainActivity
					.getApplication());

			app.mMapMan.init(this.getResources().getString(R.string.map_apiKey),
					new MKGeneralListener() {

						@Override
						public void onGetNetworkState(int iError) {
							Log.e(this.getClass().getName(),
									"network service procedure error");
						}

						@Override
						public void onGetPermissionState(int iError) {
							if (iError == 300) {
								// 授权Key错误：
								Log.e(this.getClass().getName(),
										"please input the correct mapkey");
							}
						}
					});
		}

		mMapMan = app.mMapMan;
		mMapMan.start();

		// The search object is bound to the shared engine. Its driving-route results reach
		// SearchListener.onGetDrivingRouteResult.
		mMKSearch = new MKSearch();
		mSearchListener = new SearchListener();
		mMKSearch.init(mMapMan, mSearchListener);

		// 放置本活动界面到BMap
		MainActivity.sMainActivity.initMapActivity(mMapMan);
	}

	/**
	 * 动态填充覆盖项
	 * 
	 * @param mPbEnterpShopList
	 */
	private void addOverlay(PbUniversalBasic.PbEnterpShopList mPbEnterpShopList) {
		// Cleared so that positionToFirstGeoPoint centres on the first shop of this list, not of
		// an earlier one.
		mFirstGeoPoint = null;

		// 移除所有素有覆盖项{会移除定位图层，但List结合还在}
		mOverlays.clear();

		// 初始化自定义覆盖管理器
		mItemizedOverlay = new ItemLocationOverlay(getContext()
				.getResources()
				.getDrawable(R.drawable.ic_maps_blue_startpoint), this);

		// Each shop's latitude and longitude strings are parsed as degrees and converted to
		// microdegrees. They are then converted with CoordinateConvert before becoming a marker. A
		// string Double.parseDouble rejects throws NumberFormatException out of this method.
		for (int i = 0; i < mPbEnterpShopList.getPbEnterpShopListCount(); i++) {
			PbUniversalBasic.PbEnterpShop mPbEnterpShop = mPbEnterpShopList
					.getPbEnterpShopList(i);
			// 当前地点的坐标
			GeoPoint tempGeoPoint = new GeoPoint(
					(int) (Double
							.parseDouble(mPbEnterpShop.getVarShopLatitude()) * 1E6),
					(int) (Double
							.parseDouble(mPbEnterpShop.getVarShopLongitude()) * 1E6));
			// 转换百度坐标
			tempGeoPoint = CoordinateConvert
					.bundleDecode(CoordinateConvert.fromGcjToBaidu(tempGeoPoint));
			// Builds the marker snippet as "address,city,country". onTap shows it in the bubble
			// text under the shop name.
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append(mPbEnterpShop.getVarShopAddress()).append(",")
					.append(mPbEnterpShop.getVarShopCity()).append(",")
					.append(mPbEnterpShop.getVarShopCountry());
			// 商家的地址信息, 在这里当地点被选中的时候可以看到地址信息面板
			OverlayItem tempOverlayItem = new OverlayItem(tempGeoPoint,
					mPbEnterpShop.getVarShopName(), mStringBuffer.toString());
			// 绑定该点坐标标准到百度地图
			mItemizedOverlay.addOverlay(tempOverlayItem);

			positionToFirstGeoPoint(tempGeoPoint);
		}

		// An empty list leaves the map centred on the user's last fix. positionToMyLocation does
		// nothing when no fix is known yet.
		if (mPbEnterpShopList.getPbEnterpShopListCount() == 0) {
			positionToMyLocation(currentLocation);
		}

		// 添加定位图层
		mOverlays.add(mLocationOverlay);

		mOverlays.add(mItemizedOverlay);
	}

	@Override
	public void initView() {

	}

	@Override
	public void handlerMessage(Message msg) {
		// Removes the waiting notice that sendHttpRequest displayed before queuing the network
		// task.
		if (null != getPageViewGroup()) {
			getPageViewGroup().dismissNoticer();
		}
		// 如果为商家列表数据，回调后更新覆盖项
		if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0
				&& PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber() == getViewBean()
						.getRequestDataStyle()) {
			// When checkResultError fails, a long toast (duration 1 is LENGTH_LONG) is shown and
			// the current markers stay as they are.
			if (!UnZipDataFactroy.checkResultError(getContext(),
					getViewBean().getRequestDataStyle(), (byte[]) msg.obj)) {
				// 系统内部错误，请稍后再试..
				Toast.makeText(getContext(),
						R.string.request_error, 1).show();
				return;
			}
			pbEnterpShopListSC = (PbUniversal.PbEnterpShopListSC) UnZipDataFactroy
					.factroy(getContext(), getViewBean()
							.getRequestDataStyle(), (byte[]) msg.obj);

			mInstance.mOverlays.clear();
			if (pbEnterpShopListSC.getPbEnterpShopList()
					.getPbEnterpShopListCount() == 0) {
				// 没有坐标位置的店
				Toast.makeText(getContext(),
						R.string.location_get_null,
						Toast.LENGTH_SHORT).show();
			}

			// 重新绘制覆盖物
			mInstance.addOverlay(pbEnterpShopListSC.getPbEnterpShopList());

			// Requests a redraw so the rebuilt overlays appear.
			mInstance.invalidate();
		}
	}

	/**
	 * 取得商家列表数据，但优先取mShopList[来自外部信息列表视图的商家地图数据列表]，
	 * pbEnterpShopListSC其次
	 * 
	 * @return
	 */
	public PbUniversalBasic.PbEnterpShopList getPbEnterpShopList() {
		// A list passed in through getInstance wins over the last decoded server response. The
		// method returns null when neither exists.
		return mInstance.mShopList != null ? mInstance.mShopList
				: mInstance.pbEnterpShopListSC != null ? mInstance.pbEnterpShopListSC
						.getPbEnterpShopList() : null;

	}

	@Override
	public void sendHttpRequest(ViewBean viewBean, boolean isRefresh) {
		// A non-refresh request that has parameters is answered from cache when cached bytes
		// exist. Those bytes are posted to the main handler like a network reply. Otherwise the
		// waiting notice is shown and a network task is queued.
		if (viewBean != null) {
			// 缓存数据
			byte[] data = null;

			// 默认不清除缓存并且这个请求有参数
			if (!isRefresh && viewBean.getRequestParameters() != null
					&& viewBean.getRequestParameters().length > 0) {
				// 获取缓存数据
				data = DataLoader.getInstance(getContext()).getCacheObject(
						viewBean.getCacheName());
			}

			if (data != null && data.length != 0) {
				Message msg = MainActivity.sMainActivity.mHandler
						.obtainMessage();
				// The message carries the view id, the command number and the filter, so the main
				// handler can route the cached bytes as it would a network reply.
				msg.what = viewBean.getViewId();
				msg.obj = data;
				msg.arg1 = viewBean.getRequestDataStyle();
				msg.arg2 = viewBean.getFilter();
				msg.sendToTarget();
			} else {
				if (null != getPageViewGroup()) {
					getPageViewGroup()
							.displayNoticer(
									getContext()
											.getString(R.string.request_wait),
									0);
				}

				// 在请求网络的时候，先去缓存中去获取，没有从网络获取，有，就放回handler进行处理
				UniversalClient.addTask(viewBean.getRequestMethod(), viewBean,
						getContext(), isRefresh);
			}
		}
	}

	@Override
	public void initParams() {

	}

	/**
	 * 釋放定位，以免造成GPS卡死
	 */
	@Override
	public void onStop() {
		// Reverses what getInstance started: it unregisters the listener, turns off the location
		// and compass layer, and stops the engine.
		if (mMapMan != null) {
			mMapMan.getLocationManager().removeUpdates(
					mLocationListener);
			mLocationOverlay.disableMyLocation();
			mLocationOverlay.disableCompass();
			mMapMan.stop();
		}
	}

	/**
	 * 点击覆盖物弹出按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_bubbleImage:
			// The tag is set only by ItemLocationOverlay.onTap. Before any marker has been tapped,
			// a click on the bubble image does nothing.
			if (mPopView.getTag() instanceof GeoPoint) {
				navigationToPosition((GeoPoint) mPopView.getTag());
			}
			break;
		case R.id.location_list_view_bar_btn1: {
			// Each distance button stores its distance and then requests shops. For example,
			// button 3 sets loadDistance to 10.
			loadDistance = mDistance1;
			updateBarToLoad(v);
		}
			break;
		case R.id.location_list_view_bar_btn2: {
			loadDistance = mDistance2;
			updateBarToLoad(v);
		}
			break;
		case R.id.location_list_view_bar_btn3: {
			loadDistance = mDistance3;
			updateBarToLoad(v);
		}
			break;
		case R.id.location_list_view_bar_btn4: {
			loadDistance = mDistance4;
			updateBarToLoad(v);
		}
			break;
		case R.id.location_list_view_bar_btn5: {
			loadDistance = mDistance5;
			updateBarToLoad(v);
		}
			break;
		}
	}

	/**
	 * 导航
	 * 
	 * @param geo
	 */
	private void navigationToPosition(GeoPoint geo) {
		// Without a known location, no toast is shown and no search is made. The start point uses
		// the same microdegree conversion as positionToMyLocation.
		if (null != currentLocation) {
			// 正在规划路线，请稍后
			Toast.makeText(getContext(),
					R.string.search_route,
					Toast.LENGTH_SHORT).show();
			MKPlanNode start = new MKPlanNode();
			start.pt = new GeoPoint(
					(int) (currentLocation.getLatitude() * 1E6),
					(int) (currentLocation.getLongitude() * 1E6));
			MKPlanNode end = new MKPlanNode();
			end.pt = geo;
			// 设置路线搜索策略
			mMKSearch.setDrivingPolicy(0);
			mMKSearch.drivingSearch(null, start, null, end);
		}
	}

	/**
	 * 当加载列表按钮 时，更新样式状态
	 */
	private void updateBarToLoad(View v) {
		// Resets all five buttons to the plain background and marks only the pressed one. It then
		// remembers that button for later programmatic clicks.
		mButton1.setBackgroundResource(R.drawable.locaiton_list_bar_ball);
		mButton2.setBackgroundResource(R.drawable.locaiton_list_bar_ball);
		mButton3.setBackgroundResource(R.drawable.locaiton_list_bar_ball);
		mButton4.setBackgroundResource(R.drawable.locaiton_list_bar_ball);
		mButton5.setBackgroundResource(R.drawable.locaiton_list_bar_ball);
		v.setBackgroundResource(R.drawable.location_list_bar_marker);
		mSelectButton = v;

		// Parameters go in the order distance, longitude, latitude. For example, button 3 at
		// latitude 31.5 and longitude 121.5 gives {"10","121.5","31.5"}. Without a fix, the
		// parameters are built from null.
		if (null != currentLocation) {

			String[] params = { loadDistance + "",
					(currentLocation.getLongitude() + ""),
					currentLocation.getLatitude() + "" };
			getViewBean().setRequestParameters(
					ParametersFactroy.factroy(getContext(), getViewBean(),
							params));
		} else {
			getViewBean().setRequestParameters(
					ParametersFactroy.factroy(getContext(), getViewBean(),
							null));
		}

		// 发送请求
		sendHttpRequest(getViewBean());
	}

	@Override
	public void onRefresh() {
		// Passing true skips the cache lookup in sendHttpRequest, so the request always goes to
		// the network.
		sendHttpRequest(getViewBean(), true);
	}

	/**
	 * Only the driving-route callback does anything. Every other search result is ignored.
	 */
	class SearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error) {
			// A result without an error replaces the route on the map with
			// its first plan's first route.
			if (null != result && error == 0) {
				// Drops the previous route so that successive searches do not stack routes on the
				// map.
				if (null != mOldRouteOverlay) {
					mMapView.getOverlays().remove(mOldRouteOverlay);
				}

				RouteOverlay routeOverlay = new RouteOverlay(
						MainActivity.sMainActivity, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(result.getPlan(0).getRoute(0));

				mMapView.getOverlays().add(routeOverlay);
				mOldRouteOverlay = routeOverlay;
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

	}

	/**
	 * 重写地理坐标覆盖物
	 */
	public class ItemLocationOverlay extends ItemizedOverlay<OverlayItem> {

		/**
		 * 绘制的覆盖物
		 */
		private List<OverlayItem> mOverlays = null;
		/**
		 * 覆盖物标示
		 */
		private Drawable mMarker = null;

		/**
		 * 地图视图对象
		 */
		private LocationView mContext = null;

		// /////////////////////////////////////////////////////////////////
		/**
		 * 构造函数
		 * 
		 * @param defaultMarker
		 */
		public ItemLocationOverlay(Drawable defaultMarker) {
			// This form leaves mContext null, while onTap reads mContext. LocationView.addOverlay
			// uses the two-argument form.
			super(boundCenterBottom(defaultMarker));
			mMarker = defaultMarker;
			mOverlays = new ArrayList<OverlayItem>();
		}

		/**
		 * 构造函数
		 * 
		 * @param defaultMarker
		 * @param context
		 */
		public ItemLocationOverlay(Drawable defaultMarker,
				LocationView context) {
			// Keeps the owning LocationView so onTap can move and fill its bubble and read its
			// MapView.
			super(boundCenterBottom(defaultMarker));
			this.mContext = context;
			mMarker = defaultMarker;
			mOverlays = new ArrayList<OverlayItem>();
		}

		/**
		 * 添加覆盖物
		 * 
		 * @param overlay
		 */
		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			// Called after every add, so the base class reads size() and createItem() again and
			// includes the new marker.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}

		@Override
		public int size() {
			return mOverlays.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(mMarker);
		}

		@Override
		protected boolean onTap(int index) {
			// Moves the bubble to the tapped marker, fills its title and snippet, and stores a
			// copy of the point as the tag for the navigation button. It then schedules the bubble
			// to hide.
			setFocus(mOverlays.get(index));
			// 将气泡浮层放置在Z轴最顶层
			this.mContext.mPopView.bringToFront();
			MapView.LayoutParams geoLP = (MapView.LayoutParams) this.mContext.mPopView
					.getLayoutParams();
			OverlayItem item = mOverlays.get(index);
			geoLP.point = item.getPoint();
			// A fresh GeoPoint with the same microdegrees is used both for the layout and for the
			// tag.
			GeoPoint mGeoPoint = new GeoPoint(geoLP.point.getLatitudeE6(),
					geoLP.point.getLongitudeE6());
			geoLP.point = mGeoPoint;

			// 更新浮层位置信息
			this.mContext.mMapView.updateViewLayout(this.mContext.mPopView,
					geoLP);

			// 显示浮层
			this.mContext.mPopView.setVisibility(View.VISIBLE);
			this.mContext.mPopView.setTag(mGeoPoint);
			TextView mTitle = (TextView) this.mContext
					.findViewById(R.id.map_bubbleTitle);
			TextView mMessage = (TextView) this.mContext
					.findViewById(R.id.map_bubbleText);
			mTitle.setText(mOverlays.get(index).getTitle());
			mMessage.setText(mOverlays.get(index).getSnippet());

			// Hides the bubble 3000 ms after the tap.
			this.mContext.mPopView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ItemLocationOverlay.this.mContext.mPopView
							.setVisibility(View.GONE);
				}
			}, 3000);
			// Returning true marks the tap as handled.
			return true;
		}
	}

}
