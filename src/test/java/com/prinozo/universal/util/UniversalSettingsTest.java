package com.prinozo.universal.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class UniversalSettingsTest {

	// The first launch of a version (the manifest's versionCode) is told once: it drives the
	// shortcut offer and the cache clearing at start.
	@Test
	public void firstLaunchOfAVersionIsToldOnce() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(UniversalSettings.getIsVersionFirstFlagForClearCache(ctx));
		assertTrue(UniversalSettings.getIsVersionFirstFlag(ctx));
		assertFalse(UniversalSettings.getIsVersionFirstFlag(ctx));
		assertFalse(UniversalSettings.getIsVersionFirstFlagForClearCache(ctx));
	}
}
