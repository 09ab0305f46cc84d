/*
 * Builds a search form from a server description and hands search results to a new list page. On
 * construction it requests the search fields; handlerMessage tells each response apart by the
 * command number in msg.arg1, and for the field response inflates one spinner per field, reveals
 * the form and wires both submit buttons. The shared params list has a fixed layout: three entries
 * per spinner, appended by each listener's constructor in field order, then one keyword slot that
 * the buttons overwrite before sending. A search response becomes a page with a single list view,
 * passed to the main activity.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.SpinnerBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends RootView {
	private LinearLayout mSpinnerContainer = null;
	private LinearLayout mEditContainer = null;
	private EditText mEditText = null;
	private Button mSearchButton1 = null;
	private Button mSearchButton2 = null;
	/**
	 * Flat parameter list shared with every spinner listener; for n fields it holds 3n+1 entries,
	 * e.g. two fields give [id0, type0, -1, id1, type1, -1, keyword], with the keyword always
	 * last.
	 */
	private List<String> params = null;
	private LinearLayout mProgressBar = null;

	public SearchView(Context context, ViewBean bean, boolean isFromCache) {
		super(context, bean, isFromCache);
		initMyView();
	}

	private void initMyView() {
		setDisplayView(R.layout.search1_view);

		// Created before the request goes out, so the listeners and buttons built later in
		// handlerMessage all write into this same list.
		params = new ArrayList<String>();

		mSpinnerContainer = (LinearLayout) findViewById(R.id.search1_custom_container);
		mEditContainer = (LinearLayout) findViewById(R.id.search1_view_edit_container);
		mEditText = (EditText) findViewById(R.id.search1_edit_text);
		mSearchButton1 = (Button) findViewById(R.id.search1_submmit_button1);
		mSearchButton2 = (Button) findViewById(R.id.search1_submmit_button2);
		mProgressBar = (LinearLayout) findViewById(R.id.search1_progressBar);

		// request the search fields
		getViewBean().setRequestDataStyle(
				PbUniversal.PBCMD.PBContentSearchField.getNumber());
		// The field request is built from this view's own bean with no extra parameters; its
		// response comes back through handlerMessage with arg1 set to the search-field command.
		getViewBean().setRequestParameters(
				ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}

	@Override
	public void initView() {
	}

	@Override
	public void handlerMessage(Message msg) {
		// The notice is dismissed before any check, so even an empty or failed response clears it.
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}

		// get data is empty
		if (!(msg.obj instanceof byte[]) || ((byte[]) msg.obj).length <= 0) {
			// Non-byte or zero-length payloads are dropped silently, leaving the progress bar and
			// the form as they were.
			return;
		}

		// Only the command number in arg1 separates the two responses; any other number matches
		// neither branch and is ignored.
		if (PbUniversal.PBCMD.PBContentSearchField.getNumber() == msg.arg1) {
			// check the field of result is error
			if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1,
					(byte[]) msg.obj)) {
				// On a failed field request the form stays hidden and only the progress indicator
				// is removed.
				Toast.makeText(getContext(), R.string.request_error,
						Toast.LENGTH_LONG).show();
				mProgressBar.setVisibility(View.GONE);
				return;
			}

			// init searchview
			mEditContainer.setVisibility(View.VISIBLE);
			mSpinnerContainer.setVisibility(View.VISIBLE);
			// Only the second submit button is revealed here, although both buttons get the same
			// click behaviour below.
			mSearchButton2.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);

			// get the result
			PbUniversal.PBContentSearchFieldSC mPBContentSearchFieldSC = (PbUniversal.PBContentSearchFieldSC) UnZipDataFactroy
					.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
			// A null decode result skips spinner creation and button wiring altogether.
			if (mPBContentSearchFieldSC != null) {
				PbUniversalBasic.PbForSearchFieldList mPbForSearchFieldList = mPBContentSearchFieldSC
						.getPbForSearchFieldList();
				if (mPbForSearchFieldList != null) {
					for (int i = 0; i < mPbForSearchFieldList
							.getPbForSearchFieldCount(); i++) {
						// Each field gets its own inflated row holding one spinner, appended to
						// the container in field order.
						LinearLayout tempLayout = (LinearLayout) LayoutInflater
								.from(getContext()).inflate(
										R.layout.search1_spinner, null);
						Spinner spinner = (Spinner) tempLayout
								.findViewById(R.id.search1_spinner);

						PbUniversalBasic.PbSearchFieldBasic mPbSearchFieldBasic = mPbForSearchFieldList
								.getPbForSearchField(i).getPbSearchFieldBasic();
						PbUniversalBasic.PbSelectOptionList mPbSelectOptionList = mPbForSearchFieldList
								.getPbForSearchField(i).getPbSelectOptionList();
						List<SpinnerBean> list = new ArrayList<SpinnerBean>();
						// The first option is a placeholder showing the field's attribute name
						// with id -1, matching the "-1" the listener stores at first, so picking
						// it stores the same value as picking nothing.
						SpinnerBean defaultSpinnerBean = new SpinnerBean();
						defaultSpinnerBean.setId(-1);
						defaultSpinnerBean.setText(mPbForSearchFieldList
								.getPbForSearchField(i).getVarAttrName());
						list.add(defaultSpinnerBean);
						// Options keep server order; option j lands at spinner position j+1
						// because of the placeholder.
						for (int j = 0; j < mPbSelectOptionList
								.getPbSelectOptionCount(); j++) {
							SpinnerBean mSpinnerBean = new SpinnerBean();
							mSpinnerBean.setId(mPbSelectOptionList
									.getPbSelectOption(j).getOptionKey());
							mSpinnerBean.setText(mPbSelectOptionList
									.getPbSelectOption(j).getOptionValue());
							list.add(mSpinnerBean);
						}
						// ArrayAdapter renders each SpinnerBean through its toString() in both the
						// closed spinner and the drop-down.
						ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(
								getContext(), android.R.layout.simple_spinner_item, list);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(adapter);
						// Constructing the listener appends this field's three params entries, so
						// fields must be wired in loop order for index i*3 to point at them.
						spinner.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(
								mPbSearchFieldBasic.getIntAttrId(),
								mPbSearchFieldBasic.getIntAttrType(), list, i,
								params));
						mSpinnerContainer.addView(tempLayout);
					}
					// The keyword slot is appended after every field's triple so it sits at the
					// last index; it starts with whatever text the field holds now.
					if (mEditText.getText().toString() != null) {
						params.add(mEditText.getText().toString());
					} else {
						params.add("");
					}
				}
				// Both buttons copy the current text into the last params slot and issue a
				// search-command request under the same view id; the spinner selections stay in
				// params, but only the keyword reaches the parameter factory.
				mSearchButton1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewBean viewBean = new ViewBean();
						viewBean.setViewId(getViewBean().getViewId());
						if (mEditText.getText().toString() != null) {
							params.set(params.size() - 1, mEditText.getText()
									.toString());
						}
						viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD
								.getNumber());
						// The keyword and the first page, as SearchViewNewResult sends them.
						String[] tempStr = { params.get(params.size() - 1), "0" };
						viewBean.setRequestParameters(ParametersFactroy
								.factroy(getContext(), viewBean, tempStr));
						sendHttpRequest(viewBean);
					}
				});
				mSearchButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewBean viewBean = new ViewBean();
						viewBean.setViewId(getViewBean().getViewId());
						if (mEditText.getText().toString() != null) {
							params.set(params.size() - 1, mEditText.getText()
									.toString());
						}
						viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD
								.getNumber());
						String[] tempStr = { params.get(params.size() - 1), "0" };
						viewBean.setRequestParameters(ParametersFactroy
								.factroy(getContext(), viewBean, tempStr));
						sendHttpRequest(viewBean);
					}
				});
			}
		} else if (PbUniversal.PBCMD.PBContentSearchCMD.getNumber() == msg.arg1) {
			// check the field of result is error
			if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1,
					(byte[]) msg.obj)) {
				if (getPageViewGroup() != null) {
					getPageViewGroup().dismissNoticer();
				}
				// Shown when the server reports a failed search, telling the user nothing was
				// found; no result page is opened.
				Toast.makeText(getContext(), R.string.search_result_null,
						Toast.LENGTH_LONG).show();
				return;
			}

			// get the result
			PbUniversal.PBContentSearchSC mPBContentSearchSC = (PbUniversal.PBContentSearchSC) UnZipDataFactroy
					.factroy(getContext(), msg.arg1, (byte[]) msg.obj);

			// show the result list in a new page
			PageBean mPageBean = new PageBean();
			// The result page hides its refresh control.
			mPageBean.setRefreshVisibility(View.GONE);

			ViewBean mViewBean = new ViewBean();
			// The results are wrapped in one view bean with style 2001, whose list data is built
			// from the response's page content list.
			mViewBean.setViewStyle(2001);
			mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(),
					null, mPBContentSearchSC.getPbAppPageContentList(), null,
					null));

			mPageBean.getListChild().add(mViewBean);
			// Navigation goes through the main activity's static instance, which receives the
			// result page as its current page.
			MainActivity.sMainActivity.setCurrentPageView(mPageBean);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh only drops this view's cached object, keyed by its cache name; it sends no new
		// request itself.
		DataLoader.getInstance(getContext()).removeCacheObject(
				getViewBean().getCacheName());
	}

	/**
	 * One listener per spinner, recording the chosen option id in params at slot
	 * parentPosition*3+2.
	 */
	class MySpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private int id = -1;
		private int type = -1;
		private int parentPosition = -1;
		private int temp = 0;
		private List<SpinnerBean> list = null;
		private List<String> params = null;

		public MySpinnerOnItemSelectedListener(int id, int type,
				List<SpinnerBean> list, int position, List<String> mList) {
			this.id = id;
			this.type = type;
			this.list = list;
			this.parentPosition = position;
			// temp is the start of this field's triple; the field at index 2 gets temp 6 and
			// writes its selection to index 8.
			this.temp = this.parentPosition * 3;
			this.params = mList;
			// The triple is appended at construction: attribute id, attribute type, then "-1"
			// until an option is selected.
			this.params.add(this.id + "");
			this.params.add(this.type + "");
			this.params.add("-1");
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes this listener's own option list, placeholder included, so choosing
			// the placeholder writes "-1" again.
			params.set(temp + 2, this.list.get(position).getId() + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
