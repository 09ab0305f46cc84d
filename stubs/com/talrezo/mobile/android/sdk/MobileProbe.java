// Stand-in for the analytics SDK's MobileProbe: records app starts, time spent in each activity, counted
// events and timed spans into the in-memory EventStore (no upload), logs each one (tag MobileProbe), and
// starts GPSRecorder on onCreate.
package com.talrezo.mobile.android.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;

public class MobileProbe {

	private static final HashMap<String, Long> sResumed = new HashMap<String, Long>();
	private static final HashMap<String, Long> sSpans = new HashMap<String, Long>();
	private static final HashMap<String, Long> sCounts = new HashMap<String, Long>();

	public static synchronized void onCreate(Context context) {
		Context app = context.getApplicationContext();
		ContextHolder.appContext = app != null ? app : context;
		save(Constants.EventType.LAUNCH_EVENT, context.getClass().getName(), 1);
		try {
			GPSRecorder.startRecorder(context);
		} catch (RuntimeException e) {
			Log.w("MobileProbe", "no gps record: " + e);
		}
	}

	public static synchronized void onResume(Context context) {
		sResumed.put(context.getClass().getName(), System.currentTimeMillis());
	}

	/**
	 * Records the time (ms) since the matching onResume.
	 */
	public static synchronized void onPause(Context context) {
		String name = context.getClass().getName();
		Long since = sResumed.remove(name);
		if (since != null) {
			save(Constants.EventType.PAGE_EVENT, name, System.currentTimeMillis() - since);
		}
	}

	/**
	 * Adds count to the event's total and records the new total; nameless events are ignored.
	 */
	public static synchronized void onEvent(Context context, String name, long count) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		Long total = sCounts.get(name);
		total = (total != null ? total : 0L) + count;
		sCounts.put(name, total);
		save(Constants.EventType.CUSTOM_EVENT, name, total);
	}

	public static synchronized void onEventBegin(Context context, String name) {
		if (!TextUtils.isEmpty(name)) {
			sSpans.put(name, System.currentTimeMillis());
		}
	}

	/**
	 * Records the span (ms) since the matching onEventBegin; an end without a begin is ignored.
	 */
	public static synchronized void onEventEnd(Context context, String name) {
		Long since = TextUtils.isEmpty(name) ? null : sSpans.remove(name);
		if (since != null) {
			save(Constants.EventType.CUSTOM_EVENT, name, System.currentTimeMillis() - since);
		}
	}

	private static void save(Constants.EventType type, String name, long value) {
		JSONArray event = new JSONArray();
		event.put(type.getID()).put(name).put(value).put(System.currentTimeMillis());
		EventStore.getInstance().save(type.getID(), 1, 1, event.toString());
		Log.d("MobileProbe", event.toString());
	}
}
