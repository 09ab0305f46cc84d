// Stand-in for the analytics SDK's Constants: the kinds of event it records, with their ids.
package com.talrezo.mobile.android.sdk;

class Constants {

	enum EventType {
		LAUNCH_EVENT(1), PAGE_EVENT(2), CUSTOM_EVENT(3), GPS_EVENT(4);

		private final int mId;

		EventType(int id) {
			mId = id;
		}

		int getID() {
			return mId;
		}
	}
}
