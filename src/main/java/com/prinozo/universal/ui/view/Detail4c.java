/*
 * Shows a content item's house details in a full-size grid, fetched from the server as a protobuf
 * response. initParams tags the view bean with the house-detail command, builds its parameters and
 * sends the request. handlerMessage decodes the reply and installs a Detail4cAdapter on both this
 * view and the grid. onRefresh drops the cached entry before it sends the same request again.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.view.adapter.Detail4cAdapter;
import com.prinozo.universal1512.R;

public class Detail4c extends RootView {
	private GridView mGridView = null;
	private Detail4cAdapter mAdapter = null;

	/**
	 * Builds the layout right away, so mGridView is set before initParams sends any request.
	 */
	public Detail4c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		initView();
	}

	@Override
	public void initView() {
		this.setDisplayView(R.layout.grid3_view);
		mGridView = (GridView) this.findViewById(R.id.grid3_style);
		// -1 is MATCH_PARENT, so the view fills its parent in both directions.
		this.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
	}

	@Override
	public void initParams() {
		this.getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PBHouseContentDetailCMD.getNumber());
		this.getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), this.getViewBean(), null));
		this.sendHttpRequest(this.getViewBean());
	}

	@Override
	public void handlerMessage(Message msg) {
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// Bytes are decoded only when the bean still carries the house-detail command. If
		// checkResultError returns false, an error toast is shown and nothing is decoded.
		if (msg.obj instanceof byte[]) {
			if (((byte[]) msg.obj).length > 0) {
				if (PbUniversal.PBCMD.PBHouseContentDetailCMD.getNumber() == this.getViewBean().getRequestDataStyle()) {
					if (!UnZipDataFactroy.checkResultError(getContext(), this.getViewBean().getRequestDataStyle(), ((byte[]) msg.obj))) {
						Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
					} else {
						PbUniversal.PBHouseContentDetailSC pBHouseContentDetailSC = (PbUniversal.PBHouseContentDetailSC) UnZipDataFactroy.factroy(getContext(),
								this.getViewBean().getRequestDataStyle(), ((byte[]) msg.obj));
						// Each good response creates a new adapter, which replaces the previous
						// one on both this view and the grid.
						mAdapter = new Detail4cAdapter(getContext(), pBHouseContentDetailSC, this, getViewBean().getDataBean());
						this.setAdapter(mAdapter);
						mGridView.setAdapter(mAdapter);
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		if (getViewBean() != null) {
			// Removes the cached object for this bean's cache name first, then builds and sends
			// the request the same way initParams does.
			DataLoader.getInstance(getContext()).removeCacheObject(getViewBean().getCacheName());
			getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PBHouseContentDetailCMD.getNumber());
			getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), this.getViewBean(), null));
			this.sendHttpRequest(this.getViewBean());
		}
	}

}
