/*
 * Shows a three-tab page where each radio button reveals one of three ListViews from the tab_grid
 * layout and hides the other two. The context-only constructor inflates the layout and wires the
 * views at once. The three-argument constructor only inflates it, leaving the buttons and lists
 * null until initView runs. No data is loaded or bound here, because the message and callback
 * hooks are empty.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1512.R;

public class TabGridView extends RootView implements OnClickListener {

	private RadioButton mRadionButton1 = null;
	private RadioButton mRadionButton2 = null;
	private RadioButton mRadionButton3 = null;

	private ListView mListView1 = null;
	private ListView mListView2 = null;
	private ListView mListView3 = null;

	public TabGridView(Context context) {
		super(context);
		setDisplayView(R.layout.tab_grid);
		initView();
	}

	public TabGridView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		setDisplayView(R.layout.tab_grid);
	}

	@Override
	public void initView() {

		// Each lookup is used without a null check, so tab_grid must define all six ids.
		mRadionButton1 = (RadioButton) findViewById(R.id.tab_grid_button1);
		mRadionButton2 = (RadioButton) findViewById(R.id.tab_grid_button2);
		mRadionButton3 = (RadioButton) findViewById(R.id.tab_grid_button3);

		mRadionButton1.setOnClickListener(this);
		mRadionButton2.setOnClickListener(this);
		mRadionButton3.setOnClickListener(this);

		mListView1 = (ListView) findViewById(R.id.tab_grid_content1);
		mListView2 = (ListView) findViewById(R.id.tab_grid_content2);
		mListView3 = (ListView) findViewById(R.id.tab_grid_content3);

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

		// GONE takes the hidden lists out of layout, so they hold no space while another tab is
		// shown.
		case R.id.tab_grid_button1: {
			mListView1.setVisibility(VISIBLE);
			mListView2.setVisibility(GONE);
			mListView3.setVisibility(GONE);

			break;

		}

		case R.id.tab_grid_button2: {
			mListView1.setVisibility(GONE);
			mListView2.setVisibility(VISIBLE);
			mListView3.setVisibility(GONE);

			break;

		}
		case R.id.tab_grid_button3: {
			mListView1.setVisibility(GONE);
			mListView2.setVisibility(GONE);
			mListView3.setVisibility(VISIBLE);

			break;

		}

		default:
			break;
		}
	}
}
