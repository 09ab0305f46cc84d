/*
 * Broadcast receiver that looks up each incoming intent action in a table of integer codes and
 * shows a long toast when the media-unmounted action arrives with code 0.
 */
package com.prinozo.universal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class UniversalBroadcastReceiver extends BroadcastReceiver{
	
	private Map<String, Integer> receiverMap;

	public UniversalBroadcastReceiver() {
		super();
		receiverMap = new HashMap<String, Integer>();
		// Each handled action needs an entry here, because onReceive switches on the mapped code
		// rather than on the action string.
		receiverMap.put(Intent.ACTION_MEDIA_UNMOUNTED,0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String flag_str = intent.getAction();
		int flag_int = receiverMap.get(flag_str);
		switch (flag_int) {
		case 0:
			Toast.makeText(context, "SD卡移除了", Toast.LENGTH_LONG).show();
			break;
			
		default:
			break;
		}
	}
}
