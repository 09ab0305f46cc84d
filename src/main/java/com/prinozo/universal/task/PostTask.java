/*
 * Runs a POST request for one view. Unless a refresh is requested, it first tries the cached
 * response stored under the view's cache name. On a refresh or a cache miss it posts to the server
 * and replaces the cache entry, and if the post yields nothing it falls back to the cache again.
 * The result bytes or an error code go to the main activity's handler in the same layout GetTask
 * uses.
 */
package com.prinozo.universal.task;

import android.content.Context;
import android.os.Message;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.task.common.HttpClientExecutor;

public class PostTask extends Task{

	/**
	 * A refresh skips only the first cache read; the fallback read after a failed post still runs.
	 */
	boolean isRefresh = false;
	
	public PostTask(ViewBean mViewBean,Context context,boolean isRefresh) {
		super(mViewBean,context);
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		byte[] byteArrayResponse = null;

		if (isRefresh == true) {
			byteArrayResponse = null;
		} else if (this.getViewBean().getRequestParameters() != null
				&& this.getViewBean().getRequestParameters().length > 0) {
			byteArrayResponse = this.getLoader().getCacheObject(
					this.getViewBean().getCacheName());
			if (byteArrayResponse != null) {
				if (!UnZipDataFactroy.checkResultError(this.getContext(),
						this.getViewBean().getRequestDataStyle(),
						this.getViewBean().getRequestParameters())) {
					byteArrayResponse = null;
				}
			}
		}

		if (byteArrayResponse == null) {
			byteArrayResponse = HttpClientExecutor.getInstance().executePost(
					this.getViewBean().getRequestDataStyle(),
					this.getViewBean().getRequestParameters());
			if (byteArrayResponse != null) {
				// Results are stored only when the cache name is non-empty. Removing the old entry
				// before adding the new one replaces it.
				if (!"".equals(this.getViewBean().getCacheName())) {
					this.getLoader().removeCacheObject(
							this.getViewBean().getCacheName());
					this.getLoader().add(this.getViewBean().getCacheName(),
							byteArrayResponse);
				}
			}
		}

		// This fallback lets a refreshed or failed request still deliver cached data when the post
		// returns null, again subject to checkResultError.
		if (byteArrayResponse == null
				&& this.getViewBean().getRequestParameters() != null
				&& this.getViewBean().getRequestParameters().length > 0) {
			byteArrayResponse = this.getLoader().getCacheObject(
					this.getViewBean().getCacheName());
			if (byteArrayResponse != null) {
				if (!UnZipDataFactroy.checkResultError(this.getContext(),
						this.getViewBean().getRequestDataStyle(),
						this.getViewBean().getRequestParameters())) {
					byteArrayResponse = null;
				}
			}
		}

		if (byteArrayResponse != null) {
			// Sends what = view id, arg1 = data style, arg2 = filter, obj = bytes.
			Message msg = MainActivity.sMainActivity.mHandler.obtainMessage();
			msg.what = this.getViewBean().getViewId();
			msg.arg1 = this.getViewBean().getRequestDataStyle();
			msg.arg2 = this.getViewBean().getFilter();
			msg.obj = byteArrayResponse;
			msg.sendToTarget();
		} else {
			Message msg = MainActivity.sMainActivity.mHandler.obtainMessage();
			msg.what = HttpClientExecutor.DEFAULT_RESPONSE_ERROR;
			msg.sendToTarget();
		}
	}

}
