/*
 * An address field in the user-data editor that the user can type into or fill from a Baidu
 * location fix. The constructor loads the hint and current value from the UserData, then sets up a
 * LocationClient. Tapping the locate icon starts the client, and the first network-type fix stops
 * it and writes the address into the field. Any text change, including that fill, marks the panel
 * committable, and onCommit stores the text as a one-element JSON array.
 */
package com.prinozo.universal.ui.ue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataEditPanel_Address extends AbsUserDataEditPanel implements
		View.OnClickListener, BDLocationListener {
	private EditText mTextValue = null;
	private ImageView mLocateView = null;

	private LocationClient mLocationClient = null;

	public UserDataEditPanel_Address(UserDataEditItemView userDataEditItemView) {
		super(userDataEditItemView);
		setContentView(R.layout.userdataeditpanel_address);
		mTextValue = (EditText) findViewById(R.id.userdataeditpanel_address_content);
		mLocateView = (ImageView) findViewById(R.id.userdataeditpanel_address_locate);
		mLocateView.setOnClickListener(this);

		UserData ud = getUserData();
		String metaType = ud.getMetaType();
		String name = ud.getAliasName();
		String hint = UserDataEditUtils.getDefaultValues(metaType, name);
		mTextValue.setHint(hint);
		List<String> values = ud.getValues();
		String value = UserDataEditUtils.transValues(values);
		mTextValue.setText(value);

		mTextValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires for every edit, including programmatic setText, so a location fill also
				// enables commit.
				setCommitAble(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mLocationClient = new LocationClient(getContext());
		setLocationOptions();

		// Location requests run only while the panel's views are attached to a window.
		mTextValue.addOnAttachStateChangeListener(new LocationClientAttachListener(mLocationClient));
	}

	/**
	 * Requests a fix every 3000 ms, network first, with full address and up to 10 POIs and no
	 * cache. The panel is registered as the listener.
	 */
	private void setLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType(""); // 设置坐标类型
		option.setAddrType("all");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			switch (location.getLocType()) {
			// Only a network fix is used: the client stops after the first one so scanning ends.
			// Other fix types are ignored and the client keeps scanning.
			case BDLocation.TypeNetWorkLocation:
				mLocationClient.stop();
				String addStr = location.getAddrStr();
				mTextValue.setText(addStr);
				break;
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userdataeditpanel_address_locate:
			// Starting is skipped while the client is already running, so repeated taps do not
			// restart it.
			if (mLocationClient != null && !mLocationClient.isStarted()) {
				Toast.makeText(getContext(), "正在获取当前位置", Toast.LENGTH_SHORT).show();
				mLocationClient.start();
			}
			break;
		}
	}

	@Override
	public boolean check() {
		String addStr = mTextValue.getText().toString();
		// Valid only if the text has a non-whitespace character.
		if (addStr != null && addStr.trim().length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onCommit() {
		String addStr = mTextValue.getText().toString();
		List<String> values = new ArrayList<String>();
		values.add(addStr);

		// The value is stored as a JSON array string: for example, typing Main St gives ["Main
		// St"].
		String jsonString = JSON.toJSONString(values);
		UserData ud = getUserData();
		ud.setValues(jsonString);
		setUserData(ud);
	}
}
