/*
 * First login screen with one commit button. Pressing it hands the main activity a new page
 * holding one empty ViewBean to show.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1512.R;

/**
 * 第一个登陆界面
 */
public class Login1View extends RootView {
	private Button commitBtn = null;
	private Handler handler = null;

	public Login1View(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);

	}

	/**
	 * Builds the view with no ViewBean and without refresh mode.
	 */
	public Login1View(Context context) {
		this(context, null, false);
	}

	@Override
	public void initView() {
		// The layout is set here rather than in the constructor. The commit listener receives the
		// current value of the handler field.
		setDisplayView(R.layout.login1);
		commitBtn = (Button) findViewById(R.id.login1_commit);
		CommitListener listener = new CommitListener(handler);
		commitBtn.setOnClickListener(listener);

	}

	/**
	 * 提交按钮监听
	 */
	protected class CommitListener implements View.OnClickListener {
		private Handler mHandler = null;

		public CommitListener(Handler handler) {
			mHandler = handler;
		}

		@Override
		public void onClick(View v) {
			// Only the login1_commit id is handled. Each press builds a new page and view bean.
			switch (v.getId()) {
			case R.id.login1_commit: {
				PageBean mPageBean = new PageBean();
				ViewBean mViewBean = new ViewBean();
				mPageBean.getListChild().add(mViewBean);
				MainActivity.sMainActivity.setCurrentPageView(mPageBean);
			}
				break;
			}
		}
	}
}
