/*
 * A detail page that shows an item's web page in a WebView with JavaScript and a "universal"
 * bridge. A bottom bar offers favorite, join and comment. Icon state starts from the local
 * database. On each resume it is replaced by a status list fetched from the server. Favorite and
 * join clicks go through UserActionUtils, whose callbacks report the result, record it in the
 * local provider and fetch the status again. handlerMessage also decodes protobuf replies keyed by
 * the button id in msg.arg2. onStop blanks and pauses the WebView, and the next onResume reloads
 * the page.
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

/**
 * 详细内容页面
 * 
 * 
 */
public class Detail1c extends RootView implements UserActionUtils.OnFavoritesCallback,
		UserActionUtils.OnJoinActionCallback {

	/**
	 * 视图的布局3个按钮
	 */
	private LinearLayout favorLayout = null;
	private LinearLayout joinLayout = null;
	private LinearLayout commLayout = null;

	private WebView mWebView = null;

	private DBContentProvider provider = null;

	private DataBean content = null;

	/**
	 * Holds a button id whose click onResume replays; it is cleared there and in isBack, so a
	 * replay happens at most once.
	 */
	private int preOnClick = 0;

	private ImageView mFavoritesImgButton = null;
	private ImageView mJoinImgButton = null;
	
	/**
	 * Holds the last status list from the server; updateStatus sets the two icons from it.
	 */
	private List<Status> mStatusList = new ArrayList<Status>();

	/**
	 * Set by onStop, so onResume knows the WebView was blanked and must resume and reload the
	 * detail URL.
	 */
	private boolean mWebViewPaused = false;

	/**
	 * On a 2000 result the body is parsed as a JSON array of Status and the icons are redrawn. A
	 * 1015 result does nothing, so the icons keep their current state.
	 */
	private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction(){
		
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
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public Detail1c(Context context) {
		this(context, null, false);
	}

	/**
	 * 详细内容页面，控制内容的显示
	 * 
	 * @param context
	 * @param viewBean
	 */
	public Detail1c(Context context, ViewBean viewBean, boolean isShowCache) {
		super(context, viewBean, isShowCache);
		provider = DBContentProvider.getProvider(context);
		// 设置当前缺省页面
		setDisplayView(R.layout.detail1c);

		favorLayout = (LinearLayout) findViewById(R.id.detail1c_favorites);
		joinLayout = (LinearLayout) findViewById(R.id.detail1c_join);
		commLayout = (LinearLayout) findViewById(R.id.detail1c_comment);
		mWebView = (WebView) findViewById(R.id.detail1c_webview);
		mFavoritesImgButton = (ImageView) findViewById(R.id.detail1c_favorites_img);
		mJoinImgButton = (ImageView) findViewById(R.id.detail1c_join_img);

		EventListener listener = new EventListener(context);
		favorLayout.setOnClickListener(listener);
		joinLayout.setOnClickListener(listener);
		commLayout.setOnClickListener(listener);

		// The item shown; its id drives every server call and its URL feeds both loads of the
		// WebView.
		content = getViewBean().getDataBean();

		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		// Pages loaded in the WebView reach JsAndroidImp through the JavaScript name "universal".
		mWebView.addJavascriptInterface(new JsAndroidImp(getContext()),
				"universal");
		mWebView.loadUrl(content.getDetailPageUrl());
		
		// Sets the icons from local records only; loadStatus in onResume later replaces them with
		// the server's view.
		initButtonStyle();
	}
	
	private void initButtonStyle() {
		if(provider.checkHasFavorite(content)) {
			mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
		} 
		
		if(provider.checkHasJoin(content)) {
			mJoinImgButton.setBackgroundResource(R.drawable.menu_join_press);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		getPageViewGroup().dismissNoticer();
		// arg2 carries the id of the button that sent the request, and it picks how the reply
		// bytes are decoded.
		int flag = msg.arg2;
		switch (flag) {
		case R.id.detail1c_favorites:
			// A favorite reply only prints its outcome to standard output; the icon is not changed
			// here.
			if (msg.obj instanceof byte[]) {
				if (((byte[]) msg.obj).length > 0) {
					// 执行结果
					PbUniversal.PbAddFavoritesSC sc = (PbUniversal.PbAddFavoritesSC) UnZipDataFactroy
							.factroy(getContext(),
									PbUniversal.PBCMD.PbAddFavoritesCMD.getNumber(),
									(byte[]) msg.obj);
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
		case R.id.detail1c_join:
			if (msg.obj instanceof byte[]) {
				if (((byte[]) msg.obj).length > 0) {
					// 执行结果
					PbUniversal.PbJoinActiveSC sc = (PbUniversal.PbJoinActiveSC) UnZipDataFactroy
							.factroy(getContext(),
									PbUniversal.PBCMD.PbJoinActiveCMD.getNumber(),
									(byte[]) msg.obj);
					if (sc != null) {
						int result = sc.getExeResult().getNumber();
						// A join reply with code 0 records the join locally and marks the icon at
						// once, without waiting for a status refresh.
						if (result == 0) {
							notifyUserMessage(getContext().getString(
									R.string.user_join_commit_result_success));
							provider.addJoin(content);
							mJoinImgButton.setBackgroundResource(R.drawable.menu_join_press);
						} else {
							notifyUserMessage(getContext().getString(
									R.string.user_join_commit_result_fall));
						}
					} else {
						notifyUserMessage(getContext().getString(R.string.user_join_commit_result_fall));
					}
				} else {
					notifyUserMessage(getContext().getString(
							R.string.user_join_commit_result_fall));
				}
			} else {
				notifyUserMessage(getContext().getString(
						R.string.user_join_commit_result_fall));
			}
			break;
		}
	}

	private void notifyUserMessage(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initParams() {

	}

	/**
	 * 发送请求
	 */
	@Override
	public void callBack(ViewBean viewBean, String... params) {
		viewBean.setViewId(getViewBean().getViewId());
		// 发送请求
		sendHttpRequest(viewBean);
	}

	/**
	 * 重载
	 */
	@Override
	public void autoRefresh(Object[] params) {
		// Reloads the current WebView page; the parameters are not used.
		mWebView.reload();
	}

	/**
	 * 后退回来后清空pre
	 * 
	 */
	@Override
	public void isBack() {
		preOnClick = 0;
	}

	@Override
	public void onResume() {
		// The status request runs on every resume, so icons follow the server even after actions
		// made elsewhere.
		loadStatus();
		((WebView) this.findViewById(R.id.detail1c_webview)).resumeTimers();
		// Only after onStop: the page was replaced by about:blank, so WebView.onResume is called
		// by reflection and the detail URL is loaded again.
		if (mWebViewPaused) {
			mWebViewPaused = false;
			try {
				WebView.class.getMethod("onResume").invoke(mWebView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWebView.loadUrl(content.getDetailPageUrl());
		}
		// Replays a pending join or comment click; a favorites id or 0 replays nothing.
		switch (preOnClick) {
		case R.id.detail1c_join:
			joinLayout.performClick();
			break;
		case R.id.detail1c_comment:
			commLayout.performClick();
		}
		preOnClick = 0;
	}

	@Override
	public void onStop() {
		((WebView) this.findViewById(R.id.detail1c_webview)).pauseTimers();
		// Blanks the WebView and invokes onPause by reflection, after its timers are paused.
		callHiddenWebViewMethod("onPause");
		mWebViewPaused = true;
	}

	/**
	 * 调用webview的隐藏方法
	 * 
	 * @param name
	 */
	private void callHiddenWebViewMethod(String name) {
		if (this.findViewById(R.id.detail1c_webview) != null) {
			try {
				((WebView) this.findViewById(R.id.detail1c_webview))
						.loadUrl("about:blank"); // 设置空白页
				Method method = WebView.class.getMethod(name);
				method.invoke((WebView) this.findViewById(R.id.detail1c_webview));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击事件监听
	 * 
	 * 
	 */
	private class EventListener implements View.OnClickListener {
		private Context context;

		public EventListener(Context context) {
			this.context = context;
		}

		/**
		 * 点击类型
		 * 
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			int count_id = content.getId();
			// Each action uses the item id after RequestParams.getIdLong converts it, the same
			// form loadStatus sends.
			String target_Id = RequestParams.getIdLong("" + count_id);

			switch (v.getId()) {
			case R.id.detail1c_favorites:
				UserActionUtils.actFavorites(getContext(), target_Id, Detail1c.this);
				break;
			case R.id.detail1c_join:
				UserActionUtils.actJoin(getContext(), target_Id, Detail1c.this);
				break;
			case R.id.detail1c_comment:
				UserActionUtils.actCommentWithNewPage(target_Id, "评论");
				break;
			}
		}
	}
	
	/**
	 * Sends a GET for this item's action status; the reply goes to statusResultCallback, which
	 * calls updateStatus.
	 */
	private void loadStatus() {
		int count_id = content.getId();
		String target_Id = RequestParams.getIdLong("" + count_id);
		String url = RequestParams.getRequestAcitveStatus(target_Id);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(statusResultCallback);
		requestor.request();
	}
	
	private void updateStatus() {
		// Both icons are reset to normal first, so an empty list shows neither favorited nor
		// joined; each matching entry then marks its icon as pressed.
		mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect);
		mJoinImgButton.setBackgroundResource(R.drawable.menu_join);
		for(Status status:mStatusList) {
			String type = status.getActionType();
			if(type != null) {
				if(type.equals("ACTIVITIES_FAV")) {
					mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect_press);
				}
				
				if(type.equals("ACTIVITIES_JOIN")) {
					mJoinImgButton.setBackgroundResource(R.drawable.menu_join_press);
				}
			}
		}
	}

	@Override
	public void onPreJoin(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	@Override
	public void onPostJoin(int action, boolean flag, String arg) {
		// Only a successful join is recorded: arg, when present, is shown as a gold notice instead
		// of the default text, then the join is stored locally and the status is fetched again.
		if(flag) {
			if(arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			provider.addJoin(content);
			loadStatus();
		}
	}

	@Override
	public void onPreFavorites(int action) {
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	@Override
	public void OnPostFavorites(int action, boolean flag, String arg) {
		// Same flow as a join: on success the favorite is stored in the provider and loadStatus
		// redraws the icons from the server.
		if(flag) {
			if(arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			provider.addFavorite(content);
			loadStatus();
		}
	}
}
