/*
 * Shows a content item's images in a pager with a dot indicator, plus an action bar for
 * commenting, ordering and favoriting, and a share action for the current image. initParams sends
 * the app-content request. handlerMessage decodes the reply into mPbAppContentSC, fills the pager,
 * reveals the action bar and requests the user's action status for this content. The status reply
 * replaces mStatusList and sets the favorite icon, and a successful favorite reloads that status.
 * Every path that reads the content id needs mPbAppContentSC to be decoded first; the action bar
 * stays hidden until then.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.Status;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.Detail6cAdapter;
import com.prinozo.universal.ui.view.support.ActionBar;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class Detail6c extends RootView implements ActionBar.OnActionBarItemClick,
		UserActionUtils.OnFavoritesCallback {
	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PagerAdapter mAdapter = null;
	private ActionBar mActionBar = null;
	private PbUniversal.PbAppContentSC mPbAppContentSC = null;
	/**
	 * Starts empty; each status reply replaces it whole rather than merging into it.
	 */
	private List<Status> mStatusList = new ArrayList<Status>();
	private Bitmap shareBmp = null;

	/**
	 * On a 2000 result, the JSON array body becomes the new status list and the favorite icon is
	 * redrawn. rc1015 is overridden with an empty body, so that result changes nothing here.
	 */
	private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction() {
		@Override
		public void rc2000(RequestResult result) {
			super.rc2000(result);
			String temp = result.getResponse();
			mStatusList = JSON.parseArray(temp, Status.class);
			updateStatus();
		}

		@Override
		public void rc1015() {
		}
	};

	public Detail6c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		initView();
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.detail6c);
		mViewPager = (ViewPager) findViewById(R.id.detail6c_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.detail6c_indicator);
		mActionBar = (ActionBar) findViewById(R.id.detail6c_actionbar);
		mActionBar.setOnActionBarItemClickListener(this);
		// Hidden until content decodes, because onAction reads the content id from
		// mPbAppContentSC.
		mActionBar.setVisibility(View.GONE);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void handlerMessage(Message msg) {
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		if (msg.obj instanceof byte[]) {
			if (((byte[]) msg.obj).length > 0
					&& PbUniversal.PBCMD.PbAppContentCMD.getNumber() == getViewBean()
							.getRequestDataStyle()) {
				if (!UnZipDataFactroy.checkResultError(getContext(),
						getViewBean().getRequestDataStyle(), (byte[]) msg.obj)) {
					Toast.makeText(getContext(), R.string.request_error,
							Toast.LENGTH_LONG).show();
				} else {
					mPbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy
							.factroy(getContext(), getViewBean()
									.getRequestDataStyle(), (byte[]) msg.obj);
					mAdapter = new Detail6cAdapter(getContext(), mPbAppContentSC);
					mViewPager.setAdapter(mAdapter);
					mIndicator.setViewPager(mViewPager);
					// The bar is shown only once mPbAppContentSC is set. The status request then
					// starts, so the favorite icon reflects the loaded item.
					mActionBar.setVisibility(View.VISIBLE);
					loadStatus();
				}
			}
		}
	}

	@Override
	public void initParams() {
		getViewBean().setRequestDataStyle(
				PbUniversal.PBCMD.PbAppContentCMD.getNumber());
		getViewBean().setRequestParameters(
				ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}

	/**
	 * Precondition: mPbAppContentSC must already be decoded, since it is read here without a null
	 * check.
	 */
	public int getPageContentId() {
		PbUniversalBasic.PbAppContent pac = mPbAppContentSC.getPbAppContent();
		int contentId = pac.getIntContentId();
		return contentId;
	}

	/**
	 * 获取要请求订单中心的Url
	 */
	public String getPageContentUrl() {
		// Scans every attribute and keeps the value of the last one whose type is 23, or returns
		// null if none matches. For example, types 5, 23, 23 return the third attribute's value.
		String url = null;
		PbUniversalBasic.PbContentAttributeValueList pcavl = mPbAppContentSC.getPbAppContent()
				.getPbContentAttributeValueList();
		int attrCount = pcavl.getPbContentAttributeValueListCount();
		for (int i = 0; i < attrCount; i++) {
			PbUniversalBasic.PbContentAttributeValue pcav = pcavl
					.getPbContentAttributeValueList(i);
			int type = pcav.getIntAttrType();
			switch (type) {
			case 23:
				url = pcav.getVarAttriValue();
				break;
			default:
				break;
			}
		}
		return url;
	}

	@Override
	public void onAction(View view, int actionType) {
		// Every action targets the decoded content id, passed to getIdLong as a string.
		int id = getPageContentId();
		String targetId = RequestParams.getIdLong(""+id);
		// Type 1 opens a comment page and type 2 orders, passing the attribute url as both url
		// arguments (it may be null). Type 3 toggles a favorite with this view as the callback.
		// Other types are ignored.
		switch (actionType) {
		case 1:
			UserActionUtils.actCommentWithNewPage(targetId,"评论");
			break;
		case 2:
			String url = getPageContentUrl();
			UserActionUtils.actOrder(url, url, targetId);
			break;
		case 3:
			UserActionUtils.actFavorites(getContext(), targetId, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPreFavorites(int action) {
		// Shown before the favorite request completes; the text is chosen by the action code.
		ToastUtils.noticeWithOnlyMessage(getContext(),
				UserActionUtils.getPreString(action));
	}

	@Override
	public void OnPostFavorites(int action, boolean flag, String arg) {
		// Only a successful favorite gives feedback and reloads status; a failure stays silent. A
		// non-null arg selects the gold notice that carries that text.
		if (flag) {
			if (arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(),
						UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			loadStatus();
		}
	}

	/**
	 * Builds a GET for this content's action status; statusResultCallback handles the reply later.
	 */
	private void loadStatus() {
		int id = getPageContentId();
		String targetId = RequestParams.getIdLong(""+id);
		String url = RequestParams.getRequestAcitveStatus(targetId);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET,
				false, getContext());
		requestor.setResultCallback(statusResultCallback);
		requestor.request();
	}

	private void updateStatus() {
		// Resets to the unpressed icon first, so a removed favorite is cleared. Any status of type
		// ACTIVITIES_FAV then switches it to pressed. Statuses with null and ACTIVITIES_FAV types
		// end pressed; an empty list ends unpressed.
		mActionBar.setFaveriteImg(R.drawable.menu_collect);
		for (Status status : mStatusList) {
			String type = status.getActionType();
			if (type != null) {
				if (type.equals("ACTIVITIES_FAV")) {
					mActionBar.setFaveriteImg(R.drawable.menu_collect_press);
				}
			}
		}
	}

	@Override
	public void forwardMessage() {
		int position = mViewPager.getCurrentItem();
		// Same range check on the image list: with no content, or a page past the last image,
		// nothing is shared.
		if (mPbAppContentSC != null
				&& position < mPbAppContentSC.getPbAppContent()
						.getPbContentImgList().getPbContentImgListCount()) {
			String url = mPbAppContentSC.getPbAppContent()
					.getPbContentImgList().getPbContentImgList(position)
					.getVarImgUrl();
			ImageLoader.getInstance(getContext()).loadBitmap(url, null,
					new Processor<Bitmap, Void>() {
						@Override
						public Void execute(Bitmap... bitmap) {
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

							// The share target here is the decoded content id, the same id
							// onAction uses.
							int id = getPageContentId();
							String targetId = RequestParams.getIdLong(""+id);
							DialogUtils.showShareMediaDialog(getContext(),
									title, msg, targetId, shareBmp, null);
							return null;
						}
					}, url);
		}
	}
}
