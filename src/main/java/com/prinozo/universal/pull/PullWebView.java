/*
 * Wraps a WebView that fills this frame and loads the URL held in a MessageBody's content, with
 * zoom, wide viewport and JavaScript turned on. Without a body or content, no WebView is created
 * and the frame stays empty.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PullWebView extends FrameLayout {

	private WebView mWebView = null;

	private MessageBody mMessageContentBean = null;

	public PullWebView(Context context, MessageBody messageContentBean) {
		super(context);
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.mMessageContentBean = messageContentBean;
		initMySelf();
	}

	/**
	 * Creates no WebView, and initMySelf would return early here because the body is null.
	 */
	public PullWebView(Context context) {
		super(context);
	}

	public void initMySelf(){
		if (mMessageContentBean == null || mMessageContentBean.getContent() == null) {
			return;
		}
		mWebView = new WebView(this.getContext());
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setUseWideViewPort(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setBuiltInZoomControls(true);
		webSetting.setSupportZoom(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setJavaScriptEnabled(true);
		// Loading the URL in the same view and returning true keeps followed links inside this
		// WebView instead of handing them to another app.
		mWebView.setWebViewClient(new WebViewClient(){

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		mWebView.loadUrl(mMessageContentBean.getContent());
		this.addView(mWebView);
	}
}
