/*
 * Shows and edits the current user's push-notification settings: an on/off switch, a start hour,
 * an end hour, and a button that clears stored messages. The full constructor inflates the layout
 * and then starts a background GET. The parsed PullSettingBean from that GET is posted to
 * mHandler, which stores it and refreshes the buttons and time rows on the UI thread. Clicks
 * change that bean in place, and onStop sends its values back with a POST from another background
 * thread. Until the GET result arrives the bean is null, and only the clear button reacts.
 */
package com.prinozo.universal.pull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1512.R;

import org.apache.http.HttpResponse;

public class PullSettingsView extends RootView implements View.OnClickListener {

	/**
	 * Path segments appended to the configured API base and followed by the user id. The settings
	 * path serves both the GET in getSettings and the POST in onStop.
	 */
	public static final String SETTINGS_API = "/push/setting/user/";
	public static final String DELETE_API = "/push/message/user/";

	private ImageView mButtonOnOff = null;
	private Button mButtonStartTime = null;
	private Button mButtonEndTime = null;
	private Button mButtonClear = null;

	private String mUserId = null;

	private FrameLayout mStartTimeContainer = null;
	private FrameLayout mEndTimeContainer = null;

	private PullSettingBean mPullSettingBean = null;

	/**
	 * Hour labels for the two pickers. A bean's start or end value is used directly as an index
	 * here, so it must lie in 0..23 for setButtonValue to find a label.
	 */
	private String[] times = {"0点", "1点", "2点", "3点", "4点", "5点", "6点",
			"7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点", "15点",
			"16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点"};

