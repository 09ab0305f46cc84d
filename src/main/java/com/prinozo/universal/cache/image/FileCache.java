/*
 * Keeps bitmaps as PNG files in one directory, each file named by the numeric hash from
 * getFileName of its URL, with "true" appended to the URL for original-size copies. A single
 * lazily created instance holds the directory path, which is chosen when it is constructed. Reads
 * decode the file at a reduced size. dealWithCMYK downloads raw bytes under the same naming scheme
 * and converts them through the magick library before decoding.
 */
package com.prinozo.universal.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prinozo.universal.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

public class FileCache {

	private String strImgPath = null;
	private static FileCache fileCache = null;

	/**
	 * Uses external storage when it is mounted and an internal app path otherwise; the choice is
	 * fixed for the instance's life, so a later mount change is not seen.
	 */
	private FileCache() {
		String str = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(str)) {
			strImgPath = Environment.getExternalStorageDirectory().toString() + "/cachedimages/";
		} else {
			strImgPath = "/data/data/com.prinozo.universal/cachedimages/";
		}
	}

	public static FileCache getInstance() {
		if (fileCache == null) {
			fileCache = new FileCache();
		}
		return fileCache;
	}

	public boolean saveData(String imgurl, Bitmap bmp, boolean isOrigin) {
		String imgName = "";
		if (isOrigin) {
			// Concatenating the boolean appends "true", so the original copy of a URL lands in a
			// separate file from its plain entry.
			imgName = getFileName(imgurl + isOrigin);
		} else {
			imgName = getFileName(imgurl);
		}

		File imgFile = new File(strImgPath);
		if (!imgFile.exists()) {
			imgFile.mkdirs();
		}
		File fImg = new File(strImgPath + imgName);
		return writeToFile(bmp, fImg);
	}

	public Bitmap getBmp(String imgurl, boolean isOrigin) {
		String imgName = "";
		if (isOrigin) {
			imgName = getFileName(imgurl + isOrigin);
		} else {
			imgName = getFileName(imgurl);
		}
		String filePath = strImgPath + imgName;
		File imgFile = new File(filePath);
		if (imgFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(imgFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, not the pixels, so the sample size can
				// be chosen before the bitmap is allocated.
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeStream(fis, null, options);
				} finally {
					Utils.closeStream(fis);
				}
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				int scale = ImageLoader.calculateInSampleSize(options.outWidth, options.outHeight, 480, 800);
				if (scale > 1) {
					options2.inSampleSize = scale;
				}

				// The first stream was consumed and closed, so the file is reopened for the real
				// decode.
				fis = new FileInputStream(imgFile);
				try {
					return BitmapFactory.decodeStream(fis, null, options2);
				} finally {
					Utils.closeStream(fis);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				Log.e("ImageLoader", "FileCache>>>imgUrl: "+imgurl+"\n : FilePath: "+filePath);
				e.printStackTrace();

			}
		}
		return null;
	}

	private File getImgFile(String imgurl) {
		String imgName = getFileName(imgurl);
		File imgFile = new File(strImgPath + imgName);
		return imgFile;
	}

	private boolean writeToFile(Bitmap bmp, File file) {
		OutputStream out = null;
		try {
			// Any old file is removed first, so a null or recycled bitmap leaves no entry at all
			// and returns false.
			if (file.exists()) {
				file.delete();
			}
			if (bmp != null) {
				if (bmp.isRecycled()) {
					return false;
				}
				out = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				out.close();
				return true;
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the plain URL key, so only the non-original entry is removed; returns true only when
	 * that file existed.
	 */
	public boolean clearImgByImgUrl(String imgurl) {
		File imgFile = getImgFile(imgurl);
		if (imgFile.exists()) {
			imgFile.delete();
			return true;
		}
		return false;
	}

	public Bitmap dealWithCMYK(String imgurl) {
		try {

			// The download reuses the plain URL's file name, overwriting any cached entry for it;
			// the file is then converted in place and decoded from that path.
			String path = saveFiles(imgurl);
			if (TextUtils.isEmpty(path)) {
				return null;
			} else {
				ImageInfo ii = new ImageInfo(path);
				MagickImage image = new MagickImage(ii);
				image.transformRgbImage(12);
				image.setFileName(path);
				image.writeImage(ii);
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					// If Android still cannot decode the converted file, a blank bitmap with the
					// converted image's size is returned instead of null.
					bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
				}
				return bitmap;
			}

		} catch (MagickException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String saveFiles(String imgurl) {

		String destUrl = strImgPath + getFileName(imgurl);
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(imgurl);
			is = url.openStream();
			byte[] bs = new byte[1024];
			int len;
			os = new FileOutputStream(destUrl);
			// Copies in 1 KB chunks until read returns -1; any failure returns null, so the caller
			// gives up.
			while ((len = is.read(bs)) > -1) {
				os.write(bs, 0, len);
			}
			os.flush();
			is.close();
			os.close();
			return destUrl;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Utils.closeStream(is);
			Utils.closeStream(os);
		}
		return null;
	}

	public int clearAllData() {
		File imgDir = new File(strImgPath);
		File[] files = imgDir.listFiles();
		int count = 0;
		if (files != null) {
			int len = files.length;
			int i = 0;
			while (i < len) {
				// Entries that are already gone count as cleared. The method returns 1 only when
				// every listed entry is cleared, so an empty directory also gives 1. It returns 0
				// otherwise, and also when the directory cannot be listed.
				if (files[i].exists()) {
					if (files[i].delete()) {
						count++;
					}
				} else {
					count++;
				}
				i++;
			}
			if(count==len){
				return 1;
			}else{
				return 0;
			}
		}
		return 0;
	}

	// Cache file name: the string's hash computed with a 64-bit accumulator
	public static String getFileName(String key) {
		// For example, "ab" gives 31*97+98 = 3105, and an empty key gives "0".
		char[] chars = key.toCharArray();
		long h = 0;
		int len = chars.length;
		if (len >= 1) {
			for (int i = 0; i < len; i++) {
				h = 31 * h + chars[i];
			}
		}
		return String.valueOf(h);
	}
}
