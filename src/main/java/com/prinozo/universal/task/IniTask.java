/*
 * Loads the app configuration from the config.ini asset after a three-second pause. It fills the
 * shared AppConfiger singleton with the navigation modules and core settings, then sends the main
 * activity's handler the view id with INI_SUCCESS in arg2.
 */
package com.prinozo.universal.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Message;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Wini;

public class IniTask extends Task {

	/**
	 * Sentinel placed in arg2 of the success message.
	 */
	public static int	INI_SUCCESS	= 65537;
	private Context		context;

	public IniTask(ViewBean viewBean, Context context) {
		super(viewBean, context);
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		AppConfiger appConfiger = AppConfiger.getAppConfiger();
		Resources res = context.getResources();
		AssetManager assets = res.getAssets();
		// 读取Config.ini文件处理
		try {
			InputStream inputStream = assets.open("config.ini");
			Wini ini;
			try {
				// The asset stream is closed in the finally block once Wini has parsed it, whether
				// or not parsing throws.
				ini = new Wini(inputStream);
			} finally {
				inputStream.close();
			}
			// 1、获取导航模块信息
			// 获取导航模块
			String modleString = ini.get("GuideBar", "Fun");
			// GuideBar/Fun holds comma-separated module keys. Each key names another GuideBar
			// entry with five comma-separated fields in order: image, function, page id, state,
			// more. For example, key "A" could map to "img,fun,p1,1,0".
			String[] modles = modleString.split(",");
			List<AppModle> modleList = new ArrayList<AppModle>();
			for (String str : modles) {
				AppModle modle = new AppModle();
				String paramString = ini.get("GuideBar", str);
				String[] param = paramString.split(",");
				modle.setModleId(str);
				modle.setModleImg(param[0]);
				modle.setModleFun(param[1]);
				modle.setModlePageId(param[2]);
				modle.setModleState(param[3]);
				modle.setModleMore(param[4]);
				modleList.add(modle);
			}
			appConfiger.setModleList(modleList);
			// AppID, EnterpriseID and NavigateStyleId must be integers, because Integer.parseInt
			// turns them into numbers.
			appConfiger.setAPP_ID(Integer.parseInt(ini.get("CoreInfo", "AppID")));
			appConfiger.setENTERPRISE_ID(Integer.parseInt(ini.get("CoreInfo","EnterpriseID")));
			appConfiger.setSERVERHOST(ini.get("CoreInfo", "ServerHost"));
			appConfiger.setGUIDERBAR_STYLE(Integer.parseInt(ini.get("CoreInfo","NavigateStyleId")));
			appConfiger.setGOOGLE_ANALYTICS(ini.get("CoreInfo","GoogleAnalytics"));
			// 回调显示app界面
			Message msg = MainActivity.sMainActivity.mHandler.obtainMessage();
			msg.what = this.getViewBean().getViewId();
			msg.arg2 = INI_SUCCESS;
			msg.sendToTarget();
		} catch (IOException e) {
			// On an I/O failure the error is only logged and no message is sent to the handler.
			Utils.LogUtil.d("reading config_ini_file have error");
			e.printStackTrace();
		}
	}

}
