package com.prinozo.universal.pull;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.prinozo.universal.activity.WelcomeActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.HttpUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;

/**
 * 消息推送服务。由 WelcomeActivity 启动后，每隔 PULL_INTERVAL 向配置的服务器（AppConfiger 的 API）
 * 拉取当前用户的消息，新消息存入 pull.db 并发出通知；点通知打开 WelcomeActivity，
 * "message" 附加数据是序列化的 MessageData。用户关闭推送或不在接收时段内时不拉取。
 */
public class PullService extends Service {

	private static final String TAG = "PullService";

	/**
	 * 标记消息已读（PUT，参数 accessToken、userMessageId）
	 */
	public static final String READ_API = "/push/message/read";

	/**
	 * 用户的消息列表（GET，后接用户 ID）
	 */
	public static final String LIST_API = "/push/message/user/";

	private static final long PULL_INTERVAL = 60 * 1000;

	private static final String PULL_COUNT = "10";

	private volatile boolean mRunning = false;

	private Thread mPullThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 只启动一个拉取线程；UniversalApplication.mServiceRunning 表示它已在运行。
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!UniversalApplication.mServiceRunning) {
			UniversalApplication.mServiceRunning = true;
			mRunning = true;
			mPullThread = new Thread(new Runnable() {
				public void run() {
					while (mRunning) {
						pull();
						try {
							Thread.sleep(PULL_INTERVAL);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}, TAG);
			mPullThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		if (mPullThread != null) {
			mPullThread.interrupt();
			mPullThread = null;
			UniversalApplication.mServiceRunning = false;
		}
		super.onDestroy();
	}

	/**
	 * 拉取一次：读配置、查设置、取消息、存库、通知。任何异常只记日志，下次再拉。
	 */
	void pull() {
		try {
			PullConfigerBean cfg = initConfiger();
			if (TextUtils.isEmpty(cfg.getServerPushHost()) || cfg.getUserId() < 0
					|| TextUtils.isEmpty(cfg.getAccessToken())) {
				return;
			}
			if (!isAccepted(cfg)) {
				return;
			}
			Bundle params = getParams(cfg);
			params.putString(MessageParser.KEY_APP_ID, String.valueOf(cfg.getAppID()));
			params.putString(MessageParser.KEY_START_INDEX, "0");
			params.putString(MessageParser.KEY_COUNT, PULL_COUNT);
			HttpResponse response = HttpUtils.getInstance().exect(
					cfg.getServerPushHost() + LIST_API + cfg.getUserId(), params, "GET");
			MessageResponse messages = MessageParser.getInstance().parseToMessage(response);
			if (messages == null || messages.getStatus() != 2000
					|| messages.getListMessageData() == null) {
				return;
			}
			saveAndNotify(messages.getListMessageData());
		} catch (Exception e) {
			Log.e(TAG, "pull failed", e);
		}
	}

	/**
	 * 用应用的配置填 PullConfigerBean，推送服务器即 config.ini 的 API。
	 */
	private PullConfigerBean initConfiger() {
		// 服务被系统重启时配置还没读过
		if (!WelcomeActivity.mCfgLoaded) {
			WelcomeActivity.initAppConfigerByReadIniFile(this);
		}
		AppConfiger app = AppConfiger.getAppConfiger();
		UserBean user = UserBean.getInstance();
		PullConfigerBean cfg = PullConfigerBean.getAppConfiger();
		cfg.setServerPushHost(app.getAPI());
		cfg.setAppID(app.getAPP_ID());
		cfg.setAccessToken(user.getMyToken());
		int userId = -1;
		try {
			userId = Integer.parseInt(user.getUserId());
		} catch (NumberFormatException e) {
			// 还没有登录过，不拉取
		}
		cfg.setUserId(userId);
		return cfg;
	}

	private Bundle getParams(PullConfigerBean cfg) {
		Bundle params = new Bundle();
		params.putString(MessageParser.KEY_TOKEN, cfg.getAccessToken());
		params.putString(MessageParser.KEY_USER_ID, String.valueOf(cfg.getUserId()));
		return params;
	}

	/**
	 * 读用户的推送设置；读不到时按接收处理。
	 */
	private boolean isAccepted(PullConfigerBean cfg) {
		HttpResponse response = HttpUtils.getInstance().exect(cfg.getServerPushHost()
				+ PullSettingsView.SETTINGS_API + cfg.getUserId(), getParams(cfg), "GET");
		PullSettingBean settings = MessageParser.getInstance().parseToSettings(response);
		if (settings == null) {
			return true;
		}
		return settings.getOpen()
				&& settings.isAcceptHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * 只存库里还没有的消息，其中未读的发通知。
	 */
	private void saveAndNotify(List<MessageData> list) {
		PullDBOpenDao dao = new PullDBOpenDao(this);
		Set<String> stored = new HashSet<String>();
		Cursor cursor = dao.queryAll();
		for (MessageData md : PullUtils.getListMessageDataBean(cursor)) {
			if (md != null) {
				stored.add(md.getMsgId());
			}
		}
		cursor.close();
		for (MessageData md : list) {
			if (md == null || md.getMsgId() == null || stored.contains(md.getMsgId())) {
				continue;
			}
			try {
				dao.add(md);
			} catch (Exception e) {
				Log.e(TAG, "store message " + md.getMsgId(), e);
				continue;
			}
			stored.add(md.getMsgId());
			if (md.getMsgStatus() == null || md.getMsgStatus() == 0) {
				showNotification(md);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(MessageData md) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int id;
		try {
			id = Integer.parseInt(md.getMsgId());
		} catch (NumberFormatException e) {
			id = md.getMsgId().hashCode();
		}
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("message", PullUtils.getBytes(md));
		PendingIntent pi = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(this);
		int icon = getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(md.getTitle())
				.setContentText(md.getSummary())
				.setTicker(md.getTitle())
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pi);
		nm.notify(id, builder.build());
	}

}
