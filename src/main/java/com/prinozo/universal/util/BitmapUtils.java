package com.prinozo.universal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

/**
 * Decoding picked photos at a bounded size, and thumbnails.
 */
public class BitmapUtils {

	/**
	 * Decodes an image file, sampled down so that it has at most maxNumOfPixels pixels and its
	 * shorter side stays at least minSideLength; -1 leaves either bound out. Null when the file
	 * cannot be decoded or memory runs out.
	 */
	public static Bitmap compressBitmap(String path, int minSideLength, int maxNumOfPixels) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight,
				minSideLength, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Log.e("BitmapUtils", "out of memory decoding " + path);
			return null;
		}
	}

	/**
	 * The sample size for the bounds above: a power of two up to 8, a multiple of 8 beyond.
	 */
	private static int computeSampleSize(int w, int h, int minSideLength, int maxNumOfPixels) {
		// The smallest step that brings the pixel count under the limit ...
		int lower = maxNumOfPixels < 0 ? 1
				: (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));
		// ... and the largest that keeps the shorter side long enough.
		int upper = minSideLength < 0 ? 128
				: (int) Math.min(Math.floor((double) w / minSideLength),
						Math.floor((double) h / minSideLength));
		int initial;
		if (upper < lower || minSideLength < 0) {
			initial = lower;
		} else {
			initial = upper;
		}
		if (initial <= 1) {
			return 1;
		}
		if (initial <= 8) {
			int size = 1;
			while (size < initial) {
				size <<= 1;
			}
			return size;
		}
		return (initial + 7) / 8 * 8;
	}

	public static Bitmap getThumbnail(Bitmap source, int width, int height) {
		if (source == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}

	/**
	 * options may be ThumbnailUtils.OPTIONS_RECYCLE_INPUT: the source is then recycled.
	 */
	public static Bitmap getThumbnail(Bitmap source, int width, int height, int options) {
		if (source == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(source, width, height, options);
	}
}
