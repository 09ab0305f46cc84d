package com.prinozo.universal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.TouchImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image whose URL arrives as a single string in the "urls" extra.
 */
public class ImageBrowser extends Activity {
	
	public static final String KEY_URILS = "urls";
	private Context mContext;
	String urls = null;
	
	public List<View> mViews = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		urls = intent.getStringExtra(KEY_URILS);
		mContext = this;

		setContentView(R.layout.page);

		final TouchImageView imageView = (TouchImageView) findViewById(R.id.touchImageView);
		imageView.setVisibility(View.GONE);
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
		pb.setVisibility(View.VISIBLE);

		// onCreate requires the "urls" extra, because hashCode is called on it directly.
		imageView.setTag(urls.hashCode());

		ImageLoader.getInstance(mContext).loadBitmap(urls, imageView, new Processor<Bitmap, Void>() {
			
			@Override
			public Void execute(Bitmap... param) {
				// With no bitmap, the image stays hidden and the progress bar stays visible.
				if(param != null){
					imageView.init(param[0]);
					imageView.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
				}
				return null;
			}
		}, "ORIGIN");
	}
}
