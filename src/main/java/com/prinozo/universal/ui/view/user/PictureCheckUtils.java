/*
 * Static helpers that start picking an image: from local media through MediaImageStoreActivity, or
 * from the system camera or gallery. Each first checks that external storage is mounted, and if it
 * is not, shows a toast and returns. Camera and gallery requests are started for result through
 * MainActivity.sMainActivity rather than the given context, so that static reference must be set,
 * and results reach that activity's onActivityResult with the matching request code.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;

import java.io.File;

/**
 * 关于图片选择方法的工具类
 */
public class PictureCheckUtils {
	/*
	 * 从本地的媒体中获取图片
	 */
	public static void checkFromDICM(Context context) {
		String sdStatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			Toast.makeText(context, "存储卡已拔出，此功能暂时不可用", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(context, MediaImageStoreActivity.class);
		context.startActivity(intent);
	}

	/*
	 * 从相机中获取图片
	 */
	public static void checkFromCamera(Context context) {
		// Uses temp.jpg, the same file checkFromSysCamera writes, so each capture overwrites the
		// last.
		checkFromCamera(context, "temp.jpg");
	}

	public static void checkFromCamera(Context context, String fileName) {
		String sdStatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			Toast.makeText(context, "存储卡已拔出，此功能暂时不可用", Toast.LENGTH_SHORT).show();
			return;
		}

		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the photo to this file in the external storage root,
		// where the result handler must read it.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), fileName)));
		// The request code is fixed at 1111, so the result handler must match on that value.
		MainActivity.sMainActivity.startActivityForResult(intent, 1111);
	}

	/*
	 * 从系统的相册获取图片
	 */
	public static void checkFromSysPicturer(Context context, int requestCode) {
		String sdStatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			Toast.makeText(context, "存储卡已拔出，此功能暂时不可用", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		MainActivity.sMainActivity.startActivityForResult(intent, requestCode);
	}

	/*
	 * 从系统的相机获取图片
	 */
	public static void checkFromSysCamera(Context context, int requestCode) {
		String sdStatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			Toast.makeText(context, "存储卡已拔出，此功能暂时不可用", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));

		// Unlike checkFromCamera, the caller chooses the request code here.
		MainActivity.sMainActivity.startActivityForResult(intent, requestCode);
	}

}
