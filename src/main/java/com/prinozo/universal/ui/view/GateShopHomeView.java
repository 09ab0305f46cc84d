/*
 * Shows shops near the device's location, either as markers on a map or as a list, and opens a
 * shop's detail page or a driving route to it. The constructor runs initManager, which starts the
 * shared map manager and route search, and then initMyView, which binds the widgets and location
 * listeners. onResume starts the location client. Its first fix posts message 1 to the handler,
 * which stops the client and sends the shop list request. handlerMessage decodes each response
 * according to the request style last stored in the shared ViewBean, then fills the list adapter
 * and, through addOverlay and ItemLocationOverlay, the map markers and popup bubble. The filter
 * panel sets the radius and category tag that getParams reads for the next request.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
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
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.GateShopCatBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.myinterface.FilterInterface;
import com.prinozo.universal.ui.view.adapter.GateShopCatTagAdapter;
import com.prinozo.universal.ui.view.adapter.GateShopListAdapter;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class GateShopHomeView extends RootView implements View.OnClickListener,
        FilterInterface {
    public View mPopView = null;
    private View mNavigationButton = null;
    /**
     * Static client that startup recreates in initMyView. onResume starts it, and the handler or
     * onStop stops it.
     */
    private static LocationClient mLocClient;
    /**
     * Latitude and longitude hold the last fix from MyLocationListenner as decimal text, such as
     * "31.2304". They stay empty until the first fix arrives.
     */
    private String myLatitude = "";
    private String myLongitude = "";
    /**
     * Set only when a fix carries address data; getParams strips the trailing province and city
     * suffix characters from these.
     */
    private String provinceStr = "";
    private String cityStr = "";
    private String district = "";
    /**
     * handlerMessage resets the keyword and category tag to empty whenever a shop list response
     * arrives, so each value applies to a single request.
     */
    private String searchKeyWords = "";
    private String searchCatTag = "";
    private LocationListener mLocationListener = null;
    /**
     * Sent as-is as request parameter 0. It is empty until a filter button sets it, and a keyword
     * search empties it again.
     */
    private String radius = ""; // 搜索半径
    private List<Overlay> mOverlays = null;
    /**
     * Written only by the map SDK listener. It is null until that listener's first fix and serves
     * as the start of any route and the fallback map centre for an empty result.
     */
    private Location currentLocation = null;
    /**
     * Reset by addOverlay, so only the first shop of each new result moves the map.
     */
    private GeoPoint mFirstGeoPoint = null;
    private PbUniversal.PbEnterpShopListSC pbEnterpShopListSC = null;
    private PbUniversal.PbShopFilterOptionSC pbShopFilterOptionSC = null;
    private MKSearch mMKSearch = null;
    private RouteOverlay mOldRouteOverlay = null;
    private BMapManager mMapMan = null;
    private String title = "";
    private boolean isList = false; // 是否列表显示
    private ItemLocationOverlay mItemizedOverlay = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * The last shop list received. Overlay item i and list row i both map to entry i here, because
     * addOverlay adds the shops in list order.
     */
    PbUniversalBasic.PbEnterpShopList mShopList = null;
    private String search_area;
    private String search_place;
    private String search_cat;
    private CurrentLocationOverLay currentPositionOverLay;
    /**
     * Once a driving search has started, this flag makes addCurrentPositionOverLay re-add the
     * position marker on every call.
     */
    private static boolean mIsNavigating = false;
    /**
     * Set by the current-position button so the next SDK fix recentres the map instead of taking
     * the first-fix path.
     */
    private boolean isCurrentPosition = false;
    private static GateShopHomeView mInstance = null;
    private List<GateShopCatBean> gateShopCatBean;
    /**
     * Navigation target, set when a list row or marker is tapped and cleared by getInstance. While
     * it is non-null, location fixes do not reload the list, and onResume may start a route to it.
     */
    private static GeoPoint mNavPoint = null;

    /**
     * The order matters: setDisplayView must inflate the layout before initMyView looks up views,
     * and initManager must set mMapMan before initMyView asks it for the location manager. The
     * view bean's param must be a String, or the cast throws ClassCastException.
     */
    private GateShopHomeView(Context context, ViewBean viewBean,
            boolean isRefresh) {
        super(context, viewBean, isRefresh);
        title = (String) viewBean.getParam();
        setDisplayView(R.layout.gateshop_homeview_layout);
        initManager();
        initMyView(); // 初始化视图组件
    }

    /**
     * 初始化地图管理类
     */
    private void initManager() {

        // The map manager lives on the application, so every view shares one instance, and it is
        // created and initialised with the API key only the first time. Each call still starts the
        // manager, builds a new MKSearch bound to SearchListener and hands the manager to the main
        // activity.
        UniversalApplication app = (UniversalApplication) MainActivity.sMainActivity
                .getApplication();
        if (app.mMapMan == null) {
            app.mMapMan = new BMapManager(MainActivity.sMainActivity
                    .getApplication());
            app.mMapMan.init(getResources().getString(R.string.map_apiKey),
                    new MKGeneralListener() {
                        @Override
                        public void onGetNetworkState(int iError) {
                            Log.e(this.getClass().getName(),
                                    "network service procedure error");

                        }

                        @Override
                        public void onGetPermissionState(int iError) {
                            // Any other permission state code is ignored, and only code 300 is
                            // logged.
                            if (iError == 300) {
                                Log.e(this.getClass().getName(),
                                        "please input the correct mapkey");
                            }
                        }
                    });
        }
        mMapMan = app.mMapMan;
        mMapMan.start();
        mMKSearch = new MKSearch();
        mMKSearch.init(mMapMan, new SearchListener());
        MainActivity.sMainActivity.initMapActivity(mMapMan);
    }

    /**
     * Builds the view once. Later calls return that same instance, so the arguments passed then do
     * not reconfigure it.
     */
    public static GateShopHomeView getInstance(Context context,
            ViewBean viewBean, boolean isRefresh, boolean isTop) {
        if (mInstance == null) {
            mInstance = new GateShopHomeView(context, viewBean, isRefresh);

        }
        // A View can have only one parent, so the instance is detached here before the caller adds
        // it to a new container. Re-adding it while still attached would throw.
        if (mInstance.getParent() != null) {
            ((ViewGroup) mInstance.getParent()).removeView(mInstance);

        }
        // Clearing the target lets the next location fix reload the shop list and keeps onResume
        // from starting a route.
        mNavPoint = null;
        return mInstance;
    }

    private LinearLayout gateshop_filter_layout;
    private RelativeLayout gateshop_main_layout;

    private ImageView filter;
    private ImageView search;
    private ImageView listIcon;
    private ProgressBar mappb;
    private EditText edit_search;
    private TextView gateshop_home_title;
    private TextView province_tag;
    private TextView city_tag;
    private ListView gateshop_listview;
    private TextView first_tag;
    private TextView sec_tag;
    private TextView third_tag;
    private TextView fourth_tag;
    private TextView fifth_tag;
    private TextView sixth_tag;
    private MapView gateMap;

    private GridView tag_Grid;
    private View titleBar;
    private RadioGroup filter_gp;
    private RadioButton first_filter_btn;
    private RadioButton sec_filter_btn;
    private RadioButton third_filter_btn;
    private RadioButton fourth_filter_btn;
    private RadioButton fifth_filter_btn;
    private RadioButton sixth_filter_btn;
    private ImageView cancel_btn;
    private ImageView confirm_btn;
    private ImageView current_position_btn;
    private MapController mMapController;

    /**
     * 初始化视图组件
     */
    private void initMyView() {

        gateshop_filter_layout = (LinearLayout) findViewById(R.id.gateshop_filter_layout);
        gateshop_main_layout = (RelativeLayout) findViewById(R.id.gateshop_main_layout);
        filter = (ImageView) findViewById(R.id.filter);
        search = (ImageView) findViewById(R.id.gate_shop_search_btn);
        listIcon = (ImageView) findViewById(R.id.listicon);
        mappb = (ProgressBar) findViewById(R.id.mappb);
        edit_search = (EditText) findViewById(R.id.edit_search);
        gateshop_home_title = (TextView) findViewById(R.id.gateshop_home_title);
        province_tag = (TextView) findViewById(R.id.province_tag);
        city_tag = (TextView) findViewById(R.id.city_tag);
        gateshop_listview = (ListView) findViewById(R.id.gateshop_mapList);

        first_tag = (TextView) findViewById(R.id.first_tag);
        sec_tag = (TextView) findViewById(R.id.sec_tag);
        third_tag = (TextView) findViewById(R.id.third_tag);
        fourth_tag = (TextView) findViewById(R.id.fourth_tag);
        fifth_tag = (TextView) findViewById(R.id.fifth_tag);
        sixth_tag = (TextView) findViewById(R.id.sixth_tag);

        gateMap = (MapView) findViewById(R.id.gate_shop_bmapView);
        tag_Grid = (GridView) findViewById(R.id.tag_grid);
        current_position_btn = (ImageView) findViewById(R.id.current_position);
        titleBar = findViewById(R.id.gateshop_title_view);
        gateMap.setEnabled(true);
        gateMap.setClickable(true);
        // 设置启用内置的缩放控件
        gateMap.setBuiltInZoomControls(true);
        gateMap.setDrawOverlayWhenZooming(true);
        // The popup bubble is inflated once and kept as a child of the map. onTap later moves it
        // to the tapped item by setting its layout point.
        mPopView = LayoutInflater.from(getContext()).inflate(
                R.layout.localtion_popview, null);
        // 宽高自适应，底部居中
        gateMap.addView(mPopView, new MapView.LayoutParams(
                -2, -2, null, 81));

        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController = gateMap.getController();
        mMapController.setZoom(14);
        // This is the map's live overlay list, so clearing or adding to it changes what the map
        // draws.
        mOverlays = gateMap.getOverlays();
        radius = "";
        // 百度定位
        mLocClient = new LocationClient(getContext());
        // Registering only links the listener; fixes start flowing after onResume calls start.
        mLocClient.registerLocationListener(myListener);
        setLocationOption();

        filter.setOnClickListener(this);
        search.setOnClickListener(this);
        listIcon.setOnClickListener(this);
        current_position_btn.setOnClickListener(this);
        // 筛选view
        cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        confirm_btn = (ImageView) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        first_filter_btn = (RadioButton) findViewById(R.id.first_filter_btn);
        first_filter_btn.setOnClickListener(this);
        sec_filter_btn = (RadioButton) findViewById(R.id.sec_filter_btn);
        sec_filter_btn.setOnClickListener(this);
        third_filter_btn = (RadioButton) findViewById(R.id.third_filter_btn);
        third_filter_btn.setOnClickListener(this);
        fourth_filter_btn = (RadioButton) findViewById(R.id.fourth_filter_btn);
        fourth_filter_btn.setOnClickListener(this);

        fifth_filter_btn = (RadioButton) findViewById(R.id.fifth_filter_btn);
        fifth_filter_btn.setOnClickListener(this);
        sixth_filter_btn = (RadioButton) findViewById(R.id.sixth_filter_btn);
        sixth_filter_btn.setOnClickListener(this);

        // Fixes from the map SDK take one of two paths. Normally the listener shows a hint if no
        // fix existed before, stores the location and places the position marker. After the
        // current-position button, it instead clears the flag, centres the map and places the
        // marker, without updating currentLocation.
        mLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // GeoPoint takes millionths of a degree, and the cast truncates toward zero:
                // 31.2304 becomes 31230400.
                GeoPoint tempGeoPoint = new GeoPoint(
                        (int) (location.getLatitude() * 1e6),
                        (int) (location.getLongitude() * 1e6));

                if (!isCurrentPosition) {
                    if (currentLocation == null) {
                        Toast.makeText(getContext(),
                                R.string.location_get_hint, Toast.LENGTH_SHORT)
                                .show();
                    }
                    if (location != null) {
                        currentLocation = location;
                    }
                    if (currentLocation != null) {
                        addCurrentPositionOverLay(tempGeoPoint);
                    }
                } else {
                    isCurrentPosition = false;
                    if (location != null) {
                        mMapController.setCenter(tempGeoPoint);
                        addCurrentPositionOverLay(tempGeoPoint);
                    }

                }
            }

        };
        // The same listener is also registered again from positionToFirstGeoPoint and from the
        // current-position button.
        mMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Toggles between map and list. Switching back to the map rebuilds the markers from the
        // last result, and that rebuild also re-centres on the first shop.
        case R.id.listicon:

            if (!isList) {
                isList = true;
                gateMap.setVisibility(View.GONE);
                mappb.setVisibility(View.GONE);
                gateshop_listview.setVisibility(View.VISIBLE);
                listIcon.setBackgroundDrawable(getContext().getResources()
                        .getDrawable(R.drawable.gate_map_selector));
            } else {
                isList = false;
                gateMap.setVisibility(View.VISIBLE);
                gateshop_listview.setVisibility(View.GONE);
                listIcon.setBackgroundDrawable(getContext().getResources()
                        .getDrawable(R.drawable.listicon_selector));
                if (mShopList != null) {
                    addOverlay(mShopList);
                }
            }

            break;

        case R.id.filter:
            // Category tags are requested only while no tag list has been parsed yet. The panel
            // opens at once, and the grid fills when the response arrives.
            if (gateShopCatBean == null) {
                loadFilterData();
            }
            gateshop_filter_layout.setVisibility(View.VISIBLE);
            gateshop_main_layout.setVisibility(View.GONE);
            // checkWhich only recolours the radius labels, so radius keeps whatever value it last
            // had.
            checkWhich(R.id.first_filter_btn);

            break;
        case R.id.gate_shop_search_btn:
            // toString never returns null, so only the empty check matters here. A keyword search
            // clears the radius and hides the list until the response comes back.
            if (edit_search.getText().toString() != null
                    && !edit_search.getText().toString().equals("")) {
                radius = "";
                gateshop_listview.setVisibility(View.GONE);
                searchKeyWords = edit_search.getText().toString();

                startSearch();
            } else {
                Toast.makeText(getContext(), "请输入您要搜索的关键字",
                        Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.current_position:
            // Centres immediately on the last stored fix, if there is one. The flag then makes the
            // next SDK fix centre on the fresh position.
            if (currentLocation != null) {
                GeoPoint tempGeoPoint = new GeoPoint(
                        (int) (currentLocation.getLatitude() * 1e6),
                        (int) (currentLocation.getLongitude() * 1e6));
                mMapController.setCenter(tempGeoPoint);
            }

            if (!isCurrentPosition) {
                isCurrentPosition = true;
                mMapMan.getLocationManager().requestLocationUpdates(
                        mLocationListener);
            }
            break;
        case R.id.cancel_btn:
            cancelFilter();
            break;
        case R.id.confirm_btn:
            // Closes the panel and then searches with the radius and tag chosen in it.
            cancelFilter();
            startSearch();
            break;
        case R.id.first_filter_btn:
            // Each radius button stores its text value for getParams and highlights its own label.
            radius = "5000";
            checkWhich(R.id.first_filter_btn);
            break;
        case R.id.sec_filter_btn:
            radius = "1000";
            checkWhich(R.id.sec_filter_btn);
            break;
        case R.id.third_filter_btn:
            radius = "2000";
            checkWhich(R.id.third_filter_btn);
            break;
        case R.id.fourth_filter_btn:
            radius = "10000";
            checkWhich(R.id.fourth_filter_btn);
            break;
        case R.id.fifth_filter_btn:
            radius = "50000";
            checkWhich(R.id.fifth_filter_btn);
            break;
        case R.id.sixth_filter_btn:
            radius = "100000";
            checkWhich(R.id.sixth_filter_btn);
            break;

        case R.id.map_bubbleImage:
            // The bubble's tag holds the GeoPoint that onTap stored for the tapped shop.
            if (mPopView.getTag() instanceof GeoPoint) {
                navigationToPosition((GeoPoint) mPopView.getTag());
            }
            break;
        }

    }

    @Override
    public void initParams() {

    }

    /**
     * Called from the handler after the first location fix. It sets the shop list style, so
     * handlerMessage decodes the reply in its first branch.
     */
    private void loadData() {

        String[] params = getParams();
        getViewBean().setRequestDataStyle(
                PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
        getViewBean().setRequestParameters(
                ParametersFactroy.factroy(getContext(), getViewBean(), params));
        sendHttpRequest(getViewBean());
    }

    /**
     * Sends the filter options request with no positional parameters. The shared ViewBean's style
     * switches, and the reply is parsed into category tags.
     */
    private void loadFilterData() {

        getViewBean().setRequestDataStyle(
                PbUniversal.PBCMD.PBShopFilterOptionsCMD.getNumber());
        getViewBean().setRequestParameters(
                ParametersFactroy.factroy(getContext(), getViewBean(), null));
        sendHttpRequest(getViewBean());
    }

    /**
     * Builds parameters from the current radius, keyword and tag at call time, so any filter or
     * search box change must happen before this call.
     */
    private void startSearch() {
        String[] params = getParams();
        getViewBean().setRequestDataStyle(
                PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
        getViewBean().setRequestParameters(
                ParametersFactroy.factroy(getContext(), getViewBean(), params));
        sendHttpRequest(getViewBean());
    }

    /**
     * Runs for each HTTP reply. Payloads that are not byte arrays, and empty ones, only dismiss
     * the notice. The branch is picked from the style currently stored in the shared ViewBean, so
     * a reply is decoded as the type of the last request sent.
     */
    @Override
    public void handlerMessage(Message msg) {

        if (getPageViewGroup() != null) {
            getPageViewGroup().dismissNoticer();
        }
        if (msg.obj instanceof byte[]) {
            if (((byte[]) msg.obj).length > 0) {
                if (PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber() == getViewBean()
                        .getRequestDataStyle()) {
                    // The map is hidden while the reply is processed, and whichever view isList
                    // selects is shown again on both the error path and the success path.
                    gateMap.setVisibility(View.GONE);
                    searchKeyWords = "";
                    searchCatTag = "";
                    if (!UnZipDataFactroy.checkResultError(getContext(),
                            getViewBean().getRequestDataStyle(),
                            (byte[]) msg.obj)) {
                        Toast.makeText(getContext(), R.string.request_error,
                                Toast.LENGTH_LONG).show();
                        if (isList) {
                            gateshop_listview.setVisibility(View.VISIBLE);
                        } else {
                            gateMap.setVisibility(View.VISIBLE);
                        }
                    } else {

                        pbEnterpShopListSC = (PbUniversal.PbEnterpShopListSC) UnZipDataFactroy
                                .factroy(getContext(), getViewBean()
                                        .getRequestDataStyle(),
                                        (byte[]) msg.obj);
                        BaseAdapter gateShopAdapter = new GateShopListAdapter(
                                getContext(), pbEnterpShopListSC);
                        // The list adapter and the map overlays both read this same decoded
                        // result.
                        mShopList = pbEnterpShopListSC.getPbEnterpShopList();
                        // 设置地图覆盖物显示内容
                        addOverlay(mShopList);
                        gateshop_listview.setAdapter(gateShopAdapter);
                        gateshop_listview
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> arg0, View arg1,
                                            int index, long arg3) {
                                        PageBean pageBean = new PageBean();
                                        pageBean.setRefreshVisibility(View.GONE);
                                        pageBean.setTitleVisibility(View.VISIBLE);
                                        pageBean.setShareVisibility(View.GONE);
                                        pageBean.setCartVisibility(View.GONE);
                                        pageBean.setFlag(View.GONE);
                                        pageBean.setPageTitle("门店详情");
                                        ViewBean viewBean = new ViewBean();
                                        // The tapped row index selects the shop in the same order
                                        // that the adapter displays.
                                        PbUniversalBasic.PbEnterpShop shop = mShopList
                                                .getPbEnterpShopListList().get(
                                                        index);
                                        // Parsing as float keeps about seven significant digits.
                                        // Near 116 degrees that is only about 8 millionths of a
                                        // degree, so this point can differ slightly from the
                                        // double-based markers. Non-numeric text throws
                                        // NumberFormatException.
                                        float lati = Float.parseFloat(shop
                                                .getVarShopLatitude());
                                        float longit = Float.parseFloat(shop
                                                .getVarShopLongitude());
                                        // Saved as the navigation target so that, on return,
                                        // onResume can route to this shop and location fixes skip
                                        // reloading.
                                        mNavPoint = new GeoPoint((int) (lati * 1E6),
                                                (int) (longit * 1E6));

                                        viewBean.setParam(shop);
                                        viewBean.setViewId(-1032);
                                        viewBean.setViewStyle(-1032);
                                        pageBean.getListChild().add(viewBean);
                                        MainActivity.sMainActivity
                                                .setCurrentPageView(pageBean);
                                    }
                                });
                        gateShopAdapter.notifyDataSetChanged();
                        if (isList) {
                            gateshop_listview.setVisibility(View.VISIBLE);
                        } else {
                            gateMap.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (PbUniversal.PBCMD.PBShopFilterOptionsCMD.getNumber() == getViewBean()
                        .getRequestDataStyle()) {
                    if (!UnZipDataFactroy.checkResultError(getContext(),
                            getViewBean().getRequestDataStyle(),
                            (byte[]) msg.obj)) {
                        Toast.makeText(getContext(), R.string.request_error,
                                Toast.LENGTH_LONG).show();
                    } else {

                        // varDatas is JSON text whose "tags" array fastjson maps onto
                        // GateShopCatBean objects. Once this list is set, later filter taps skip
                        // the request.
                        pbShopFilterOptionSC = (PbUniversal.PbShopFilterOptionSC) UnZipDataFactroy
                                .factroy(getContext(), getViewBean()
                                        .getRequestDataStyle(),
                                        (byte[]) msg.obj);
                        Log.e("Filter", pbShopFilterOptionSC.getVarDatas());
                        String catStr = pbShopFilterOptionSC.getVarDatas();
                        JSONObject object = JSON.parseObject(catStr);
                        String temp = object.getString("tags");
                        gateShopCatBean = JSONObject.parseArray(temp,
                                GateShopCatBean.class);
                        if (gateShopCatBean != null
                                && gateShopCatBean.size() != 0) {
                            tag_Grid.setAdapter(new GateShopCatTagAdapter(
                                    getContext(), gateShopCatBean));
                            // Each tap toggles that bean's isclick flag and restyles its cell.
                            // searchCatTag holds only the last selected name, so after selecting A
                            // and then B it is B. Deselecting either of them then clears it to
                            // empty, even though the other stays highlighted.
                            tag_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    TextView tv = (TextView) view
                                            .findViewById(R.id.tag_txt);
                                    if (gateShopCatBean.get(position)
                                            .isIsclick()) {
                                        gateShopCatBean.get(position).setIsclick(
                                                false);
                                        tv.setBackgroundDrawable(null);
                                        tv.setTextColor(getContext()
                                                .getResources()
                                                .getColor(
                                                        R.color.filter_normal_font_color));
                                        searchCatTag = "";
                                    } else {
                                        gateShopCatBean.get(position).setIsclick(
                                                true);
                                        tv.setBackgroundDrawable(getContext()
                                                .getResources().getDrawable(
                                                        R.drawable.hlbg));
                                        tv.setTextColor(getContext()
                                                .getResources()
                                                .getColor(
                                                        R.color.filter_font_color));
                                        searchCatTag = gateShopCatBean.get(
                                                position).getName();

                                    }

                                }
                            });
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds the seven positional request values: the radius (index 0), longitude (1) and latitude
     * (2) as text from the last fix, both empty before the first fix, the keyword (4) and the tag (6).
     */
    private String[] getParams() {
        String dealProvince = provinceStr.replace("省", "");
        String dealCity = cityStr.replace("市", "");
        String s = dealProvince + "#" + dealCity;
        AppConfiger.getAppConfiger();
        // Slots 3 and 5 are always sent empty.
        String[] params = new String[] { "", "", "", "", "", "", "" };
        params[0] = radius;
        params[3] = "";
        params[4] = searchKeyWords;
        params[5] = "";
        params[6] = searchCatTag;
        params[1] = myLongitude;
        params[2] = myLatitude;
        return params;
    }

    /**
     * 添加覆盖物
     * 
     * @param mPbEnterpShopList
     */

    private void addOverlay(PbUniversalBasic.PbEnterpShopList mPbEnterpShopList) {

        // Clearing this lets positionToFirstGeoPoint act on item 0 of the new list.
        mFirstGeoPoint = null;
        mOverlays.clear();
        mItemizedOverlay = new ItemLocationOverlay(getContext().getResources()
                .getDrawable(R.drawable.map_nor), this);
        PbUniversalBasic.PbEnterpShop mPbEnterpShop = null;
        for (int i = 0; i < mPbEnterpShopList.getPbEnterpShopListCount(); i++) {
            mPbEnterpShop = mPbEnterpShopList.getPbEnterpShopList(i);
            GeoPoint tempGeoPoint = new GeoPoint((int) (Double
                    .parseDouble(mPbEnterpShop.getVarShopLatitude()) * 1e6),
                    (int) (Double
                            .parseDouble(mPbEnterpShop.getVarShopLongitude()) * 1e6));
            // The snippet reads "address,city,country", and onTap shows it as the bubble's address
            // line.
            StringBuffer mStringBuffer = new StringBuffer();
            mStringBuffer.append(mPbEnterpShop.getVarShopAddress()).append(",")
                    .append(mPbEnterpShop.getVarShopCity()).append(",")
                    .append(mPbEnterpShop.getVarShopCountry());
            OverlayItem tempOverlayItem = new OverlayItem(tempGeoPoint,
                    mPbEnterpShop.getVarShopName(), mStringBuffer.toString());
            mItemizedOverlay.addOverlay(tempOverlayItem);
            if (i == 0) {
                // Because mOverlays was just cleared, this call re-adds the position marker before
                // the item overlay, so the shop markers are drawn above it.
                positionToFirstGeoPoint(tempGeoPoint);
            }
        }
        // 如果没有搜到数据，则将地图移动到本身当前位置
        if (mPbEnterpShopList.getPbEnterpShopListCount() == 0) {
            positionToMyLocation(currentLocation);
        }
        mOverlays.add(mItemizedOverlay);
        // 设置泡泡信息
        if (mItemizedOverlay.size() > 0) {

            // Calls the item tap handler directly, so the first shop's bubble is filled, shown and
            // centred without a user tap.
            mItemizedOverlay.onTap(0);
        }

    }

    /**
     * 设置地图移动到当前位置点
     * 
     * @param location
     */

    private void positionToMyLocation(Location location) {
        // A null location leaves the map where it is.
        if (location != null) {
            GeoPoint tempGeoPoint = new GeoPoint(
                    (int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6));
            mMapController.animateTo(tempGeoPoint);
        }
    }

    /**
     * 设置地图至第一个地理点
     * 
     * @param geoPoint
     */
    private void positionToFirstGeoPoint(GeoPoint geoPoint) {
        // Acts once per addOverlay. Without a stored fix it asks the SDK for updates, and the
        // listener then places the marker; with a fix it places the marker right away.
        if (mFirstGeoPoint == null) {
            mFirstGeoPoint = geoPoint;
            mMapController.animateTo(mFirstGeoPoint);

            if (currentLocation == null) {
                mMapMan.getLocationManager().requestLocationUpdates(
                        mLocationListener);
            } else {

                GeoPoint currentPoint = new GeoPoint(
                        (int) (currentLocation.getLatitude() * 1e6),
                        (int) (currentLocation.getLongitude() * 1e6));
                addCurrentPositionOverLay(currentPoint);
            }

        }
    }

    /**
     * 自定义的图层
     * 
     */
    public class ItemLocationOverlay extends ItemizedOverlay<OverlayItem> {
        private Drawable mMarker;
        private List<OverlayItem> overlays;
        private GateShopHomeView mContext;

        public ItemLocationOverlay(Drawable defaultMarker) {
            super(boundCenterBottom(defaultMarker));
            mMarker = defaultMarker;
            overlays = new ArrayList<OverlayItem>();
        }

        public ItemLocationOverlay(Drawable defaultMarker,
                GateShopHomeView context) {
            super(boundCenterBottom(defaultMarker));
            mContext = context;
            mMarker = defaultMarker;
            overlays = new ArrayList<OverlayItem>();
        }

        public void addOverlay(OverlayItem overlay) {
            overlays.add(overlay);
            populate();
        }

        @Override
        protected OverlayItem createItem(int i) {
            return overlays.get(i);
        }

        @Override
        public int size() {
            return overlays.size();
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);
            boundCenterBottom(mMarker);
        }

        /**
         * Moves the bubble to the item's point, stores that point as both the navigation target
         * and the bubble's tag, centres the map and fills the bubble from the shop at the same
         * index in mShopList.
         */
        @Override
        protected boolean onTap(int index) {
            setFocus(overlays.get(index));
            mContext.mPopView.bringToFront();
            MapView.LayoutParams geoLP = (MapView.LayoutParams) mContext.mPopView
                    .getLayoutParams();
            OverlayItem item = overlays.get(index);
            geoLP.point = item.getPoint();
            GeoPoint mGeoPoint = new GeoPoint(geoLP.point.getLatitudeE6(),
                    geoLP.point.getLongitudeE6());
            geoLP.point = mGeoPoint;
            mNavPoint = mGeoPoint;
            mContext.gateMap.updateViewLayout(mContext.mPopView, geoLP);
            mMapController.setCenter(mGeoPoint);
            mContext.mPopView.setVisibility(View.VISIBLE);
            mPopView.setClickable(true);
            mContext.mPopView.setTag(mGeoPoint);
            final PbUniversalBasic.PbEnterpShop pbEnterpShop = mShopList
                    .getPbEnterpShopList(index);

            mPopView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bubble stays unclickable from here until the next onTap makes it
                    // clickable again.
                    mContext.mPopView.setClickable(false);
                    PageBean pageBean = new PageBean();
                    pageBean.setRefreshVisibility(View.GONE);
                    pageBean.setTitleVisibility(View.VISIBLE);
                    pageBean.setShareVisibility(View.GONE);
                    pageBean.setCartVisibility(View.GONE);
                    pageBean.setFlag(View.GONE);
                    pageBean.setPageTitle("门店详情");
                    ViewBean viewBean = new ViewBean();
                    viewBean.setParam(pbEnterpShop);
                    viewBean.setViewId(-1032);
                    viewBean.setViewStyle(-1032);
                    pageBean.getListChild().add(viewBean);
                    MainActivity.sMainActivity.setCurrentPageView(pageBean);

                }
            });

            TextView mTitle = (TextView) mPopView
                    .findViewById(R.id.shop_name);
            TextView mMessage = (TextView) mPopView
                    .findViewById(R.id.shop_address);
            TextView mDistance = (TextView) mPopView
                    .findViewById(R.id.shop_distance);

            TextView mBussiness = (TextView) mPopView
                    .findViewById(R.id.shop_desciption);
            final ImageView shopIcon = (ImageView) mPopView
                    .findViewById(R.id.shop_icon);
            String imageUrl = pbEnterpShop.getVarIconUrl();
            // The icon loads asynchronously, and the callback sets the first bitmap only if one
            // was delivered.
            ImageLoader.getInstance(getContext()).loadBitmap(imageUrl,
                    shopIcon, new Processor<Bitmap, Void>() {

                        @Override
                        public Void execute(Bitmap... params) {

                            if (params != null && params[0] != null)
                                shopIcon.setImageBitmap(params[0]);
                            return null;
                        }
                    }, null);

            mBussiness.setText(pbEnterpShop.getVarBusinessArea());
            mTitle.setText(pbEnterpShop
                    .getVarShopName());
            mTitle.requestFocus();
            mDistance.setText(pbEnterpShop.getVarDistance() );
            mMessage.setText(overlays.get(index).getSnippet());

            return true;
        }

        /**
         * Any tap on the map hides the bubble before the tap is handed to the base class.
         */
        @Override
        public boolean onTap(GeoPoint geoPoint, MapView mapView) {
            mPopView.setVisibility(View.GONE);
            mPopView.setClickable(false);
            return super.onTap(geoPoint, mapView);
        }
    }

    /**
     * Of all the search callbacks, only the driving route result has any effect.
     */
    class SearchListener implements MKSearchListener {
        @Override
        public void onGetAddrResult(MKAddrInfo addrInfo, int error) {

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult busLineResult,
                int error) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
            // A nonzero error code or a missing result is ignored, and the map keeps its overlays.
            if (error != 0 || res == null) {
                return;
            }
            RouteOverlay routeOverlay = new RouteOverlay(
                    MainActivity.sMainActivity, gateMap);
            // Draws only the first route of the first plan.
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            // Clears the shop markers so that only the route and the position marker remain, then
            // moves the map to the route's start.
            gateMap.getOverlays().clear();
            gateMap.getOverlays().add(routeOverlay);
            gateMap.getOverlays().add(currentPositionOverLay);
            gateMap.invalidate();
            gateMap.getController().animateTo(res.getStart().pt);

        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int flag, int error) {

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
        public void onGetWalkingRouteResult(MKWalkingRouteResult walkingResult,
                int error) {

        }
    }

    /**
     * Receives fixes from the location client. Coordinates are stored as decimal text via string
     * concatenation. Province and city update only for the location type that carries address
     * data.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                myLatitude = location.getLatitude() + "";
                Log.e("门店>>>>>>myLatitude", myLatitude);
                myLongitude = location.getLongitude() + "";
                Log.e("门店>>>>>>myLongitude", myLongitude);
                // 网络定位结果才带有省市信息
                if (location.getLocType() == 161) {
                    provinceStr = location.getProvince();
                    province_tag.setText(provinceStr);
                    Log.e("门店>>>>>>provinceStr", provinceStr);
                    cityStr = location.getCity();
                    district = location.getDistrict();
                    city_tag.setText(cityStr);
                }
                // With no navigation target set, a fix posts message 1, which makes the handler
                // load the shop list. With a target set, nothing is reloaded.
                if (mNavPoint == null) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessage(message);
                }

            }
        }

        @Override
        public void onReceivePoi(BDLocation poilocation) {

        }
    }

    /**
     * The Handler binds to the looper of the thread that constructs the view, so loadData runs
     * there rather than in the location callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
                // Stopping the client first means one started session leads to a single list
                // request; onResume starts it again.
                if (mLocClient != null && mLocClient.isStarted()) {
                    mLocClient.stop();
                }
                loadData();
                break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 设置百度地图定位参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType(""); // 设置坐标类型
        option.setAddrType("all");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setPriority(1);
        option.setPoiNumber(10);
        option.disableCache(true); // 禁止启用缓存定位
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
    }

    /**
     * Stops both the location client and the map manager, and onResume starts both again.
     */
    @Override
    public void onStop() {

        // 停止定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }

        // 地图管理者
        if (mMapMan != null) {
            mMapMan.stop();

        }
    }

    @Override
    public void finishFilter(String _area, String _place, String _tag,
            String _price) {

    }

    /**
     * Only hides the panel and resets the label highlight. The chosen radius and tag stay set, and
     * confirm relies on that.
     */
    @Override
    public void cancelFilter() {
        gateshop_filter_layout.setVisibility(View.GONE);
        gateshop_main_layout.setVisibility(View.VISIBLE);
        checkWhich(R.id.first_filter_btn);
    }

    /**
     * Paints all six radius labels white and then highlights the one matching id. An id that
     * matches no button leaves every label white.
     */
    private void checkWhich(int id) {
        first_tag.setTextColor(Color.WHITE);
        sec_tag.setTextColor(Color.WHITE);
        third_tag.setTextColor(Color.WHITE);
        fourth_tag.setTextColor(Color.WHITE);
        fifth_tag.setTextColor(Color.WHITE);
        sixth_tag.setTextColor(Color.WHITE);

        switch (id) {
        case R.id.first_filter_btn:
            first_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;
        case R.id.sec_filter_btn:
            sec_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;
        case R.id.third_filter_btn:
            third_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;
        case R.id.fourth_filter_btn:
            fourth_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;
        case R.id.fifth_filter_btn:
            fifth_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;
        case R.id.sixth_filter_btn:
            sixth_tag.setTextColor(getContext().getResources().getColor(
                    R.color.filter_font_color));
            break;

        }
    }

    /**
     * Does nothing until the map SDK has delivered a fix. The driving search is asynchronous, and
     * its result arrives in SearchListener.onGetDrivingRouteResult.
     */
    public void navigationToPosition(GeoPoint geo) {
        if (currentLocation != null) {
            Toast.makeText(getContext(), R.string.search_route,
                    Toast.LENGTH_SHORT).show();
            MKPlanNode start = new MKPlanNode();
            start.pt = new GeoPoint(
                    (int) (currentLocation.getLatitude() * 1e6),
                    (int) (currentLocation.getLongitude() * 1e6));
            MKPlanNode end = new MKPlanNode();
            end.pt = geo;
            mMKSearch.setDrivingPolicy(0);
            mMKSearch.drivingSearch(null, start, null, end);
            // Setting this makes addCurrentPositionOverLay always re-add the marker, even after
            // the route callback has rebuilt the overlays.
            mIsNavigating = true;

        }
    }

    /**
     * Draws one bitmap centred on a point. For a 40 by 40 bitmap projected to pixel (200, 300),
     * the top-left corner lands at (180, 280).
     */
    public class CurrentLocationOverLay extends com.baidu.mapapi.Overlay {

        private int bmpWidth;
        private int bmpHeight;
        private GeoPoint geoPoint = new GeoPoint(0, 0);
        private Projection projection;
        private Bitmap bitmap;
        private MapView mapView;
        private Point point;
        private Paint paint;

        // 构造函数

        public CurrentLocationOverLay(MapView mapView, Bitmap bitmap) {
            super();
            this.mapView = mapView;
            this.bitmap = bitmap;
            point = new Point();
            paint = new Paint();
            paint.setAntiAlias(true);
            this.bmpWidth = bitmap.getWidth();
            this.bmpHeight = bitmap.getHeight();
        }

        /**
         * Copies the coordinates into this overlay's own GeoPoint rather than keeping the caller's
         * object.
         */
        public void setGeoPoint(GeoPoint geoPoint) {
            this.geoPoint.setLatitudeE6(geoPoint.getLatitudeE6());
            this.geoPoint.setLongitudeE6(geoPoint.getLongitudeE6());
        }

        @Override
        public boolean draw(Canvas canvas, MapView view, boolean shadow,
                long when) {
            // The projection is read on every draw, so the marker follows panning and zooming.
            projection = mapView.getProjection();
            projection.toPixels(geoPoint, point);
            int x = point.x - bmpWidth / 2;
            int y = point.y - bmpHeight / 2;
            canvas.drawBitmap(bitmap, x, y, paint);
            return super.draw(canvas, view, shadow, when);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting both services means a fresh fix arrives and reloads the list, unless a
        // navigation target is set.
        mInstance.mMapMan.start();
        mLocClient.start();
        gateMap.setVisibility(View.VISIBLE);
        gateshop_listview.setVisibility(View.GONE);
        listIcon.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.listicon_selector));
        // With a navigation target and the main activity's IsFakeKeyDown flag both set, the flag
        // is consumed and a route to the target starts, with the map view shown.
        if (mNavPoint != null && MainActivity.IsFakeKeyDown) {
            MainActivity.IsFakeKeyDown =false;
            navigationToPosition(mNavPoint);
            isList = false;
            
        } else {
            // Restores list mode by flipping the flag and then clicking. If isList is true, it
            // becomes false, then the click handler's toggle sets it back to true and shows the
            // list.
            if (isList) {
                isList = !isList;
                listIcon.performClick();
            }
        }
    }

    /**
     * Creates the marker on the first call. Later calls move it only while navigating or when it
     * is missing from mOverlays, as after addOverlay clears them. Otherwise the call returns and
     * the marker keeps its old point.
     */
    private void addCurrentPositionOverLay(GeoPoint geoPoint) {
        // The bitmap is decoded on every call but used only when the overlay is first created.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_current_position);
        if (currentPositionOverLay != null) {
            if (mIsNavigating || !mOverlays.contains(currentPositionOverLay)) {
                mOverlays.remove(currentPositionOverLay);
            } else {
                return;
            }
        } else {
            currentPositionOverLay = new CurrentLocationOverLay(gateMap, bitmap);
        }
        currentPositionOverLay.setGeoPoint(geoPoint);
        mOverlays.add(currentPositionOverLay);
    }

}
