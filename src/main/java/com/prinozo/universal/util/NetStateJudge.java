/*
 * Reports whether the device has a usable network through a single-constant enum singleton.
 * NetState returns false silently when there is no active network. It returns false and shows the
 * request_fail toast when an active network is not available, and returns true otherwise.
 */
package com.prinozo.universal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.prinozo.universal1512.R;

/****************************************************
 * 判断网络是连接，如果没有网络那么返回FALSE,有网络返回TRUE。
 ****************************************************/
public enum NetStateJudge {
	//定义枚举类型
	getInstance;
	
		public boolean NetState(Context context) {
			boolean netState = false;
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (null != connectManager
					.getActiveNetworkInfo()) {
				netState = connectManager
						.getActiveNetworkInfo()
						.isAvailable();
				if (!netState) {
					Toast.makeText(
							context,
							context.getResources()
									.getString(
											R.string.request_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			return netState;

	}
	
}
