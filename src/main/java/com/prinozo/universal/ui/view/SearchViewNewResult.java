/*
 * Runs a paged search page that shows results either as e-commerce goods or as page content items,
 * depending on the active search type. The constructor reads the keyword and type from the view
 * bean's JSON parameter. initMyView then builds the search types from the first data bean's
 * "searchContent" array, picks the one matching that type, and starts the first search. Type 1
 * fetches JSON over HTTP on a worker thread and mHandler appends the goods; type 2 sends a
 * protobuf request whose reply handlerMessage appends. Scrolling to the last row asks for the next
 * page while isLoading guards against overlap, and the search button resets paging and both lists.
 */
package com.prinozo.universal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewNewResult extends RootView implements View.OnClickListener
{
	public static String SEARCH_API = "/ec/product/search";
	private SearchType mDefaultType;

	private EditText mInputField;

	private ImageButton mSearchType;

	private ImageButton mSearchNow;
	private ImageButton btn_clear;

	private ListView mListView;

	/**
	 * Stays -1 when the parameter JSON lacks "type" or fails to parse; it is only used to pick
	 * mDefaultType by matching each entry's searchType.
	 */
	private int type = -1;//搜索类型

	/**
	 * Paging cursor whose meaning depends on the search type: for type 1 it is the number of goods
	 * loaded, sent as startIndex; for type 2 it counts replies and is sent as the second request
	 * string.
	 */
	private int nextIndex = 0;

	/**
	 * Row total that onScroll compares with the list's rows; type 1 takes it from the reply's
	 * "count", while type 2 derives it in handlerMessage.
	 */
	private int allCount = 0;

	/**
	 * Set when scrolling requests a page and cleared by both reply handlers, so scrolling does not
	 * ask for another page while one is pending.
	 */
	private boolean isLoading = false;

	private List<SearchType> mTypes = new ArrayList<SearchType>();


	private EcommerceGoodsAdapter goodsAdapter = null;

	private ListAdapter listAdapter = null;

	/**
	 * Backing lists handed to the adapters; they are cleared and appended in place so each adapter
	 * keeps seeing the same list object.
	 */
	List<EcommerceDataBean> mECDatalist = new ArrayList<EcommerceDataBean>();
	
	List<DataBean> mContentList = new ArrayList<DataBean>();

	/**
	 * 关键搜索词
	 */
	private String keyWord;

	private ViewBean mViewbean;

	public SearchViewNewResult(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
		mViewbean = viewBean;

		// The parameter must be a JSON object string. A missing "keyWord" leaves the keyword null,
		// and a missing "type" throws, is logged, and leaves type at -1.
		String str = (String) mViewbean.getParam();
		try
		{
			JSONObject jobj = new JSONObject(str);

			if (jobj.has("keyWord"))
			{
				this.keyWord = jobj.getString("keyWord");
			} else
			{
				this.keyWord = null;
			}

			this.type = jobj.getInt("type");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		initMyView();
	}
	
	@Override
	public void handlerMessage(Message msg)
	{
		// Cleared before any check, so an empty or failed reply still lets the next scroll request
		// a page.
		isLoading = false;
		if (getPageViewGroup() != null)
		{
			getPageViewGroup().dismissNoticer();
		}
		
		if (msg.obj instanceof byte[])
		{
			byte[] responseByte = (byte[]) msg.obj;
			if (responseByte.length <= 0)
			{
				return;
			}
			int responseCmd = msg.arg1;

			// Only content-search replies are handled; arg1 holds the command number the reply is
			// matched on.
			if (PbUniversal.PBCMD.PBContentSearchCMD.getNumber() == responseCmd)
			{
				// When the result check fails, a toast is shown and the lists and paging state
				// stay as they were.
				if (!UnZipDataFactroy.checkResultError(getContext(), responseCmd, responseByte))
				{
					Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
					return;
				}
				PbUniversal.PBContentSearchSC pBContentSearchSC = (PbUniversal.PBContentSearchSC) UnZipDataFactroy.factroy(getContext(), responseCmd,
						responseByte);
				List<DataBean> list = DataBeanFactroy.factroy(getContext(), null, pBContentSearchSC.getPbAppPageContentList(),
						null, null);
				// Results are appended, and the adapter over the growing list is built only once.
				mContentList.addAll(list);
				// The identity check also rebuilds the adapter when the list view currently holds
				// the goods adapter, as after a change of type.
				if (listAdapter == null || mListView.getAdapter() != listAdapter)
				{
					listAdapter = new ListAdapter(getContext(), mContentList, this);
					mListView.setAdapter(listAdapter);
				}
				listAdapter.notifyDataSetChanged();
				// Counts replies. After the first page nextIndex is 1 and goes out in the next
				// type 2 request. With 10 new rows, allCount becomes 11, so onScroll still sees
				// more than the 10 rows shown.
				nextIndex++;
				// The reply carries no total: while pages bring rows, one more row may follow.
				allCount = list.isEmpty() ? mContentList.size() : mContentList.size() + 1;
			}
		}
	}

	private void initMyView()
	{
		// The layout must be set first, because the findViewById calls below look inside it.
		this.setDisplayView(R.layout.search_view);

		mSearchType = (ImageButton) findViewById(R.id.search_type);
		mSearchType.setOnClickListener(this);

		mSearchNow = (ImageButton) findViewById(R.id.search_btn);
		mSearchNow.setOnClickListener(this);

		btn_clear = (ImageButton) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);

		mInputField = (EditText) findViewById(R.id.edit_text);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnScrollListener(this);
		try
		{
			// Only the first data bean's describe text is read, and it must be a JSON object
			// holding a "searchContent" array.
			String jsonStr = mViewbean.getListDataBean().get(0).getDescribe();

			JSONObject jObject = new JSONObject(jsonStr);
			 JSONArray jarray = jObject.getJSONArray("searchContent");

			int size = jarray.length();
			for (int index = 0; index < size; index++)
			{
				JSONObject tmp = (JSONObject)jarray.getJSONObject(index);

				// Each entry must carry all five keys. A missing key throws, ending the loop with
				// the earlier entries kept and the hint left unset.
				SearchType sType = new SearchType();

				sType.setAlt(tmp.getString("alt"));
				sType.setSearchType(tmp.getInt("searchType"));
				sType.setAsDefault(tmp.getBoolean("asDefault"));
				sType.setSortBy(tmp.getString("sortBy"));
				sType.setSearchShowName(tmp.getString("searchShowName"));

				// If several entries share the requested type, the last one becomes the default.
				if (sType.getSearchType() == this.type)
				{
					this.mDefaultType = sType;
				}

				mTypes.add(sType);
			}

			if (this.mDefaultType != null)
			{
				mInputField.setHint(this.mDefaultType.getAlt());
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// searchNow reads mDefaultType, so a search starts only if one "searchContent" entry matches type.
		searchNow(keyWord);
	}
	@Override
	public void initView()
	{
		
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.search_type:
			{
				// The picker opens only when there is more than one type to choose from.
				if (mTypes.size() > 1)
				{
					showPopSelectView();
				}

				break;
			}

			case R.id.btn_clear:
			{
				mInputField.setText(null);
				break;
			}

			case R.id.search_btn:
			{
				String content = mInputField.getText().toString();

				// Storing the typed text lets later scroll pages reuse it, and resetting nextIndex
				// and allCount restarts paging from the first page.
				keyWord = content;
				nextIndex = 0;
				allCount = 0;

				mECDatalist.clear();
				mContentList.clear();

				// Whichever adapter is attached is notified, so the old rows disappear before the
				// new results arrive.
				android.widget.ListAdapter adapter = mListView.getAdapter();

				if (adapter != null)
				{
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
				searchNow(content);

				break;
			}

			default:
				break;
		}
	}

	private void searchNow(final String content)
	{
		// Without a chosen search type, no request is made.
		if (mDefaultType == null)
		{
			return;
		}

		switch (mDefaultType.getSearchType())
		{

			case 1:
			{
				// The HTTP call runs off the main thread and reads nextIndex when it runs. The
				// string result is posted to mHandler with what set to the type, and mHandler only
				// appends when what is 1.
				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						Message msg = mHandler.obtainMessage();
						msg.what = mDefaultType.getSearchType();
						String str = loadECData(nextIndex, content);
						msg.obj = str;
						msg.sendToTarget();

					}
				}).start();

				break;
			}
			case 2:
			{
				// A fresh bean carries this view's id and the content-search command number, so
				// ParametersFactroy can build the request bytes from the keyword and nextIndex,
				// which here is a page count.
				ViewBean viewBean = new ViewBean();
				viewBean.setViewId(this.getViewBean().getViewId());
				viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD.getNumber());

				String[] tempStr = { content, String.valueOf(nextIndex) };

				byte[] req = ParametersFactroy.factroy(getContext(), viewBean, tempStr);
				viewBean.setRequestParameters(req);

				sendHttpRequest(viewBean);

				break;
			}

			// Any other type, including 3, which the picker has an icon for, starts no request.
			default:
			{
				break;
			}
		}

	}

	private void showPopSelectView()
	{
		ListView listView = (ListView) View.inflate(getContext(), R.layout.search_popup_view, null);

		final Dialog dialog = new Dialog(getContext(), R.style.dialog_pop_window);

		listView.setAdapter(new SearchPopAdapter());

		dialog.setContentView(listView);

		dialog.setCanceledOnTouchOutside(true);

		Window win = dialog.getWindow();

		WindowManager.LayoutParams params = win.getAttributes();

		win.setGravity(Gravity.LEFT | Gravity.TOP);

		win.setAttributes(params);

		// The popup is placed at the left edge, with its top at the type button's vertical
		// position in the window, and is 250 pixels wide.
		int[] position = new int[2];

		mSearchType.getLocationInWindow(position);

		params.x = 0;

		// 宽
		params.width = 250;

		params.y = position[1];

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> listView, View arg1, int position, long arg3)
			{
				// Choosing a type only changes the default type and the hint; the results already
				// shown stay until the search button is pressed.
				SearchViewNewResult.this.mDefaultType = (SearchType) listView.getAdapter().getItem(position);
				SearchViewNewResult.this.mInputField.setHint(SearchViewNewResult.this.mDefaultType.getAlt());

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Lists every parsed search type for the picker, showing its display name and an icon for
	 * types 1 to 3.
	 */
	class SearchPopAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mTypes.size();
		}

		@Override
		public SearchType getItem(int position)
		{
			return mTypes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on each call instead of reusing convertView.
			View view = View.inflate(getContext(), R.layout.search_type_item, null);

			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);

			SearchType type = getItem(position);

			title.setText(type.getSearchShowName());

			switch (type.getSearchType())
			{
				case 1:
				{
					icon.setImageResource(R.drawable.icon_sp);
					break;
				}
				case 2:
				{
					icon.setImageResource(R.drawable.icon_nr);
					break;
				}
				case 3:
				{
					icon.setImageResource(R.drawable.icon_dp);
					break;
				}

				default:
					break;
			}

			return view;
		}
	}

	/**
	 * Holds one "searchContent" entry as parsed in initMyView.
	 */
	class SearchType
	{
		private String alt;
		private boolean asDefault;
		private String searchShowName;
		private int searchType;
		private String sortBy;
		private String sortOrder;

		public int getSearchType()
		{
			return searchType;
		}

		public void setSearchType(int searchType)
		{
			this.searchType = searchType;
		}

		public String getSearchShowName()
		{
			return searchShowName;
		}

		public void setSearchShowName(String searchShowName)
		{
			this.searchShowName = searchShowName;
		}

		public String getAlt()
		{
			return alt;
		}

		public void setAlt(String alt)
		{
			this.alt = alt;
		}

		public String getSortBy()
		{
			return sortBy;
		}

		public void setSortBy(String sortBy)
		{
			this.sortBy = sortBy;
		}

		public boolean isAsDefault()
		{
			return asDefault;
		}

		public void setAsDefault(boolean asDefault)
		{
			this.asDefault = asDefault;
		}

		public String getSortOrder()
		{
			return sortOrder;
		}

		public void setSortOrder(String sortOrder)
		{
			this.sortOrder = sortOrder;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		// Runs on any scroll state change. The flag set in onScroll, together with a clear
		// isLoading, lets one next-page request through using the stored keyword.
		if (isLastRow && !isLoading)
		{
			isLastRow = false;
			isLoading = true;
			searchNow(keyWord);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// More rows are wanted only when the last row is visible and the server's total exceeds
		// what is shown. With count 35 and 20 rows loaded, another page loads; with 35 loaded,
		// none does.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount) && totalItemCount > 0)
		{
			if (allCount > totalItemCount)
			{
				this.isLastRow = true;

			}
		}
	}

	/**
	 * Runs on the worker thread and blocks on a GET to the configured API base plus SEARCH_API,
	 * asking for 10 goods from index; with 20 goods loaded, startIndex is "20".
	 */
	private String loadECData(int index, String content)
	{
		AppConfiger mConfig = AppConfiger.getAppConfiger();

		Bundle data = new Bundle();

		String url = mConfig.getAPI() + SEARCH_API;

		// An empty or null keyword is left out of the query entirely.
		if (!TextUtils.isEmpty(content))
		{
			data.putString("keyWord", content);
		}

		data.putString("startIndex", String.valueOf(index));
		data.putString("count", String.valueOf(10));
		data.putString("accessToken", UserBean.getInstance().getMyToken());

		HttpResponse response = HttpUtils.getInstance().exect(url, data, "GET");

		String str = HttpUtils.response2String(response);
		return str;
	}

	/**
	 * Created during construction, so it delivers on the thread that builds this view. It expects
	 * a JSON object with an int "count" and a string "response".
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			isLoading = false;
			if (getPageViewGroup() != null)
			{
				getPageViewGroup().dismissNoticer();
			}

			String str = (String) msg.obj;

			try
			{
				JSONObject jobj = new JSONObject(str);

				allCount = jobj.getInt("count");
				str = jobj.getString("response");

				// A length of 2 or less, as with "[]", means no goods, so the list and nextIndex
				// stay as they were.
				if (str.length() > 2 && msg.what == 1)
				{
					List<EcommerceDataBean> datalist = JSON.parseArray(str, EcommerceDataBean.class);

					if (datalist != null)
					{
						mECDatalist.addAll(datalist);
					}

					// The next startIndex follows the goods already loaded: with a count of 35 and
					// pages of 10, requests go out with 0, 10, 20 and 30.
					nextIndex = mECDatalist.size();

					// A new adapter is set when none exists or the content adapter is attached;
					// setting it already shows the list, so only the else branch needs to notify.
					if (goodsAdapter == null || mListView.getAdapter() != goodsAdapter)
					{
						goodsAdapter = new EcommerceGoodsAdapter(getContext(), mECDatalist, null);

						mListView.setAdapter(goodsAdapter);
					}
					else
					{
						goodsAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	};

	
}
