/*
 * Displays the images of one content item in a pager with a dot indicator and shares whichever
 * image is on screen. initParams sets the app-content command on the view bean, adds request
 * parameters and sends the request. handlerMessage receives the raw reply, validates and decodes
 * it into pbAppContentSC, then builds a Detail7cAdapter and binds the pager and indicator.
 * forwardMessage relies on that decoded reply and the pager position to fetch a bitmap and open
 * the share dialog.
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
import com.prinozo.universal.ui.view.adapter.Detail7cAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal1512.R;

public class Detail7c extends RootView {
	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PagerAdapter mAdapter = null;
	/**
	 * Null until a reply decodes; while it is null, forwardMessage returns without sharing.
	 */
	private PbUniversal.PbAppContentSC pbAppContentSC = null;
	private Bitmap shareBmp = null;

	public Detail7c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		initView();
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.detail7c);
		mViewPager = (ViewPager) findViewById(R.id.detail7c_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.detail7c_indicator);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void handlerMessage(Message msg) {
		// The notice is dismissed for every message, before any check on its content.
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// Empty arrays, non-byte payloads and replies that arrive while the bean carries another
		// command all fall through untouched.
		if (msg.obj instanceof byte[]) {
			if (((byte[]) msg.obj).length > 0
					&& PbUniversal.PBCMD.PbAppContentCMD.getNumber() == getViewBean()
							.getRequestDataStyle()) {
				// On a failed check the user sees a toast, and any previous adapter stays.
				if (!UnZipDataFactroy.checkResultError(getContext(),
						getViewBean().getRequestDataStyle(), (byte[]) msg.obj)) {
					Toast.makeText(getContext(), R.string.request_error,
							Toast.LENGTH_LONG).show();
				} else {
					pbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy
							.factroy(getContext(), getViewBean()
									.getRequestDataStyle(), (byte[]) msg.obj);
					mAdapter = new Detail7cAdapter(getContext(), pbAppContentSC);
					mViewPager.setAdapter(mAdapter);
					mIndicator.setViewPager(mViewPager);
				}
			}
		}
	}

	@Override
	public void initParams() {
		// Must match the command number that handlerMessage checks, or every reply is dropped.
		getViewBean().setRequestDataStyle(
				PbUniversal.PBCMD.PbAppContentCMD.getNumber());
		getViewBean().setRequestParameters(
				ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}

	@Override
	public void forwardMessage() {
		int position = mViewPager.getCurrentItem();
		// With 4 images, pages 0 to 3 can be shared and page 4 or later does nothing, which keeps
		// getPbContentImgList(position) in range.
		if (pbAppContentSC != null
				&& position < pbAppContentSC.getPbAppContent()
						.getPbContentImgList().getPbContentImgListCount()) {
			String url = pbAppContentSC.getPbAppContent()
					.getPbContentImgList().getPbContentImgList(position)
					.getVarImgUrl();
			ImageLoader.getInstance(getContext()).loadBitmap(url, null,
					new Processor<Bitmap, Void>() {
						@Override
						public Void execute(Bitmap... bitmap) {
							// A missing bitmap clears shareBmp, so the dialog may open
							// without an image.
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
							// Uses the view bean's id as the share target rather than an id taken
							// from the content.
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
