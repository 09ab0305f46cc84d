/*
 * Runs a GET request for one view on a worker thread. It first tries a cached response and checks
 * it, fetches from the server when nothing usable is cached, stores fresh results, and posts
 * either the bytes or an error code to the main activity's handler.
 */
package com.prinozo.universal.task;

import android.content.Context;
import android.os.Message;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.task.common.HttpClientExecutor;

public class GetTask extends Task{

	public GetTask(ViewBean mViewBean,Context context) {
		super(mViewBean,context);
	}

	@Override
	public void run() {
		byte[] byteArrayResponse = null;
		if (this.getViewBean().getRequestParameters() != null
				&& this.getViewBean().getRequestParameters().length > 0) {
			// The cache key is the data style concatenated with the parameters as a string; for
			// example, style 12 with parameter bytes "abc" gives "12abc".
			byteArrayResponse = this.getLoader().getCacheObject(
					this.getViewBean().getRequestDataStyle()
							+ new String(this.getViewBean()
									.getRequestParameters()));
			if (byteArrayResponse != null) {
				// A cached hit is thrown away when checkResultError returns false, which forces
				// the network fetch below.
				if (!UnZipDataFactroy.checkResultError(this.getContext(),
						this.getViewBean().getRequestDataStyle(),
						this.getViewBean().getRequestParameters())) {
					byteArrayResponse = null;
				}
			}
		}
		if (byteArrayResponse == null) {
			byteArrayResponse = HttpClientExecutor.getInstance().executeGet(
					this.getViewBean().getRequestDataStyle(),
					this.getViewBean().getRequestParameters());
			// The result is cached only when parameters exist, since the key is built from them.
			if (byteArrayResponse != null
					&& this.getViewBean().getRequestParameters() != null)
				this.getLoader().add(
						this.getViewBean().getRequestDataStyle()
								+ new String(this.getViewBean()
										.getRequestParameters()),
						byteArrayResponse);
		}
		if (byteArrayResponse != null) {
			// The handler receives the view id in what, the data style in arg1, the filter in arg2
			// and the raw bytes in obj.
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
