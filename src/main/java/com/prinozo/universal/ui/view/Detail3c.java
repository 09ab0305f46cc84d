/*
 * Shows a content item's detail page in a JavaScript-enabled WebView, with favorite, comment and
 * share actions. The constructor loads the item's detail URL and marks the favorite icon from the
 * local provider. Favorite clicks go to UserActionUtils and come back through OnPostFavorites,
 * which records the favorite locally and requests the server status. Each onResume also requests
 * that status, and it reloads the page when onStop left it on about:blank. forwardMessage builds
 * share text from the page title and opens a share dialog with the item's URL.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1512.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Detail3c extends RootView implements UserActionUtils.OnFavoritesCallback {
	private LinearLayout favorLayout = null;
	private LinearLayout commLayout = null;
	private WebView mWebView = null;
	// 数据库提供者
	private DBContentProvider provider = null;
	/**
	 * Item shown by this view. Its id builds every request target and its detail URL is what the
	 * WebView loads.
	 */
	private DataBean content = null;
	/**
	 * Id of a button to click again on resume. isBack and the end of onResume both reset it to
	 * zero.
	 */
	private int preOnClick = 0;

	private ImageView mFavoritesImgButton = null;
	private List<Status> mStatusList = new ArrayList<Status>();

	// 加载收藏状态
	private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction() {
		// Replaces the status list with the parsed JSON array and redraws the favorite icon from
		// it.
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

	public Detail3c(Context context) {
		this(context, null, false);
	}

	/**
	 * The layout comes first, then the view lookups and listeners. content must be read before the
	 * URL load and before initButtonStyle, because both use it.
	 */
	public Detail3c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		provider = DBContentProvider.getProvider(context);
		this.setDisplayView(R.layout.detail3c);
		this.favorLayout = (LinearLayout) findViewById(R.id.detail3c_favorites);
		this.commLayout = (LinearLayout) findViewById(R.id.detail3c_comment);
		this.mWebView = (WebView) this.findViewById(R.id.detail3c_webview);
		this.mFavoritesImgButton = (ImageView) findViewById(R.id.detail3c_favorites_img);
		// 事件监听
		EventListener listener = new EventListener(context);
		favorLayout.setOnClickListener(listener);
		commLayout.setOnClickListener(listener);
		content = this.getViewBean().getDataBean();

		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		// Bridge object that page scripts can reach as universal, so JavaScript is enabled above.
		mWebView.addJavascriptInterface(new JsAndroidImp(getContext()), "universal");
		mWebView.loadUrl(content.getDetailPageUrl());
		initButtonStyle();
	}

	/**
	 * Only sets the pressed icon. Otherwise the layout default stays until updateStatus resets it.
	 */
	private void initButtonStyle() {
		if (provider.checkHasFavorite(content)) {
			mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
		}

	}

	@Override
	public void initView() {
	}

	/**
	 * Only the favorites response is handled, when arg2 equals the favorites layout id. The
	 * outcome is printed to standard output and not shown to the user. A payload that is not a
	 * byte array, is empty, cannot be decoded or has a non-zero result takes the failure path.
	 */
	@Override
	public void handlerMessage(Message msg) {
		// 关闭提示语视图
		this.getPageViewGroup().dismissNoticer();
		int flag = msg.arg2;
		switch (flag) {
		case R.id.detail3c_favorites:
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
		}
	}

	@Override
	public void initParams() {
	}

	/**
	 * Copies this view's id onto the bean before sending it.
	 */
	@Override
	public void callBack(ViewBean viewBean, String... params) {
		viewBean.setViewId(getViewBean().getViewId());
		sendHttpRequest(viewBean);
	}

	@Override
	public void autoRefresh(Object[] params) {
		mWebView.reload();
	}

	/**
	 * 各种事件处理
	 *
	 */
	private class EventListener implements View.OnClickListener {
		private Context context;

		public EventListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// One target id string, built from the item's numeric id, serves both the favorite and
			// the comment actions.
			int countId = content.getId();
			String targetId = RequestParams.getIdLong(countId + "");
			switch (v.getId()) {
			case R.id.detail3c_favorites:
				UserActionUtils.actFavorites(getContext(), targetId, Detail3c.this);
				break;
			case R.id.detail3c_comment:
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
	 * Requests status first, then resumes timers and calls WebView.onResume through reflection.
	 * Any failure is printed and the method goes on.
	 */
	@Override
	public void onResume() {
		loadStatus();
		((WebView) this.findViewById(R.id.detail3c_webview)).resumeTimers();
		try {
			WebView.class.getMethod("onResume").invoke(mWebView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onStop left the page on about:blank, so the detail URL is loaded again. Any other
		// current URL is kept as it is, so a resume without a stop before it does not reload.
		if ("about:blank".equals(mWebView.getUrl())) {
			mWebView.loadUrl(content.getDetailPageUrl());
		}
		switch (preOnClick) {
		case R.id.detail1c_comment:
			commLayout.performClick();
			break;
		}
		preOnClick = 0;
	}

	/**
	 * Pauses timers, then blanks the page and calls WebView.onPause through
	 * callHiddenWebViewMethod.
	 */
	@Override
	public void onStop() {
		((WebView) this.findViewById(R.id.detail3c_webview)).pauseTimers();
		callHiddenWebViewMethod("onPause");
	}

	/**
	 * Loads about:blank, then calls the named public WebView method with no arguments through
	 * reflection. Failures are printed and ignored.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (((WebView) this.findViewById(R.id.detail3c_webview)) != null) {
			try {
				((WebView) this.findViewById(R.id.detail3c_webview)).loadUrl("about:blank");
				Method method = WebView.class.getMethod(name);
				method.invoke(((WebView) this.findViewById(R.id.detail3c_webview)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载收藏状态
	 */
	private void loadStatus() {
		// GET request for the item's action status. statusResultCallback handles the response.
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
		// Resets the icon to unpressed before the scan, so it is pressed only while the latest
		// list holds an ACTIVITIES_FAV entry. Other types and null types are ignored.
		mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect);
		String type;
		for (Status status : mStatusList) {
			type = status.getActionType();
			if (type != null) {
				if (type.equals("ACTIVITIES_FAV")) {
					mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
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
	 * Does nothing when flag is false. On success it shows the gold notice when arg is non-null
	 * and the plain message otherwise, then records the favorite and refreshes status.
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

	// 转发消息
	@Override
	public void forwardMessage() {
		// The page title serves as the dialog title and as input to the share text. The item's
		// target id and detail URL are passed with it.
		String title = getPageViewGroup().getPageBean().getPageTitle();
		String[] parmas = ShareUtils.getShareStringArray(getContext(), title);
		String msg = ShareUtils.getShareContentFormat(getContext(), parmas);
		int id = content.getId();
		String targetId = RequestParams.getIdLong(id + "");
		DialogUtils.showShareMediaDialog(getContext(), title, msg, targetId, null, content.getDetailPageUrl());
	}
}
