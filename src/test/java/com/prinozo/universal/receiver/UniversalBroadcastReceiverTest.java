package com.prinozo.universal.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class UniversalBroadcastReceiverTest {

	// The system's "media unmounted" broadcast for the SD card (a file: URI) resolves to the
	// receiver the manifest registers, which tells the user the card was removed.
	@Test
	public void sdCardRemovalIsToasted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent unmounted = new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(unmounted.setPackage(app.getPackageName()), 0);
		assertEquals(1, found.size());
		assertEquals(UniversalBroadcastReceiver.class.getName(), found.get(0).activityInfo.name);
		// Robolectric registers manifest receivers by their actions only, so it delivers the
		// broadcast without the URI
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SD卡移除了", ShadowToast.getTextOfLatestToast());
	}
}
