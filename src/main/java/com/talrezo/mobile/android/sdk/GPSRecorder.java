package com.talrezo.mobile.android.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the last known position together with cell and Wi-Fi data as one GPS event. One shared
 * instance is kept in the static field, and startRecorder reuses it while its collect thread's
 * looper is alive.
 */
public class GPSRecorder {
	
	private static GPSRecorder instance = null;
	/**
	 * Receives debug text as messages with what = 100 and key "gpsData". While this is null,
	 * sendGpsData does nothing.
	 */
	private static Handler mainHandler = null;

	TelephonyManager telephonyManager;
	LocationManager locationManager;
	WifiManager wifiManager;
	Context context;
	JSONArray dataArray;
	JSONObject dataObject;
	CollectThread collectThread;
	/**
	 * recordLocation asks for a last known location only when gpsFlag is set or locationAttempts
	 * is nonzero.
	 */
	Boolean gpsFlag = false;
	int locationAttempts = 0;
	Criteria criteria = null;
	String bestProvider = "";

	final GpsStatus.Listener GPSStatusListener = new GpsStatusObserver(this);

	LocationListener locationListener = new LocationObserver(this);

	public GPSRecorder(Context context) {
		this.context = context;
	}
	
	/**
	 * Removes both listeners that startLocation adds. Needs initManagers to have run, since
	 * locationManager is used without a null check.
	 */
	final void stopLocation(){
		locationManager.removeGpsStatusListener(GPSStatusListener);
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * 获取系统服务并设置定位条件
	 */
	final void initManagers() {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
	}

	static void sendGpsData(String str){
		if(mainHandler!= null){
			Message msg = mainHandler.obtainMessage();
			msg.what = 100;
			Bundle b = new Bundle();
			b.putString("gpsData", str);
			msg.setData(b);
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Writes only for GSM cells, and needs dataObject already created by recordLocation. Each
	 * "base" entry is [mcc, mnc, lac, cid], with the serving cell first. For example, operator
	 * "46000" gives mcc 460 and mnc 0. With an operator of three characters or fewer, the serving
	 * entry is only [lac, cid], while neighbours still get mcc 0 and mnc 0.
	 */
	final void collectCellInfo() {
		long currentTime = System.currentTimeMillis();
		ArrayList<ArrayList<Integer>> base = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> baseDetail = new ArrayList<Integer>();
		int type = 0;
		int mcc = 0;
		int mnc = 0;
		int gsm_cid = 0;
		int gsm_lac = 0;
		CellLocation cell_location = telephonyManager.getCellLocation();
		if (cell_location != null && cell_location instanceof GsmCellLocation) {
			try {
				dataObject.put("Type", "GSM");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			GsmCellLocation temp = (GsmCellLocation) cell_location;
			String operator = null;

			type = telephonyManager.getNetworkType();
			operator = telephonyManager.getNetworkOperator();

			if (operator != null && operator.length() > 3) {
				mcc = Integer.valueOf(operator.substring(0, 3));
				mnc = Integer.valueOf(operator.substring(3, 5));
				baseDetail.add(mcc);
				baseDetail.add(mnc);
			}
			gsm_lac = temp.getLac();
			gsm_cid = temp.getCid();
			baseDetail.add(gsm_lac);
			baseDetail.add(gsm_cid);

			base.add(baseDetail);

			List<NeighboringCellInfo> neighboringCellInfos = telephonyManager
					.getNeighboringCellInfo();
			for (int i = 0; neighboringCellInfos != null
					&& i < neighboringCellInfos.size(); i++) {
				final NeighboringCellInfo cellInfo = neighboringCellInfos
						.get(i);
				// Neighbours whose LAC or CID is not positive are left out.
				if (cellInfo.getLac() > 0 && cellInfo.getCid() > 0) {
					baseDetail = new ArrayList<Integer>();
					gsm_lac = cellInfo.getLac();
					gsm_cid = cellInfo.getCid();
					baseDetail.add(mcc);
					baseDetail.add(mnc);
					baseDetail.add(gsm_lac);
					baseDetail.add(gsm_cid);
					base.add(baseDetail);

				}
			}
			try {
				dataObject.put("base", base);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 选择可用的定位源并开始监听, 没有可用定位源时返回false
	 */
	final boolean startLocation() {
		boolean started = false;
		// With enabledOnly true, null means no enabled provider meets the criteria. The chosen
		// name is kept for recordLocation's getLastKnownLocation.
		bestProvider = locationManager.getBestProvider(criteria, true);
		if (bestProvider != null) {
			// Updates at most every 5000 ms and only after a 10 m move.
			locationManager.requestLocationUpdates(bestProvider, 5000L, 10.0F, locationListener);
			locationManager.addGpsStatusListener(GPSStatusListener);
			started = true;
		}
		return started;
	}

	/**
	 * Reads the results of the most recent scan without starting one, and stores their BSSIDs
	 * under "WIFI_MAC". dataObject must already exist.
	 */
	final void collectWifiInfo() {
		long currentTime = System.currentTimeMillis();
		List<ScanResult> scanResults = null;
		scanResults = wifiManager.getScanResults();
		if (scanResults != null) {
			List<String> WIFI_MAC = new ArrayList<String>();
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult ap = scanResults.get(i);
				WIFI_MAC.add(new String(ap.BSSID));
			}
			try {
				dataObject.put("WIFI_MAC", WIFI_MAC);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录最后已知位置、基站和WIFI信息作为GPS事件, 并保存本次记录时间
	 */
	final void recordLocation() {
		Location location = null;
		if (gpsFlag || locationAttempts != 0) {
			location = locationManager.getLastKnownLocation(bestProvider);
		}
		if (location != null) {
			dataArray = new JSONArray();
			dataObject = new JSONObject();
			dataArray.put(Constants.EventType.GPS_EVENT.getID());
			dataArray.put("GPS");
			dataArray.put(System.currentTimeMillis());
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			ArrayList<Double> loc = new ArrayList<Double>();
			// Longitude goes first, then latitude.
			loc.add(longitude);
			loc.add(latitude);
			try {
				dataObject.put("Loc", loc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			collectCellInfo();

			long currentTime = System.currentTimeMillis();
			CellLocation cell_location = telephonyManager.getCellLocation();
			ArrayList<Integer> baseDetail = new ArrayList<Integer>();
			String operator = telephonyManager.getNetworkOperator();
			if (operator != null && operator.length() > 3) {
				baseDetail.add(Integer.valueOf(operator.substring(0, 3)));
				baseDetail.add(Integer.valueOf(operator.substring(3, 5)));
			}
			// collectCellInfo covers GSM. This branch overwrites "Type" and "base" only for CDMA,
			// as [mcc, mnc, baseStationId, networkId, systemId].
			if (cell_location != null && cell_location instanceof CdmaCellLocation) {
				try {
					dataObject.put("Type", "CDMA");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CdmaCellLocation cdma = (CdmaCellLocation) cell_location;
				baseDetail.add(cdma.getBaseStationId());
				baseDetail.add(cdma.getNetworkId());
				baseDetail.add(cdma.getSystemId());
				try {
					dataObject.put("base", baseDetail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			collectWifiInfo();
			dataArray.put(dataObject);
			String event = "GPS EVENT: " + dataArray.toString();
			EventStore.getInstance().save(1, 1, 1, dataArray.toString());
			// LastTime drives the four-hour throttle in startRecorder and is written only after a
			// save.
			context.getSharedPreferences("CNZZConf", 0).edit()
					.putLong("LastTime", Calendar.getInstance().getTimeInMillis()).commit();
		}
	}
	
	/** 
	 * 设置MainHandler 
	 */ 
	public static void setMainHandler(Handler h){
		mainHandler = h;
	}
	
	/*
	 * 当上一次GPS定位时间距离当前时间大于4小时时,再次启动定位
	 */
	public static void startRecorder(Context ctx){
		// checkPermission returns -1 for denied. The permission is checked through
		// ContextHolder.appContext, while the preferences come from ctx.
		boolean granted = ContextHolder.appContext.getPackageManager().checkPermission(
				"android.permission.ACCESS_FINE_LOCATION", ContextHolder.appContext.getPackageName()) != -1;
		boolean needRecorder = false;
		if(granted){
			//获取上次记录GPS数值时间
			long lastGPS = ctx.getSharedPreferences("CNZZConf", 0).getLong("LastTime", 0);
			if(lastGPS == 0) {
				//没有GPS记录 启动定位
				needRecorder = true;
				if(instance != null)
					sendGpsData("first recorder \n");
			}else {
				//当前系统时间
				long currentGPS = Calendar.getInstance().getTimeInMillis();
				long totalTime =  currentGPS - lastGPS;
                Log.d("CNZZ", "totalTime: " + totalTime);
				String time = "GPS interval time : "+totalTime;
				
				//如果大于四小时
				if(totalTime > 14400000L){
					if(instance != null)
						sendGpsData(" lasttime > 4hours can recorder \n");
					needRecorder = true;
				}else{
					if(instance != null)
						sendGpsData(" lasttime < 4hours not recorder \n");
				}
			} 
		}
		
		//如果权限通过且需要继续记录GPS
		if(granted && needRecorder){
			// 已经启动过定位时: 没有可用定位源则关闭定位, 否则沿用旧线程, 防止创建多个线程和Looper
			if(instance != null && instance.collectThread != null && instance.collectThread.looper != null){
				if(instance.locationManager.getBestProvider(instance.criteria, true) == null){
					instance.stopLocation();
					if (instance.collectThread.looper != null) {
						instance.collectThread.looper.quit();
						instance.collectThread.looper = null;
					}
					
					instance.sendGpsData("close thread collect \n");
				} else {
					instance.sendGpsData("old thread collect \n");
				}
			} else {
				//创建单例
				instance = new GPSRecorder(ctx); 
				instance.sendGpsData("new thread collect\n");
				//创建开启线程
				instance.collectThread = new CollectThread(instance);
				instance.collectThread.start();
			}
		}
	}
}
