/*
 * Shows a swipeable gallery of the Resource list passed in the launching Intent, opening at a
 * given index, with a bottom panel for the item creator's avatar, name, time and title. onCreate
 * reads both extras, then inflates the layout; initialViews must bind the views before
 * initialParams uses them. initialParams attaches a PictureBrowsePageAdapter and a page listener,
 * and both paths fill the bottom panel through rendBottomViews.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.bean.CreateUser;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal.util.TimeUtils;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 图片浏览
 */
public class PictureBrowseActivity extends Activity {
	/**
	 * Extra key under which callers put a Serializable List<Resource>; if it is absent, no adapter
	 * is set and the panel stays empty.
	 */
	public static final String INTENT_DATA_KEY = "PictureBrowseActivity_key";
	/**
	 * Extra key for the index of the first page; it defaults to 0 and must lie inside the list,
	 * since initialParams calls resList.get with it.
	 */
	public static final String INTENT_DATA_AGR1 = "PictureBrowseActivity_agr1";

	private int position;

	private ViewPager mViewPager = null;
	private LoadingImageView mThumbailImageView = null;
	private TextView mNameTextView = null;
	private TextView mTimeTextView = null;
	private TextView mCotentTextView = null;
	
	private List<Resource> resList = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		resList = (List<Resource>) intent.getSerializableExtra(INTENT_DATA_KEY);
		position = intent.getIntExtra(INTENT_DATA_AGR1, 0);

		// The layout must be inflated before initialViews, because findViewById returns null
		// without it; initialViews must run before initialParams, which uses the bound fields.
		setContentView(R.layout.pictruebrowseactivity);
		initialViews();
		initialParams();

		/*
		 * CNZZ统计。
		 */
		MobileProbe.onCreate(this);
	}

	public void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	protected void initialViews() {
		mViewPager = (ViewPager) findViewById(R.id.picturebrowseactivity_viewpager);
		mThumbailImageView = (LoadingImageView) findViewById(R.id.picturebrowseactivity_imgview2);
		mNameTextView = (TextView) findViewById(R.id.picturebrowseactivity_text1);
		mTimeTextView = (TextView) findViewById(R.id.picturebrowseactivity_text2);
		mCotentTextView = (TextView) findViewById(R.id.picturebrowseactivity_text3);
	}

	protected void initialParams() {
		if (resList != null) {
			PictureBrowsePageAdapter pca = new PictureBrowsePageAdapter(
					PictureBrowseActivity.this, resList);
			mViewPager.setAdapter(pca);
			mViewPager.setCurrentItem(position);

			// The panel is filled for the opening item whether or not it has a thumbnail image,
			// but the avatar view is only made visible when one exists.
			rendBottomViews(resList.get(position));

			if (resList.get(position).getThumbImage() != null) {
				rendBottomViews(resList.get(position));
				mThumbailImageView.setVisibility(View.VISIBLE);
			}
		}
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int currentPage) {
				// When the newly selected Resource has no thumbnail image, the panel is not
				// touched, so it keeps showing the previously rendered item's data.
				Resource res = resList.get(currentPage);
				if (res.getThumbImage() != null) {
					rendBottomViews(res);
					mThumbailImageView.setVisibility(View.VISIBLE);
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Fills the bottom panel from the Resource's creator; with no creator it returns without
	 * changing anything. The avatar is fetched asynchronously by ImageLoader, which hands the
	 * bitmap to the Processor below.
	 */
	private void rendBottomViews(Resource res) {
		CreateUser user = res.getCreateUser();
		if (user != null) {

			String thumbUrl = user.getAvatar();
			if (thumbUrl != null) {
				ImageLoader.getInstance(PictureBrowseActivity.this).loadBitmap(thumbUrl,
						mThumbailImageView, new Processor<Bitmap, Void>(){

							@Override
							public Void execute(Bitmap... params) {
								Bitmap bitmap = params[0];
								// A failed load yields a null bitmap, so the bundled default head
								// image is used instead.
								if (bitmap == null) {
									bitmap = BitmapFactory.decodeResource(
											PictureBrowseActivity.this.getResources(),
											R.drawable.meet_default_head);
								}
								// OPTIONS_RECYCLE_INPUT lets the source bitmap be recycled once
								// the 80x80 thumbnail is made, so the source must not be used
								// after this call.
								bitmap = BitmapUtils.getThumbnail(bitmap,
										80, 80,
										ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
								mThumbailImageView.setImageBitmap(bitmap);
								return null;
							}
							
						}, thumbUrl);
			}

			String name = null;
			if (user != null) {
				name = user.getUserAilas();
			}

			if (name == null) {
				name = "未知用户";
			}

			String time = res.getCreateDt();
			if (time == null) {
				time = "未知";
			}
			// A "T" between date and time is turned into a space before TimeUtils.cropress formats
			// the string; the fallback text also goes through this call.
			time = TimeUtils.cropress(time.replace("T", " "));

			String content = res.getTitle();
			// A missing title shows as empty text rather than leaving the previous item's title.
			if (content == null) {
				content = "";
			}

			mNameTextView.setText(name);
			mTimeTextView.setText(time);
			mCotentTextView.setText(content);
		}
	}
}
