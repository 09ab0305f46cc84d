/*
 * Shows a content item's detail page in a JavaScript-enabled WebView, with favorite, order and
 * comment buttons under it. The constructor reads the item from the view bean, loads its detail
 * URL and sets the button icons from the local provider's records. Clicks go through EventListener
 * to UserActionUtils, which reports back through the favorites and order callbacks. On success the
 * item is saved locally and loadStatus asks the server for the item's action status, and the
 * response redraws both icons. onStop blanks and pauses the WebView, and onResume reloads the page
 * only when a stop came before it.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.Status;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1512.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Detail2c extends RootView implements UserActionUtils.OnFavoritesCallback, UserActionUtils.OnOrderCallback {
	private LinearLayout favorLayout = null;
	private LinearLayout shopLayout = null;
	private LinearLayout commLayout = null;
	private WebView mWebView = null;
	// 数据库提供者
	private DBContentProvider provider = null;
	/**
	 * Item shown by this view, taken from the view bean in the constructor. Its id builds every
	 * request target and its detail URL is what the WebView loads.
	 */
	private DataBean content = null;
	/**
	 * Id of a button to click again on resume. isBack and the end of onResume both reset it to
	 * zero, which matches no case.
	 */
	private int preOnClick = 0;
	/**
	 * Set by onStop and cleared by onResume, so the page is reloaded only after a real stop and
	 * not on every resume.
	 */
	private boolean mWebViewStopped = false;

	private ImageView mFavoritesImgButton = null;
	private ImageView mShopImgButton = null;
	/**
	 * Last status list from the server. Each successful status response replaces it whole instead
	 * of merging into it.
	 */
	private List<Status> mStatusList = new ArrayList<Status>();

	// 加载 收藏 下单状态
	private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction() {
		// Parses the response body as a JSON array of Status and redraws both icons from the new
		// list.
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

	public Detail2c(Context context) {
		this(context, null, false);
	}

	/**
	 * The layout must be set before the findViewById calls. content must be read before the URL is
	 * loaded and before initButtonStyle runs, because both use it.
	 */
	public Detail2c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		provider = DBContentProvider.getProvider(context);
		this.setDisplayView(R.layout.detail2c);
		this.mWebView = (WebView) this.findViewById(R.id.detail2c_webview);
		this.favorLayout = (LinearLayout) findViewById(R.id.detail2c_favorites);
		this.shopLayout = (LinearLayout) findViewById(R.id.detail2c_shoping);
		this.commLayout = (LinearLayout) findViewById(R.id.detail2c_comment);
		this.mFavoritesImgButton = (ImageView) findViewById(R.id.detail2c_favorites_img);
		this.mShopImgButton = (ImageView) findViewById(R.id.detail2c_shoping_img);
		// 事件监听
		EventListener listener = new EventListener(getContext());
		favorLayout.setOnClickListener(listener);
		shopLayout.setOnClickListener(listener);
		commLayout.setOnClickListener(listener);
		content = this.getViewBean().getDataBean();

		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		// Makes a JsAndroidImp object available to page scripts under the name universal, so
		// JavaScript is enabled above.
		mWebView.addJavascriptInterface(new JsAndroidImp(getContext()), "universal");
		mWebView.loadUrl(content.getDetailPageUrl());
		initButtonStyle();
	}

	/**
	 * Only sets pressed icons. An item with no local favorite or order record keeps the layout's
	 * default images.
	 */
	private void initButtonStyle() {
		if (provider.checkHasFavorite(content)) {
			mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
		}

		if (provider.checkHasOrder(content)) {
			mShopImgButton.setBackgroundResource(R.drawable.menu_shopping_press);
		}
	}

	@Override
	public void initView() {
	}

	/**
	 * msg.arg2 carries the id of the button whose request produced the response, and msg.obj
	 * carries the raw response bytes. Each branch takes the failure path when the payload is not a
	 * byte array, is empty, cannot be decoded or has a non-zero execution result. Only result 0
	 * counts as success.
	 */
	@Override
	public void handlerMessage(Message msg) {
		// 关闭提示语视图
		this.getPageViewGroup().dismissNoticer();
		int flag = msg.arg2;
		switch (flag) {
		// The favorites outcome is only printed to standard output and is not shown to the user.
		case R.id.detail2c_favorites:
			if (msg.obj instanceof byte[]) {
				if (((byte[]) msg.obj).length > 0) {
					PbUniversal.PbAddFavoritesSC sc = (PbUniversal.PbAddFavoritesSC) UnZipDataFactroy.factroy(
							getContext(), PbUniversal.PBCMD.PbAddFavoritesCMD.getNumber(), ((byte[]) msg.obj));
					if (sc != null) {
						int result = sc.getExeResult().getNumber();
						if (result == 0) {
							System.out.println("收藏成功");
						} else {
							System.out.println("收藏失败");
						}
					} else {
						System.out.println("收藏失败");
					}
				} else {
					System.out.println("收藏失败");
				}
			} else {
				System.out.println("收藏失败");
			}
			break;
		case R.id.detail2c_shoping:
			if (msg.obj instanceof byte[]) {
				if (((byte[]) msg.obj).length > 0) {
					PbUniversal.PbOrderSC sc = (PbUniversal.PbOrderSC) UnZipDataFactroy.factroy(getContext(),
							PbUniversal.PBCMD.PbOrderCMD.getNumber(), ((byte[]) msg.obj));
					if (sc != null) {
						int result = sc.getExeResult().getNumber();
						if (result == 0) {
							// On a successful order, the toast, the local order record and the
							// pressed icon are all updated, so initButtonStyle agrees when the
							// view is built again.
							notifyUserMessage(getContext().getString(R.string.user_order_commit_result_success));
							provider.addOrder(content);
							mShopImgButton.setBackgroundResource(R.drawable.menu_shopping_press);
						} else {
							notifyUserMessage(getContext().getString(R.string.user_order_commit_result_fall));
						}
					} else {
						notifyUserMessage(getContext().getString(R.string.user_order_commit_result_fall));
					}
				} else {
					notifyUserMessage(getContext().getString(R.string.user_order_commit_result_fall));
				}
			} else {
				notifyUserMessage(getContext().getString(R.string.user_order_commit_result_fall));
			}
			break;
		}
	}

	@Override
	public void initParams() {
	}

	private void notifyUserMessage(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Copies this view's id onto the incoming bean before sending it.
	 */
	@Override
	public void callBack(ViewBean viewBean, String... params) {
		viewBean.setViewId(getViewBean().getViewId());
		sendHttpRequest(viewBean);
	}

	/**
	 * Refresh reloads the WebView page only and makes no status request.
	 */
	@Override
	public void autoRefresh(Object[] params) {
		mWebView.reload();
	}

	/**
	 * 各种事件处理
	 *
	 */
	protected class EventListener implements View.OnClickListener {
		private Context context;

		public EventListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The item's numeric id is turned into one target id string, which the favorite, order
			// and comment actions all share.
			int countId = content.getId();
			String targetId = RequestParams.getIdLong("" + countId);
			switch (v.getId()) {
			case R.id.detail2c_favorites:
				UserActionUtils.actFavorites(getContext(), targetId, Detail2c.this);
				break;
			case R.id.detail2c_shoping:
				UserActionUtils.actOrder(getContext(), targetId, Detail2c.this);
				break;
			case R.id.detail2c_comment:
				UserActionUtils.actCommentWithNewPage(targetId, "评论");
				break;
			}
		}
	}

	@Override
	public void isBack() {
		preOnClick = 0;
	}

	/**
	 * Timers resume on every call. The page is reloaded only after onStop, because onStop replaced
	 * it with about:blank.
	 */
	@Override
	public void onResume() {
		((WebView) this.findViewById(R.id.detail2c_webview)).resumeTimers();
		if (mWebViewStopped) {
			mWebViewStopped = false;
			// callHiddenWebViewMethod loads about:blank itself, so the detail URL has to be loaded
			// after this call and not before it.
			callHiddenWebViewMethod("onResume");
			mWebView.loadUrl(content.getDetailPageUrl());
		}
		switch (preOnClick) {
		case R.id.detail2c_shoping:
			shopLayout.performClick();
			break;
		case R.id.detail1c_comment:
			commLayout.performClick();
			break;
		}
		preOnClick = 0;
	}

	/**
	 * Pauses the WebView timers, blanks the page and calls WebView.onPause through reflection. It
	 * then sets the stop flag so that onResume knows to reload.
	 */
	@Override
	public void onStop() {
		((WebView) this.findViewById(R.id.detail2c_webview)).pauseTimers();
		callHiddenWebViewMethod("onPause");
		mWebViewStopped = true;
	}

	/**
	 * Loads about:blank, then looks up a public WebView method with no arguments by name and calls
	 * it on the detail WebView. Any reflection failure, such as a missing method, is printed and
	 * ignored, so the caller goes on either way.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (((WebView) this.findViewById(R.id.detail2c_webview)) != null) {
			try {
				((WebView) this.findViewById(R.id.detail2c_webview)).loadUrl("about:blank");
				Method method = WebView.class.getMethod(name);
				method.invoke(((WebView) this.findViewById(R.id.detail2c_webview)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载收藏，下单状态
	 */
	private void loadStatus() {
		// GET request for the item's action status. The response goes to statusResultCallback and
		// is not returned to the caller.
		int countId = content.getId();
		String targetId = RequestParams.getIdLong(countId + "");
		String url = RequestParams.getRequestAcitveStatus(targetId);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(statusResultCallback);
		requestor.request();
	}

	/**
	 * 更新状态设置
	 */
	private void updateStatus() {
		// Both icons are reset to unpressed first, so an action missing from the new list clears
		// its icon. Example: a list with one status of type EC_ORDER_ADD leaves favorites
		// unpressed and shop pressed. Entries with a null type are skipped.
		mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect);
		mShopImgButton.setBackgroundResource(R.drawable.menu_shopping);
		String type;
		for (Status status : mStatusList) {
			type = status.getActionType();
			if (type != null) {
				if (type.equals("ACTIVITIES_FAV")) {
					mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
				}
				if (type.equals("EC_ORDER_ADD")) {
					mShopImgButton.setBackgroundResource(R.drawable.menu_shopping_press);
				}
			}
		}
	}

	// 收藏回调
	@Override
	public void onPreFavorites(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	/**
	 * Does nothing when flag is false. On success it shows the action's plain message, or the gold
	 * notice when arg is non-null, then records the favorite locally and refreshes the icons from
	 * the server.
	 */
	@Override
	public void OnPostFavorites(int action, boolean flag, String arg) {
		if (flag) {
			if (arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			provider.addFavorite(content);
			loadStatus();
		}
	}

	// 下单回调
	@Override
	public void onPreOrder(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	/**
	 * Same flow as OnPostFavorites, except that it records an order and not a favorite.
	 */
	@Override
	public void onPostOrder(int action, boolean flag, String arg) {
		if (flag) {
			if (arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			provider.addOrder(content);
			loadStatus();
		}
	}
}
