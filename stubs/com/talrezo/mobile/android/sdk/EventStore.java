// Stand-in for the analytics SDK's EventStore: keeps the recorded events in memory (the newest 500); there
// is no upload, so nothing leaves the device.
package com.talrezo.mobile.android.sdk;

import java.util.LinkedList;

class EventStore {

	private static final int MAX = 500;
	private static final EventStore INSTANCE = new EventStore();

	private final LinkedList<Object[]> mEvents = new LinkedList<Object[]>();

	static EventStore getInstance() {
		return INSTANCE;
	}

	synchronized boolean save(int type, int flag, int count, String data) {
		mEvents.add(new Object[] { type, flag, count, data });
		if (mEvents.size() > MAX) {
			mEvents.removeFirst();
		}
		return true;
	}
}
