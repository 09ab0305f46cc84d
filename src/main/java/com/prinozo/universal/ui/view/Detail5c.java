/*
 * Shows a content item's images in a swipeable pager with a dot indicator, and lets the user share
 * the image on screen. initParams marks the view bean with the app-content command, builds its
 * request parameters and sends the request. The reply arrives as a Message in handlerMessage,
 * which checks and decodes the bytes into pbAppContentSC and then wires the adapter, pager and
 * indicator in that order. forwardMessage reads pbAppContentSC and the pager's current page to
 * load that page's bitmap and open the share dialog.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.adapter.Detail5cAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal1512.R;

public class Detail5c extends RootView implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PagerAdapter mAdapter = null;
	/**
	 * Decoded reply; stays null until handlerMessage succeeds, and forwardMessage does nothing
	 * while it is null.
	 */
	private PbUniversal.PbAppContentSC pbAppContentSC = null;
	/**
	 * Bitmap handed to the share dialog; each image-load callback writes it again.
	 */
	private Bitmap shareBmp = null;

	public Detail5c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		initView();
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.detail5c);
		mViewPager = (ViewPager) findViewById(R.id.detail5c_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.detail5c_indicator);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void handlerMessage(Message msg) {
		// Hides the loading notice first, whatever the message holds, including error replies or
		// replies for another command.
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// Only a non-empty byte array is handled, and only while the bean still carries the
		// app-content command; anything else is ignored without feedback.
		if (msg.obj instanceof byte[]) {
			if (((byte[]) msg.obj).length > 0
					&& PbUniversal.PBCMD.PbAppContentCMD.getNumber() == getViewBean()
							.getRequestDataStyle()) {
				// A failed check only shows a toast, so any earlier pager content stays in place.
				if (!UnZipDataFactroy.checkResultError(getContext(),
						getViewBean().getRequestDataStyle(), (byte[]) msg.obj)) {
					Toast.makeText(getContext(), R.string.request_error,
							Toast.LENGTH_LONG).show();
				} else {
					pbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy
							.factroy(getContext(), getViewBean()
									.getRequestDataStyle(), (byte[]) msg.obj);
					mAdapter = new Detail5cAdapter(getContext(), pbAppContentSC);
					mViewPager.setAdapter(mAdapter);
					// Bound after setAdapter, so the indicator attaches to a pager that already
					// has its pages.
					mIndicator.setViewPager(mViewPager);
				}
			}
		}
	}

	@Override
	public void initParams() {
		// handlerMessage later compares against this command number, so both places must use the
		// same value.
		getViewBean().setRequestDataStyle(
				PbUniversal.PBCMD.PbAppContentCMD.getNumber());
		getViewBean().setRequestParameters(
				ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}

	@Override
	public void forwardMessage() {
		int position = mViewPager.getCurrentItem();
		// The bound check keeps getPbContentImgList(position) in range. With 3 images and current
		// page 3, or with an empty image list, no share dialog opens.
		if (pbAppContentSC != null
				&& position < pbAppContentSC.getPbAppContent()
						.getPbContentImgList().getPbContentImgListCount()) {
			String url = pbAppContentSC.getPbAppContent()
					.getPbContentImgList().getPbContentImgList(position)
					.getVarImgUrl();
			// The url is passed both as the first argument and as the trailing argument; the
			// callback then builds the share text from the page title.
			ImageLoader.getInstance(getContext()).loadBitmap(url, null,
					new Processor<Bitmap, Void>() {
						@Override
						public Void execute(Bitmap... bitmap) {
							// If no bitmap arrives, shareBmp is cleared and the dialog still
							// opens.
							shareBmp = null;
							if (bitmap != null && bitmap[0] != null) {
								shareBmp = bitmap[0];
							}
							String title = getPageViewGroup().getPageBean()
									.getPageTitle();
							String[] parmas = ShareUtils.getShareStringArray(
									getContext(), title);
							String msg = ShareUtils.getShareContentFormat(
									getContext(), parmas);
							// The share target id comes from the view bean's id, not from the
							// decoded content.
							int id = getViewBean().getViewId();
							String targetId = RequestParams.getIdLong(""+id);
							DialogUtils.showShareMediaDialog(getContext(),
									title, msg, targetId, shareBmp, null);
							return null;
						}
					}, url);
		}
	}
}
