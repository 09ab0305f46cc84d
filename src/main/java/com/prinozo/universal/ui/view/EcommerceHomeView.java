/*
 * Lists the products of one category five at a time in a ListView. The constructor reads the
 * category id, inflates the layout and requests the first page with a spinner shown. The
 * first-page callback records the total count, builds the adapter, attaches this view as scroll
 * listener and stores the page view in SaveEcommerceHomeView. Reaching the last row sets isLastRow
 * in onScroll; the next scroll-state change requests the following page and advances pageNum.
 * loadPageCallback then appends the results, or undoes the advance on any failure code.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class EcommerceHomeView extends RootView {

	private ListView goodsListView;

	private List<EcommerceDataBean> datalist = null;
	
	private EcommerceGoodsAdapter goodsAdapter = null;

	private int pageNum = 0 ,totalNum = 0;
	
	private boolean isLastRow = false;
	
	private int catId ;

	private ProgressBar pbar;

	public EcommerceHomeView(Context _context, ViewBean viewBean, boolean isRefresh) {
		super(_context, viewBean, isRefresh);
		// The view param must be an Integer; a null would fail when unboxed.
		catId = (Integer)viewBean.getParam();	
		initMyView();
		loadData(catId);
	}

	@Override
	public void initView() {

	}
	private void initMyView() {
		setDisplayView(R.layout.ecommerce_home_view);
		goodsListView = (ListView) findViewById(R.id.goodslistview);
		pbar = (ProgressBar) findViewById(R.id.progressbar);
	}
	
	private void initMyParams(){
		goodsAdapter = new EcommerceGoodsAdapter(getContext(), datalist, null);
		goodsListView.setAdapter(goodsAdapter);		
		// The scroll listener is attached only once the first page arrives, so no paging can start
		// before then.
		goodsListView.setOnScrollListener(this);
		
		setAdapter(goodsAdapter);
	}
	
	private void loadData(int _cartId){
		// Page size 5 and start 0 match the (pageNum+1)*5 offsets used by loadNextPageData.
		String url = RequestParams.getECcatParams(""+_cartId, 5, 0);

		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(goodsListResultCallBack);
		requestor.request();
		
		pbar.setVisibility(View.VISIBLE);
	}
	
	private void loadNextPageData(){
		// pageNum still holds the old value here, because onScrollStateChanged increments it after
		// this call; with pageNum 0 this asks for items from offset 5.
		String url = RequestParams.getECcatParams(""+catId, 5, (pageNum+1)*5);

		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(loadPageCallback);
		requestor.request();
	}
	
	/**
	 * Every result code hides the progress bar; only 2000 builds the list.
	 */
	private Requestor.ResultCallback goodsListResultCallBack = new ResultCallbackAction() {
		@Override
		public void rc5555() {
			pbar.setVisibility(View.GONE);
		}
		
		@Override
		public void rc2001(RequestResult result) {
			pbar.setVisibility(View.GONE);
		}
		
		@Override
		public void rc2000(RequestResult result) {
			pbar.setVisibility(View.GONE);
			// count must be numeric text, or parseInt throws NumberFormatException; totalNum
			// bounds all later paging checks.
			totalNum = Integer.parseInt(result.getCount());
			String data = result.getResponse();
			datalist = JSON.parseArray(data, EcommerceDataBean.class);
			// An empty list replaces a null parse so that loadPageCallback can append to it.
			if (datalist == null) {
				datalist = new ArrayList<EcommerceDataBean>();
			}

			initMyParams();
			
			PageView pv = getPageViewGroup();
			SaveEcommerceHomeView.inStance().setE_homeview(pv);
		}

		@Override
		public void rc1009() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1008() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1007() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1006() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1005() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1004() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1003(Requestor requestor) {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1002() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1001() {
			pbar.setVisibility(View.GONE);
		}

		@Override
		public void rc1000() {
			pbar.setVisibility(View.GONE);
		}
	};
	
	private Requestor.ResultCallback loadPageCallback = new ResultCallbackAction() {
		
		@Override
		public void rc2000(RequestResult result) {
			result.getStartIndex();
			List<EcommerceDataBean> temp = JSON.parseArray(result.getResponse(), EcommerceDataBean.class);
			
			if (temp != null) {
				datalist.addAll(temp);
			}
			
			notifyDataSetChanged();
		}

		// Each failure code undoes the pageNum++ made when the request was sent, so the same
		// offset is requested again on the next trigger.
		@Override
		public void rc5555() {
			pageNum--;
		}

		@Override
		public void rc2001(RequestResult result) {
			pageNum--;
		}

		@Override
		public void rc1009() {
			pageNum--;
		}

		@Override
		public void rc1008() {
			pageNum--;
		}

		@Override
		public void rc1007() {
			pageNum--;
		}

		@Override
		public void rc1006() {
			pageNum--;
		}

		@Override
		public void rc1005() {
			super.rc1005();
			pageNum--;
		}

		@Override
		public void rc1004() {
			pageNum--;
		}

		@Override
		public void rc1002() {
			pageNum--;
		}

		@Override
		public void rc1001() {
			pageNum--;
		}

		@Override
		public void rc1000() {
			pageNum--;
		}
	};
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(getPageViewGroup() != null && isLastRow){
			Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();			
			
			// pageNum advances even when nothing is fetched, and isLastRow is cleared on both
			// paths, so one scroll triggers at most one request.
			if((pageNum+1)*5 > totalNum){
				isLastRow = false;
			}else{
				loadNextPageData();
			}
			
			pageNum++;
			isLastRow = false;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With totalNum 12: at pageNum 0, 5 < 12 flags the row, offset 5 loads and pageNum becomes
		// 1. At 1, offset 10 loads and pageNum becomes 2. At 2, 15 is not below 12, so paging
		// stops.
		if(firstVisibleItem+visibleItemCount == totalItemCount
				&& totalItemCount > 0
				&& (pageNum+1)*5 < totalNum )
		{
			isLastRow = true;
		}		
	}
}