	/**
	 * Runs on the thread that created the view, so the bean delivered by getSettings is applied to
	 * the widgets there rather than on the worker thread. -1017 is the tag getSettings puts on its
	 * message, and other message codes are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -1017) {
				mPullSettingBean = (PullSettingBean) msg.obj;
				setButtonValue();
				setTimeContainer();
			}
		};
	};

	/**
	 * initView must run before getSettings, because the handler's refresh uses the button and
	 * container fields that initView fills.
	 */
	public PullSettingsView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		this.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		initView();
		getSettings();
	}

	/**
	 * Leaves every widget field null, since neither initView nor getSettings is called here.
	 */
	public PullSettingsView(Context context) {
		super(context);
	}

	public void initView() {
		this.setDisplayView(R.layout.pull_settings_view);
		mButtonOnOff = (ImageView) findViewById(R.id.pull_settings_view_btn_on_off);
		mButtonStartTime = (Button) findViewById(R.id.pull_settings_view_btn_start_time_btn);
		mButtonEndTime = (Button) findViewById(R.id.pull_settings_view_btn_end_time_btn);
		mButtonClear = (Button) findViewById(R.id.pull_clear_message_button);

		mStartTimeContainer = (FrameLayout) findViewById(R.id.pull_settings_start_time_container);
		mEndTimeContainer = (FrameLayout) findViewById(R.id.pull_settings_end_time_container);

		mButtonOnOff.setOnClickListener(this);
		mButtonStartTime.setOnClickListener(this);
		mButtonEndTime.setOnClickListener(this);
		mButtonClear.setOnClickListener(this);
	}

	/**
	 * Does the network work off the UI thread. If there is no user id, the response is null, or
	 * parsing gives null, then nothing is posted and the bean stays null.
	 */
	private void getSettings() {
		new Thread(new Runnable() {

			public void run() {
				UserBean ub = UserBean.getInstance();
				mUserId = ub.getUserId();
				if (!TextUtils.isEmpty(mUserId)) {
					AppConfiger mConfig = AppConfiger.getAppConfiger();
					String url = mConfig.getAPI() + SETTINGS_API + mUserId;
					Bundle data = new Bundle();
					data.putString("accessToken", UserBean.getInstance().getMyToken());
					data.putString("userId", mUserId);
					HttpResponse response = HttpUtils.getInstance().exect(url, data, "GET");
					if (response != null) {
						PullSettingBean settings = MessageParser.getInstance().parseToSettings(response);
						if (settings != null) {
							Message msg = mHandler.obtainMessage();
							msg.what = -1017;
							msg.obj = settings;
							msg.sendToTarget();
						}
					}
				}

			}
		}).start();
	}

	public void onClick(View v) {
		// Settings not loaded yet: only clearing messages is possible
		if (mPullSettingBean == null && v.getId() != R.id.pull_clear_message_button) {
			return;
		}
		switch (v.getId()) {
			case R.id.pull_settings_view_btn_on_off:
				// Flips the switch and greys or restores the time rows at once. Nothing is sent to
				// the server until onStop.
				mPullSettingBean.setOpen(mPullSettingBean.getOpen() ? false : true);
				setButtonValue();
				setTimeContainer();
				break;
			case R.id.pull_settings_view_btn_start_time_btn:
				// Opens a single-choice list with the current start hour preselected. Picking an
				// item stores its index as the new hour, e.g. choosing "8点" stores 8.
				new AlertDialog.Builder(this.getContext())
						.setTitle(R.string.pull_settings_start_time_title)
						.setSingleChoiceItems(times, mPullSettingBean.getTimeStart(),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										mPullSettingBean.setTimeStart(which);
										setButtonValue();
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.pull_cancel, null)
						.show();
				break;
			case R.id.pull_settings_view_btn_end_time_btn:
				new AlertDialog.Builder(this.getContext())
						.setTitle(R.string.pull_settings_end_time_title)
						.setSingleChoiceItems(times, mPullSettingBean.getTimeEnd(),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										mPullSettingBean.setTimeEnd(which);
										setButtonValue();
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.pull_cancel, null)
						.show();
				break;
			// Deletes local messages through PullDBOpenDao and shows the toast right away. It then
			// asks the server to delete the user's messages in the background, skipping that
			// request when no user id is set. The DELETE response is not checked.
			case R.id.pull_clear_message_button:
				new PullDBOpenDao(getContext()).deleteAll();
				Toast.makeText(this.getContext(), R.string.pull_settings_clear_success,
						Toast.LENGTH_SHORT).show();
				new Thread(new Runnable() {
					public void run() {
						String userId = UserBean.getInstance().getUserId();
						if (TextUtils.isEmpty(userId)) {
							return;
						}
						AppConfiger mConfig = AppConfiger.getAppConfiger();
						String url = mConfig.getAPI() + DELETE_API + userId;
						Bundle params = new Bundle();
						params.putString("accessToken", UserBean.getInstance().getMyToken());
						params.putString("userId", userId);
						HttpUtils.getInstance().exect(url, params, "DELETE");
					}
				}).start();
				break;
		}
	}

	/**
	 * When the switch is off, the time rows turn grey and their buttons stop taking clicks, so the
	 * pickers cannot be opened.
	 */
	private void setTimeContainer() {
		if (mPullSettingBean.getOpen()) {
			mStartTimeContainer.setBackgroundColor(Color.TRANSPARENT);
			mEndTimeContainer.setBackgroundColor(Color.TRANSPARENT);
			mButtonStartTime.setClickable(true);
			mButtonEndTime.setClickable(true);
		} else {
			mStartTimeContainer.setBackgroundColor(Color.GRAY);
			mEndTimeContainer.setBackgroundColor(Color.GRAY);
			mButtonStartTime.setClickable(false);
			mButtonEndTime.setClickable(false);
		}
	}

	/**
	 * Requires a loaded bean; callers reach it only after the handler stored one or after
	 * onClick's null check.
	 */
	private void setButtonValue() {
		if (mPullSettingBean.getOpen()) {
			mButtonOnOff.setBackgroundResource(R.drawable.pull_btn_on);
		} else {
			mButtonOnOff.setBackgroundResource(R.drawable.pull_btn_off);
		}
		mButtonStartTime.setText(times[mPullSettingBean.getTimeStart()]);
		mButtonEndTime.setText(times[mPullSettingBean.getTimeEnd()]);
	}

	/**
	 * Sends isAccept as "1" or "0" plus the start and end hour indexes as strings. For example,
	 * open from 8 to 22 gives isAccept=1, acceptStartTime=8, acceptEndTime=22. Nothing is sent if
	 * the settings never loaded or there is no user id, and the result is only logged.
	 */
	public void onStop() {
		new Thread(new Runnable() {
			public void run() {
				UserBean ub = UserBean.getInstance();
				mUserId = ub.getUserId();
				if (!TextUtils.isEmpty(mUserId)) {
					AppConfiger mConfig = AppConfiger.getAppConfiger();
					String url = mConfig.getAPI() + SETTINGS_API + mUserId;
					Bundle data = new Bundle();
					data.putString("accessToken", UserBean.getInstance().getMyToken());
					data.putString("userId", mUserId);
					if (mPullSettingBean != null) {
						if (mPullSettingBean.getOpen()) {
							data.putString("isAccept", "1");
						} else {
							data.putString("isAccept", "0");
						}
						data.putString("acceptStartTime", String.valueOf(mPullSettingBean.getTimeStart()));
						data.putString("acceptEndTime", String.valueOf(mPullSettingBean.getTimeEnd()));
						HttpResponse response = HttpUtils.getInstance().exect(url, data, "POST");
						String result = HttpUtils.response2String(response);
						Log.i("test", "update settings result: " + result);
					}
				}
			}
		}).start();
	}

}
