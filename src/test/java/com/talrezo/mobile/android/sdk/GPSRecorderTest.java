package com.talrezo.mobile.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class GPSRecorderTest {

	Application app;
	ShadowLocationManager lm;

	@Before
	public void setUp() throws Exception {
		AppRunner.server();
		AppRunner.prepareDevice();
		app = RuntimeEnvironment.getApplication();
		lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	long lastTime() {
		return app.getSharedPreferences("CNZZConf", 0).getLong("LastTime", 0);
	}

	void waitListening() throws Exception {
		AppRunner.waitFor("the recorder to listen", new Callable<Boolean>() {
			public Boolean call() {
				return !lm.getLocationUpdateListeners().isEmpty();
			}
		});
	}

	// The app's start has the analytics SDK sample the position: the first fix after it is
	// recorded (with the time of the record) and the recorder stops listening.
	@Test
	public void firstFixAfterStartIsRecorded() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitListening();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2590);
		fix.setLongitude(120.1650);
		fix.setTime(System.currentTimeMillis());
		lm.simulateLocation(fix);
		AppRunner.waitFor("the record", new Callable<Boolean>() {
			public Boolean call() {
				return lastTime() != 0;
			}
		});
		AppRunner.waitFor("the recorder to stop", new Callable<Boolean>() {
			public Boolean call() {
				return lm.getLocationUpdateListeners().isEmpty();
			}
		});
	}

	// A position is sampled at most every four hours.
	@Test
	public void samplesAtMostEveryFourHours() throws Exception {
		long now = System.currentTimeMillis();
		app.getSharedPreferences("CNZZConf", 0).edit().putLong("LastTime", now - 3600000L).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AppRunner.idle(500);
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
		app.getSharedPreferences("CNZZConf", 0).edit().putLong("LastTime", now - 5 * 3600000L).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitListening();
		assertEquals(now - 5 * 3600000L, lastTime());
	}
}
