/*
 * Shows a three-tab page where each radio button reveals one of three GridViews from the tab_list
 * layout and hides the other two. The context-only constructor inflates the layout and wires the
 * views at once. The three-argument constructor only inflates it, leaving the buttons and grids
 * null until initView runs. No data is loaded or bound here, because the message and callback
 * hooks are empty.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RadioButton;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1512.R;

public class TabListView extends RootView implements OnClickListener {

	private RadioButton mRadionButton1 = null;
	private RadioButton mRadionButton2 = null;
	private RadioButton mRadionButton3 = null;

	private GridView mGridView1 = null;
	private GridView mGridView2 = null;
	private GridView mGridView3 = null;

	public TabListView(Context context) {
		super(context);
		setDisplayView(R.layout.tab_list);
		initView();
	}

	public TabListView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		setDisplayView(R.layout.tab_list);
	}

	@Override
	public void initView() {

		mRadionButton1 = (RadioButton) findViewById(R.id.tab_grid_button1);
		mRadionButton2 = (RadioButton) findViewById(R.id.tab_grid_button2);
		mRadionButton3 = (RadioButton) findViewById(R.id.tab_grid_button3);

		mRadionButton1.setOnClickListener(this);
		mRadionButton2.setOnClickListener(this);
		mRadionButton3.setOnClickListener(this);

		// The grids are looked up by the tab_grid_* ids, so the tab_list layout must define them
		// under those names.
		mGridView1 = (GridView) findViewById(R.id.tab_grid_content1);
		mGridView2 = (GridView) findViewById(R.id.tab_grid_content2);
		mGridView3 = (GridView) findViewById(R.id.tab_grid_content3);
	}

	@Override
	public void initParams() {

	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// GONE takes the hidden grids out of layout, so they hold no space while another tab is
		// shown.
		case R.id.tab_grid_button1: {
			mGridView1.setVisibility(VISIBLE);
			mGridView2.setVisibility(GONE);
			mGridView3.setVisibility(GONE);

			break;

		}

		case R.id.tab_grid_button2: {
			mGridView1.setVisibility(GONE);
			mGridView2.setVisibility(VISIBLE);
			mGridView3.setVisibility(GONE);

			break;

		}
		case R.id.tab_grid_button3: {
			mGridView1.setVisibility(GONE);
			mGridView2.setVisibility(GONE);
			mGridView3.setVisibility(VISIBLE);

			break;

		}

		default:
			break;
		}
	}
}
