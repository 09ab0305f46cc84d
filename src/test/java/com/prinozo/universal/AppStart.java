package com.prinozo.universal;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prinozo.universal.activity.MainActivity;

/**
 * The app's start command (README): runs the app in Robolectric from its launcher activity against
 * the server stand-in on config.ini's port (started by its own command, or here when none answers),
 * prints what the screen shows and saves it as target/screen.png.
 * Surefire runs it only when named: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		MainActivity main = AppRunner.start();
		AppRunner.idle(2000);
		System.out.println("=== screen of " + main.getClass().getSimpleName() + " ===");
		for (String t : AppRunner.texts(main)) {
			System.out.println(t);
		}
		View root = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== saved " + png.getAbsolutePath() + " ===");
	}
}
