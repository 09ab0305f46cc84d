package com.prinozo.universal.ui.view.user;

import android.graphics.Bitmap;

/**
 * A picture picked for a comment upload: its file path and a small thumbnail. The path
 * "resource" marks the add-photo placeholder.
 */
public class ResEntity {

	private Bitmap bitmap;
	private String path;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
