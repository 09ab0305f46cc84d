package com.prinozo.universal.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;

/**
 * 分享一个 DataBean：按 detailPageType 决定分享什么，再打开分享方式对话框（微博、短信、邮件、微信）。
 * detailPageType 为 -1 或没有数据时分享应用本身（描述加下载地址，同 MyOnClickListener 的 5 号动作）；
 * 其他分享内容本身（标题按 share_format 排版，链接为详情页地址，目标 ID 为内容 ID）。
 */
public class ShareHandler {

	private Context mContext;
	private String mTitle;
	private String mMsg;
	private String mTargetId;
	private String mUrl;

	private ShareHandler(Context context) {
		mContext = context;
	}

	public static ShareHandler getHandler(Context context, DataBean dataBean) {
		ShareHandler handler = new ShareHandler(context);
		String shareUrl = ((UniversalApplication) context.getApplicationContext()).getShareUrl();
		if (dataBean == null) {
			String name = ((UniversalApplication) context.getApplicationContext()).getAppName();
			handler.mTitle = name;
			handler.mMsg = ShareUtils.getShareContentFormat(context,
					ShareUtils.getShareStringArray(context, name));
			handler.mTargetId = "";
			handler.mUrl = shareUrl;
		} else if (dataBean.getDetailPageType() == -1) {
			handler.mTitle = dataBean.getTitle();
			handler.mMsg = dataBean.getDescribe() + shareUrl;
			handler.mTargetId = "";
			handler.mUrl = shareUrl;
		} else {
			handler.mTitle = dataBean.getTitle();
			handler.mMsg = ShareUtils.getShareContentFormat(context,
					ShareUtils.getShareStringArray(context, dataBean.getTitle()));
			handler.mTargetId = dataBean.getId() < 0 ? ""
					: RequestParams.getIdLong(dataBean.getId() + "");
			handler.mUrl = TextUtils.isEmpty(dataBean.getDetailPageUrl()) ? shareUrl
					: dataBean.getDetailPageUrl();
		}
		return handler;
	}

	public void handle() {
		DialogUtils.showShareMediaDialog(mContext, mTitle, mMsg, mTargetId, null, mUrl);
	}

}
