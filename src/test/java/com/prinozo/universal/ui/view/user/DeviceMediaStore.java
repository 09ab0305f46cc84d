package com.prinozo.universal.ui.view.user;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Stands in for the device's media store (authority "media"), which Robolectric lacks: the pictures on
 * the SD card, listed by their files (the gallery reads their DATA column), and the scan the platform
 * runs on a camera's output file before the camera starts.
 */
public class DeviceMediaStore extends ContentProvider {

	private static final List<String> pictures = new ArrayList<String>();

	/** Installs the media store holding these picture files. */
	public static void install(File... files) {
		pictures.clear();
		for (File f : files) {
			pictures.add(f.getAbsolutePath());
		}
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!pictures.contains(arg)) {
			pictures.add(arg);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.indexOf(arg) + 1));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
		boolean one = !uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		for (int i = 0; i < pictures.size(); i++) {
			if (!one || ContentUris.parseId(uri) == i + 1) {
				c.addRow(new Object[] {i + 1, pictures.get(i)});
			}
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
