package com.prinozo.universal.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1512.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends RootView {

    private WebView mWebView = null;
    /**
     * Start URL taken from params[0] with single quotes removed. It stays empty when no params are
     * supplied, and isSameHost compares the host of every later link against it.
     */
    private String uri = "";
    /**
     * Optional second param, used only as the share target in forwardMessage.
     */
    private String targetId = "";

    public MyWebView(Context context) {
        super(context);
        initMySelf();
    }

    public MyWebView(Context contex, ViewBean viewBean, boolean isRefrsh) {
        super(contex, viewBean, isRefrsh);
        initMySelf();
    }

    public void initMySelf() {
        setDisplayView(R.layout.my_webview);

        mWebView = (WebView) findViewById(R.id.my_webview_id);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLightTouchEnabled(true);
        // The bridge is added before the first load, so the start page can already call it.
        addLocalJSAndroidJar();

        if (getViewBean().getParams() != null && getViewBean().getParams().length > 0) {
            Object[] objs = getViewBean().getParams();
            if (objs == null) {
                uri = "";
                targetId = "";
            } else {
                int count = objs.length;
                if (count > 0) {
                    // The casts assume params[0] and params[1] are Strings. A URL wrapped in
                    // single quotes is loaded without them.
                    uri = ((String) getViewBean().getParams()[0]).replace("'", "");
                    if (count > 1) {
                        targetId = (String) getViewBean().getParams()[1];
                    }
                }
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 以gotoapp://8开头时跳转到支付结果页面
                if (url.startsWith("gotoapp://8")) {
                    toPayResultView(url);
                    return true;
                }
                Log.i("alipay", "url: " + url);
                // The bridge is kept only while navigation stays on the start host. A same-host
                // link adds it again, and a link to any other host removes it where the platform
                // supports removal; on older platforms it stays in place.
                if (isSameHost(url)) {
                    addLocalJSAndroidJar();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // removeJavascriptInterface exists from API 11 on.
                    mWebView.removeJavascriptInterface(LOCAL_JS_JAR);
                }
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        mWebView.loadUrl(uri);

    }

    /**
     * 跳转到支付结果页面
     * 
     * @param url
     */
    private void toPayResultView(final String url) {
        // The URL may carry HTML-escaped ampersands. They are unescaped before the query is parsed
        // into a Bundle, so that out_trade_no is found as its own key.
        String str = url.replace("&amp;", "&");
        final OrderSnBean osb = new OrderSnBean();
        Bundle urlParams = HttpUtils.url2Bundle(str);
        String orderId = urlParams.getString("out_trade_no");
        osb.setOrderSn(orderId);
        final PageBean pageBean = new PageBean();
        final ViewBean viewBean = new ViewBean();
        // 查询订单状态的url : 从url中截取商家网站订单号.
        String title;
        // Success depends only on the substring result=success appearing anywhere in the URL. Any
        // other URL, including one with no result key, gets the failure title and status "2001".
        if (url.contains("result=success")) {
            title = "支付成功";
            osb.setPayStatus("2000");
        } else {
            title = "支付失败";
            osb.setPayStatus("2001");
        }
        osb.setPaymentType(String.valueOf(1));
        String requestPath = RequestParams.getOrderStatus(orderId);
        pageBean.setRefreshVisibility(View.GONE);
        pageBean.setPayOderVisibility(View.GONE);
        pageBean.setTitleVisibility(View.VISIBLE);
        pageBean.setShareVisibility(View.GONE);
        pageBean.setCartVisibility(View.GONE);
        pageBean.setPageTitle(title);
        pageBean.setFlag(View.GONE);
        // The result page is shown only when the order status query answers with a non-empty JSON
        // array, whose first element supplies the total price. An empty array or malformed JSON
        // leaves the user on the web page.
        Requestor requestor = new Requestor(requestPath, null, Requestor.Type.GET, false, getContext());
        requestor.setResultCallback(new ResultCallbackAction() {
            public void rc2000(RequestResult result) {
                String data = result.getResponse();
                try {
                    JSONArray array = new JSONArray(data);
                    if (array.length() > 0) {
                        JSONObject jboj = array.getJSONObject(0);
                        osb.setTotalPrice(jboj.optString("totalPrice"));
                        // The result page has a single child view with id and style -1028, and its
                        // param list holds only the order bean built above.
                        viewBean.setViewId(-1028);
                        viewBean.setViewStyle(-1028);
                        ArrayList<OrderSnBean> params = new ArrayList<OrderSnBean>();
                        params.add(osb);
                        viewBean.setParam(params);
                        pageBean.getListChild().add(viewBean);
                        MainActivity.sMainActivity.setCurrentPageView(pageBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            };
        });
        requestor.request();
    }

    public WebView getmWebView() {
        return mWebView;
    }

    @Override
    public void initView() {

    }

    private static final String LOCAL_JS_JAR = "universal";

    private void addLocalJSAndroidJar() {
        JsAndroidImp jai = new JsAndroidImp(getContext());

        mWebView.addJavascriptInterface(jai, LOCAL_JS_JAR);
    }

    /**
     * Compares hosts case-insensitively, so two hosts that differ only in letter case match. If
     * the start URL has no host, as when it is empty, no link matches.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(uri).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * resumeTimers and pauseTimers act on the JavaScript and layout timers of every WebView in the
     * process, not only this one. While this view is stopped, timers in all of the app's WebViews
     * stay paused.
     */
    @Override
    public void onResume() {
        ((WebView) findViewById(R.id.my_webview_id)).resumeTimers();
    }

    @Override
    public void onStop() {
        ((WebView) findViewById(R.id.my_webview_id)).pauseTimers();
    }

    /**
     * First blanks the page, then looks up a public no-argument WebView method by name through
     * reflection and invokes it. A missing method or a failed call is printed and otherwise
     * ignored, and nothing happens if the view is not found.
     */
    private void callHiddenWebViewMethod(String name) {
        if ((WebView) findViewById(R.id.my_webview_id) != null) {
            try {
                ((WebView) findViewById(R.id.my_webview_id)).loadUrl("about:blank");
                Method method = WebView.class.getMethod(name);
                method.invoke((WebView) findViewById(R.id.my_webview_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void forwardMessage() {
        // Uses the title of the page group that holds this view, so the view must be attached to a
        // page view group when sharing. The dialog gets the target id and the start URL, not the
        // URL currently displayed.
        String title = getPageViewGroup().getPageBean().getPageTitle();
        String[] parmas = ShareUtils.getShareStringArray(getContext(), title);
        String msg = ShareUtils.getShareContentFormat(getContext(), parmas);
        DialogUtils.showShareMediaDialog(getContext(), title, msg, targetId, null, uri);
    }
}
