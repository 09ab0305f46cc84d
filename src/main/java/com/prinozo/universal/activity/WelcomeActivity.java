package com.prinozo.universal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.util.ConfigurationManager;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Wini;

/**
 * Splash screen. It loads config, starts login, and moves on to MainActivity once a token exists.
 */
public class WelcomeActivity extends Activity {
	
	private UserManager userManager;
	private LinearLayout welcomelayout;
	private long delayTime = 3000;
	private long startTime = 0;
	private Handler mTokenHandler = new Handler();
	/**
	 * When MainActivity already exists and the intent carries a "message" byte array, this
	 * forwards at once. Returning true keeps onCreate from starting PullService.
	 */
	private boolean checkPull() {
		if (MainActivity.sMainActivity != null && getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getByteArray("message") != null) {
			jumpToMainActivity();
			return true;
		}
		return false;
	}
	
	private void startMyService() {
		// PullService starts 3000 ms later on this thread's Handler.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mIntent = new Intent(WelcomeActivity.this,
						PullService.class);
				WelcomeActivity.this.startService(mIntent);
			}
		}, 3000);
	}
	
	private void initScreenSize() {
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();
		Utils.DevUtil.setScreenWidth(width);
		Utils.DevUtil.setScreenHeight(height);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Utils.DevUtil.setScreenDensity(metric.density);
	}

	private void initDevIMEI() {
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = tManager.getDeviceId();
		Utils.DevUtil.setDevIMEI(imei);
	}

	private void checkSDCardEnable() {
		if (!Utils.DevUtil.isSDCardEnable()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		MobileProbe.onCreate(this);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before setContentView. Even after it calls finish, the rest of onCreate still runs.
		boolean result = checkPull();
		setContentView(R.layout.welcome);

		// Must precede checkConfigVersion and setBg, which both read APP_VERSION.
		initAppConfigerByReadIniFile(this);
		checkConfigVersion();
		setBg();
		
		initScreenSize();
		
		initDevIMEI();
		
		checkSDCardEnable();
		
		if (!result)
			startMyService();
		initUserManager();
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		checkToken();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		mTokenHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Polls every 1000 ms until the token is non-empty, then waits delayTime (3000 ms) before
	 * jumping. Each onResume begins its own polling chain.
	 */
	private void checkToken() {
		if (UserBean.getInstance().getMyToken() != null
				&& !UserBean.getInstance().getMyToken().equals("")) {
			mTokenHandler.postDelayed(new Runnable() {
				public void run() {
					jumpToMainActivity();
				}
			}, delayTime);
			return;
		}
		else {
			mTokenHandler.postDelayed(new Runnable() {
				public void run() {
					checkToken();
				}
			}, 1000);
		}
	}

	private void jumpToMainActivity() {
		Intent mIntent = new Intent();
		if (getIntent() != null && getIntent().getExtras() != null) {
			// All launch extras are passed on, including any "message" payload.
			mIntent.putExtras(getIntent().getExtras());
		}
		mIntent.setClass(this, MainActivity.class);
		startActivity(mIntent);
		finish();
	}

	/**
	 * Set true as soon as loading begins, even if reading then fails.
	 */
	static public boolean mCfgLoaded = false;
	
	@SuppressWarnings("deprecation")
	static public boolean initAppConfigerByReadIniFile(Context ctx) {
		mCfgLoaded = true;
		AppConfiger appCfg = AppConfiger.getAppConfiger();

		Resources r = ctx.getResources();
		AssetManager am = r.getAssets();

		boolean success = true;
		InputStream is = null;
		InputStreamReader ir = null;
		try {
			is = am.open("config.ini");
			ir = new InputStreamReader(is, "utf-8");
			Wini ini = new Wini(ir);

			String page = ini.get("GuideBar", "Page");
			String[] pages = page.split(",");
			List<AppModle> modleList = new ArrayList<AppModle>();
			for(String p : pages){
				AppModle am1 = new AppModle();
				String st = ini.get("GuideBar", p);
				String[] mdParm = st.split(",");
				am1.setModleId(p);
				am1.setModleImg(mdParm[0]);
				am1.setModleFun(mdParm[1]);
				am1.setModlePageId(mdParm[2]);
				am1.setModleState(mdParm[3]);
				am1.setModleMore(mdParm[4]);
				modleList.add(am1);
			}
			appCfg.setModleList(modleList);

			appCfg.setAPP_ID(Integer.parseInt(ini.get("CoreInfo", "AppID")));
			appCfg.setENTERPRISE_ID(Integer.parseInt(ini.get("CoreInfo", "EnterpriseID")));
			appCfg.setSERVERHOST(ini.get("CoreInfo", "ServerHost"));
			appCfg.setAPI(ini.get("CoreInfo", "API"));
			appCfg.setAppSecret(ini.get("CoreInfo", "AppSecret"));
			appCfg.setGUIDERBAR_STYLE(Integer.parseInt(ini.get("CoreInfo", "NavigateStyleId")));
			appCfg.setGOOGLE_ANALYTICS(ini.get("CoreInfo", "GoogleAnalytics"));
			appCfg.setAPP_VERSION(Double.parseDouble(ini.get("CoreInfo", "AppUpdateVersion")));
			appCfg.setWxAppId(ini.get("CoreInfo", "WX_APP_ID"));
			appCfg.setWxAppKey(ini.get("CoreInfo", "WX_APP_KEY"));
			appCfg.setRegistAllowKey(ini.get("CoreInfo","REGISTER_ALLOW_KEY"));

			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			appCfg.setDeviceID(telManager.getDeviceId());
			appCfg.setDeviceModel(Build.MODEL);
			appCfg.setPhoneNumber(telManager.getLine1Number());
			appCfg.setSystemVersion(Build.VERSION.RELEASE);
			appCfg.setResolution(r.getDisplayMetrics().widthPixels + "*"
					+ r.getDisplayMetrics().heightPixels);
			
			UniversalApplication app = (UniversalApplication) ctx.getApplicationContext();
			StringBuilder url = new StringBuilder();

			String host = appCfg.getSERVERHOST();
			// The download URL is the host up to its last "/" followed by "d?id=<AppID>". For
			// example, "a/b/c" with AppID 12 gives "a/b/d?id=12". A host without "/" gives
			// "d?id=12".
			int index = host.lastIndexOf("/") + 1;
			url.append(host.subSequence(0, index));
			url.append("d?");
			url.append("id").append("=").append(appCfg.getAPP_ID());
			app.setDowloadUrl(url.toString());

		} catch (Exception e) {
			success = false;
			Utils.LogUtil.d("Reading initialize occur error");
			e.printStackTrace();
		} finally {
			// The streams are closed whether or not reading succeeds.
			Utils.closeStream(ir);
			Utils.closeStream(is);
		}
		return success;
	}
	
	private void setBg() {
		welcomelayout = (LinearLayout) findViewById(R.id.welcomelayout);
		String state = Environment.getExternalStorageState();
		// The folder name is the package name with APP_VERSION appended directly. For example,
		// package "p" at version 1.0 gives ".../Android/p1.0/splash.png".
		String filepath = "";
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/"
					+ getApplicationContext().getPackageName()
					+ AppConfiger.getAppConfiger().getAPP_VERSION()
					+ "/splash.png";
			Log.e("MEDIA_MOUNTED", filepath);
		} else {
			filepath = getApplicationContext().getCacheDir() + File.separator
					+ "/cache/" + getApplicationContext().getPackageName()
					+ AppConfiger.getAppConfiger().getAPP_VERSION()
					+ "/splash.png";
			Log.e("!!!!MEDIA_MOUNTED", filepath);
		}

		File file = new File(filepath);
		// Without a downloaded splash, the bundled splash drawable is used.
		if (!file.exists()) {
			welcomelayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.splash));
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A value of 2 decodes at half width and half height, a quarter of the pixels.
			opts.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeFile(filepath, opts);
			welcomelayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
	}
	
	private void initUserManager() {
		UserBean ub = UserBean.getInstance();
		ub.initUserBean(this);
		// Logs in with the "client" grant when the token is empty or the user is logged out.
		if (UserBean.getInstance().getMyToken().equals("") || UserBean.getInstance().checkLoginOut()) {
			startTime = System.currentTimeMillis();
			UserBean.getInstance().setGrantType("client");
			userManager = UserManager.getInstance(this);
			userManager.loginWith4S();
		}
	}
	
	/**
	 * 配置文件版本与本地保存的版本不一致时, 清除本地配置数据
	 */
	private void checkConfigVersion(){
		ConfigurationManager config = ConfigurationManager.getInstance(this);
		// A null local value never equals the version string, so data is also cleared when no
		// version has been stored yet.
		String localVerion = config.getString("config_version", null);
		String appconfigVersion = String.valueOf(AppConfiger.getAppConfiger().getAPP_VERSION());
		if(!TextUtils.equals(appconfigVersion, localVerion)){
			config.clearData();
		}
	}
}
