package com.prinozo.universal.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL off the UI thread and hands them to a callback on the UI thread.
 * <p>
 * Lookup order: the memory cache, then FileCache on disk, then the network (or the file itself
 * for a local path). Downloads are scaled down for a 480x800 screen, except with the key
 * "ORIGIN", which asks for the full-size original (cached apart from the scaled one).
 * <p>
 * The callback gets one argument: the Bitmap, or null when the image could not be had. When a
 * target view is given and it has asked for another image since, the older result is dropped.
 */
public class ImageLoader {

	public static final String ORIGIN = "ORIGIN";

	private static final String LOG_TAG = "ImageLoader";
	private static final int REQ_WIDTH = 480;
	private static final int REQ_HEIGHT = 800;
	private static final int POOL_SIZE = 3;
	private static final int TIMEOUT = 20000;

	private static ImageLoader instance = null;

	private final LruCache<String, Bitmap> memoryCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The latest request of each target view. */
	private final Map<View, String> targets = Collections
			.synchronizedMap(new WeakHashMap<View, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, LOG_TAG);
					t.setDaemon(true);
					return t;
				}
			});

	private ImageLoader() {
		// An eighth of the heap, counted in bytes.
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Loads url into callback. target is the view the image is for (null when only the Bitmap is
	 * wanted); key "ORIGIN" asks for the full-size image, any other key (usually the url itself,
	 * or null) for the scaled one. A Bitmap already in memory is handed over at once when called
	 * on the UI thread.
	 */
	public void loadBitmap(final String url, final View target,
			final Processor<Bitmap, Void> callback, String key) {
		final boolean isOrigin = ORIGIN.equals(key);
		final String memKey = isOrigin ? url + ORIGIN : url;
		if (target != null) {
			targets.put(target, String.valueOf(memKey));
		}
		Bitmap cached = url == null ? null : memoryCache.get(memKey);
		if (cached != null && cached.isRecycled()) {
			memoryCache.remove(memKey);
			cached = null;
		}
		if (cached != null && Looper.myLooper() == Looper.getMainLooper()) {
			deliver(target, memKey, callback, cached);
			return;
		}
		final Bitmap hit = cached;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = hit;
				if (bmp == null && url != null && url.trim().length() > 0) {
					bmp = load(url, isOrigin);
					if (bmp != null) {
						memoryCache.put(memKey, bmp);
					}
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(target, memKey, callback, result);
					}
				});
			}
		});
	}

	private void deliver(View target, String memKey, Processor<Bitmap, Void> callback, Bitmap bmp) {
		if (target != null && !String.valueOf(memKey).equals(targets.get(target))) {
			// The view has been given another image since this one was asked for.
			return;
		}
		if (callback != null) {
			callback.execute(new Bitmap[] { bmp });
		}
	}

	/**
	 * FileCache first, then the file or the network. Null when it cannot be had.
	 */
	private Bitmap load(String url, boolean isOrigin) {
		try {
			FileCache fileCache = FileCache.getInstance();
			Bitmap bmp = null;
			try {
				bmp = fileCache.getBmp(url, isOrigin);
			} catch (RuntimeException e) {
				// A file that another load of the same image is still writing; the network has it whole.
			}
			if (bmp != null) {
				return bmp;
			}
			if (url.startsWith("/") || url.startsWith("file://")) {
				return decodeFile(url.startsWith("file://") ? url.substring(7) : url, isOrigin);
			}
			byte[] data = download(url);
			if (data == null) {
				return null;
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (!isOrigin) {
				int scale = calculateInSampleSize(bounds.outWidth, bounds.outHeight, REQ_WIDTH,
						REQ_HEIGHT);
				if (scale > 1) {
					options.inSampleSize = scale;
				}
			}
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bmp == null && bounds.outWidth > 0) {
				// An image Android reads the size of but cannot decode: a CMYK JPEG.
				bmp = fileCache.dealWithCMYK(url);
			}
			if (bmp != null) {
				fileCache.saveData(url, bmp, isOrigin);
			}
			return bmp;
		} catch (OutOfMemoryError e) {
			Log.e(LOG_TAG, "out of memory loading " + url);
			memoryCache.evictAll();
			return null;
		} catch (Exception e) {
			Log.w(LOG_TAG, "cannot load " + url + ": " + e);
			return null;
		}
	}

	private Bitmap decodeFile(String path, boolean isOrigin) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (!isOrigin) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			int scale = calculateInSampleSize(bounds.outWidth, bounds.outHeight, REQ_WIDTH,
					REQ_HEIGHT);
			if (scale > 1) {
				options.inSampleSize = scale;
			}
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The body of a 200 reply, or null.
	 */
	private byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(LOG_TAG, "HTTP " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The power-of-two sample size that keeps both sides at least the requested ones, e.g. 1000x2000
	 * for 480x800 gives 2. A result of 1 or less means no scaling.
	 */
	public static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		if (srcWidth <= 0 || srcHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (srcWidth / (inSampleSize * 2) >= reqWidth
				&& srcHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
