/*
 * Shows the detail screen for one product passed in as an EcommerceDataBean: a swipeable image
 * pager, the title, four label/value rows, the comment count and a favorite button. The
 * constructor fills every widget through initMyView. When the product id is non-empty, it then
 * asks the server for the favorite status, whose callback can light the button. The comment,
 * description, cart and buy actions each build a PageBean with one child ViewBean carrying the
 * same data and hand it to MainActivity.sMainActivity.setCurrentPageView; cart and buy first
 * require login. Favorite toggling goes through UserActionUtils, which reports back through
 * onPreFavorites and OnPostFavorites.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcmmerceColumnAliasDataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.EcommerceImgShowPagerAdapter;
import com.prinozo.universal.ui.view.support.NewCirlePageIndicatorbyImg;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class EcommerceGoodsPriceDetailView extends RootView implements UserActionUtils.OnFavoritesCallback{
	private PagerAdapter mAdapter;
	private Context context;
	private RelativeLayout buy_layout;
	private TextView goodsTitle, comment_num, first_tag, second_tag, third_tag,
            fourth_tag, first_value, second_value, third_value, fourth_value, buyTxt;
	private EcommerceDataBean data;
	private LinearLayout goods_desc_layout;
	private RelativeLayout comment_layout;
	/**
	 * productId is taken from the bean in the constructor. The status request and the favorite
	 * call made after a deferred login are both skipped when it is the empty string.
	 */
	private String shareStr = "", productId = "";
	private ViewPager imgPager;
	private NewCirlePageIndicatorbyImg Indicator;
	private ImageView collectBtn;
	/**
	 * Holds one Resource per image URL, built in initMyView and handed to the pager adapter
	 * together with the raw URL list.
	 */
	private List<Resource> picDetail = new ArrayList<Resource>();

	public EcommerceGoodsPriceDetailView(Context _context, ViewBean viewBean,
			boolean isRefresh) {
		super(_context, viewBean, isRefresh);
		context = _context;
		// data must be assigned before initMyView runs, because initMyView reads the field for the
		// comment count. productId must be non-null, since the check below calls equals on it.
		data = (EcommerceDataBean) viewBean.getParam();
		productId = data.getProductId();
		initMyView(data);
		if (!productId.equals("")){
			getCollection(productId);
		}
	}

	@Override
	public void initView() {

	}
	
	private void getCollection(String productId){
		String url = RequestParams.getCollectStatusUrl(productId);
		// Sends a GET whose result lands in getcollectStatusResultCallBack; only a 2000 result
		// there can change the button.
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(getcollectStatusResultCallBack);
		requestor.request();
	}
	
	private void initMyView(EcommerceDataBean dataBean) {
		setDisplayView(R.layout.ecommerce_goodspricedetail_view);
		goods_desc_layout = (LinearLayout) findViewById(R.id.goods_desc_layout);
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
		buy_layout = (RelativeLayout) findViewById(R.id.buy_layout);
		collectBtn = (ImageView) findViewById(R.id.collect_btn);
		comment_num = (TextView) findViewById(R.id.comment_num);
		Indicator = (NewCirlePageIndicatorbyImg) findViewById(R.id.gallery1_view_indicator);
		buyTxt = (TextView) findViewById(R.id.buy_txt);
		
		// A null comment count shows as (0); otherwise the count is wrapped in parentheses, so 12
		// becomes (12).
		if (data.getCommentCount() != null){
			comment_num.setText("(" + data.getCommentCount() + ")");
		}
		else{
			comment_num.setText("(0)");
		}
		EcmmerceColumnAliasDataBean ecmmerceColumnAliasDataBean = dataBean.getEcmmerceColumnAliasDataBean();
		imgPager =  (ViewPager)findViewById(R.id.goodsImgpager);
		// With no images the adapter is never created and mAdapter stays null, which
		// forwardMessage checks before asking it for a share bitmap.
		if (ecmmerceColumnAliasDataBean.getImages() != null && ecmmerceColumnAliasDataBean.getImages().size() != 0){
			for (String bigpicUrl : ecmmerceColumnAliasDataBean.getImages()) {
				Resource resource = new Resource();
				resource.setMediaUrl(bigpicUrl);
				resource.setCreateUser(null);
				picDetail.add(resource);
			}
			mAdapter = new EcommerceImgShowPagerAdapter(context, ecmmerceColumnAliasDataBean.getImages(), picDetail);
			imgPager.setAdapter(mAdapter);
			
			Indicator.setViewPager(imgPager);
			// All three callbacks are empty, so page changes trigger nothing beyond the
			// indicator's own handling.
			Indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		goodsTitle = (TextView) findViewById(R.id.pricedetail_goodsname);
		// Each tag text comes from the column alias bean and each value from the product bean; all
		// go through setText or strTool, so they share the same null handling.
		setText(goodsTitle, dataBean.getTitle());
		first_tag = (TextView) findViewById(R.id.first_tag);
		setText(first_tag, ecmmerceColumnAliasDataBean.getListPrice());
		first_value = (TextView) findViewById(R.id.first_value);
		second_tag = (TextView) findViewById(R.id.second_tag);
		setText(second_tag, ecmmerceColumnAliasDataBean.getPrice());
		second_value = (TextView) findViewById(R.id.second_value);
		// getPaymentType must be non-null. For any type other than "9", both prices get a ￥ prefix
		// and the button reads buy_immediately; for "9" the raw values are shown and the button
		// reads change_immediately.
		if (!dataBean.getPaymentType().equals("9")){

			first_value.setText("￥" + JudgeStrIsNullTool.getInstance.strTool(dataBean.getListPrice()));
			second_value.setText("￥" + JudgeStrIsNullTool.getInstance.strTool(dataBean.getPrice()));
			buyTxt.setText(getResources().getString(R.string.buy_immediately));
		}else {
			first_value.setText(JudgeStrIsNullTool.getInstance.strTool(dataBean.getListPrice()));
			second_value.setText(JudgeStrIsNullTool.getInstance.strTool(dataBean.getPrice()));
			buyTxt.setText(getResources().getString(R.string.change_immediately));
		}
		third_tag = (TextView) findViewById(R.id.third_tag);
		setText(third_tag, ecmmerceColumnAliasDataBean.getOrderCount());
		third_value = (TextView) findViewById(R.id.third_value);
		setText(third_value, dataBean.getOrderCount());
		fourth_tag = (TextView) findViewById(R.id.fourth_tag);
		setText(fourth_tag, ecmmerceColumnAliasDataBean.getFavCount());
		fourth_value = (TextView) findViewById(R.id.fourth_value);
		setText(fourth_value, dataBean.getFavCount());
		
		comment_layout.setOnClickListener(new CommentClick());
		collectBtn.setOnClickListener(new CollectClick());
		buy_layout.setOnClickListener(new BuyClick());
		
		goods_desc_layout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the description page with only the title bar visible; its single child
				// reuses this product's data with view id and style -1025.
				PageBean pageBean = new PageBean();
				pageBean.setRefreshVisibility(View.GONE);
				pageBean.setTitleVisibility(View.VISIBLE);
				pageBean.setShareVisibility(View.GONE);
				pageBean.setCartVisibility(View.GONE);
				pageBean.setFlag(View.GONE);
				pageBean.setPageTitle("商品详情");
				
				ViewBean viewBean = new ViewBean();
				viewBean.setParam(data);
				viewBean.setViewId(-1025);
				viewBean.setViewStyle(-1025);
				pageBean.getListChild().add(viewBean);
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
		});
	}
	
	/**
	 * Every label fill goes through this helper, so each value passes through JudgeStrIsNullTool
	 * before display.
	 */
	private void setText(TextView tv, String str) {
		tv.setText(JudgeStrIsNullTool.getInstance.strTool(str));
	}

	@Override
	public void forwardMessage() {
		// Shares the title, with a target id built from the category id and the bitmap taken from
		// the image adapter when there is one.
		String[] parmas = ShareUtils.getShareStringArray(getContext(), data.getTitle());
		String msg = ShareUtils.getShareContentFormat(getContext(), parmas);
		String targetId =  RequestParams.getIdLong("" + data.getCatId());
		Bitmap bitmap = mAdapter != null ? ((EcommerceImgShowPagerAdapter)mAdapter).getShareBitmap() : null;
		DialogUtils.showShareMediaDialog(getContext(), data.getTitle(), msg, targetId, bitmap, null);
	}
	
	@Override
	public void onCart() {
		// Builds the same cart page as BuyClick but marks the child "in" instead of "buy". The
		// page is final so the login callback can open it once sign-in finishes; a logged-in user
		// gets it at once.
		final PageBean pageBean = new PageBean();
		pageBean.setRefreshVisibility(View.GONE);
		pageBean.setTitleVisibility(View.VISIBLE);
		pageBean.setShareVisibility(View.GONE);
		pageBean.setCartVisibility(View.GONE);
		pageBean.setFlag(View.GONE);
		pageBean.setCommitOrderVisibility(View.VISIBLE);
		pageBean.setPageTitle("购物车");
		
		ViewBean viewBean = new ViewBean();
		viewBean.setBuyorin("in");
		viewBean.setParam(data);
		viewBean.setViewId(-1022);
		viewBean.setViewStyle(-1022);
		pageBean.getListChild().add(viewBean);
		if (UserBean.getInstance().getLoginState()){
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
		}
		else {
			UserManager.Login(getContext(), new LoginCallBack() {
				@Override
				public void loginCallBack() {
					// After a deferred login, the page opens only while data is still set.
					if (data != null){
						MainActivity.sMainActivity.setCurrentPageView(pageBean);
					}
				}
			});
		}
	}
	/**
	 * 评论按钮
	 */
	class CommentClick implements View.OnClickListener{

		public CommentClick() {
			super();
		}
		@Override
		public void onClick(View v) {
			// The comment page uses the product title as its page title and one child with style
			// -1023. Unlike the other pages, no view id or visibility flags are set.
			PageBean userCirclePageBean = new PageBean();
			userCirclePageBean.setPageTitle(data.getTitle());

			ViewBean userCircleViewBean = new ViewBean();
			userCircleViewBean.setParam(data);
			userCircleViewBean.setViewStyle(-1023);
			userCirclePageBean.getListChild().add(userCircleViewBean);
			MainActivity.sMainActivity.setCurrentPageView(userCirclePageBean);
		}
		
	}
	
	/**
	 * true shows the collect_hl drawable and false shows collect_nor; every favorite result path
	 * ends here.
	 */
	private void changCollectBtn(boolean success){
		collectBtn.setBackgroundDrawable(success ? getContext().getResources().getDrawable(R.drawable.collect_hl) : getContext().getResources().getDrawable(R.drawable.collect_nor));
	}
	
	class CollectClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Logged-in users toggle immediately. Otherwise the toggle runs after login and only
			// when productId is non-empty, and its result returns through OnPostFavorites.
			if (UserBean.getInstance().getLoginState()){
				UserActionUtils.actFavoritesOnlyUseToEc(getContext(), productId, EcommerceGoodsPriceDetailView.this);
			}
			else{
				UserManager.Login(getContext(), new LoginCallBack() {
					@Override
					public void loginCallBack() {
						if (!productId.equals("")){
							UserActionUtils.actFavoritesOnlyUseToEc(getContext(), productId, EcommerceGoodsPriceDetailView.this);
						}
					}
				});
			}
		}
		
	}
	/**
	 * 商品直接兑换或购买
	 */
	class BuyClick implements android.view.View.OnClickListener {
		public BuyClick() {			
		}
		@Override
		public void onClick(View v) {
			final PageBean pageBean = new PageBean();
			pageBean.setRefreshVisibility(View.GONE);
			pageBean.setTitleVisibility(View.VISIBLE);
			pageBean.setShareVisibility(View.GONE);
			pageBean.setCartVisibility(View.GONE);
			pageBean.setCommitOrderVisibility(View.VISIBLE);
			pageBean.setFlag(View.GONE);
			pageBean.setPageTitle("购物车");
			
			ViewBean viewBean = new ViewBean();
			// The "buy" marker is the only difference from the page onCart builds.
			viewBean.setBuyorin("buy");
			viewBean.setParam(data);
			viewBean.setViewId(-1022);
			viewBean.setViewStyle(-1022);
			pageBean.getListChild().add(viewBean);
			if (UserBean.getInstance().getLoginState()){
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
			else {
				UserManager.Login(getContext(), new LoginCallBack() {
					@Override
					public void loginCallBack() {
						if (data != null){
							MainActivity.sMainActivity.setCurrentPageView(pageBean);
						}
					}
				});
			}
		}
	}
	
	private Requestor.ResultCallback getcollectStatusResultCallBack = new ResultCallbackAction() {
		// Every status code other than 2000 is ignored, so a failed status query leaves the button
		// as the layout drew it.
		@Override
		public void rc1016() {}
		
		@Override
		public void rc1015() {}
		
		@Override
		public void rc1003(Requestor requestor) {}
		
		@Override
		public void rc5555() {}
		
		@Override
		public void rc2001(RequestResult result) {}
		
		@Override
		public void rc2000(RequestResult result) {
			// The response must be a JSON array. The first favorite actionType found is kept, else
			// the last element's. An empty array leaves showType as "", so the button stays as it is.
			String data = result.getResponse();
			Log.e("getcollectStatusResultCallBack", data);
			JSONArray type = JSON.parseArray(data);
				String showType = "";
				for (int  i =0 ; i< type.size();i++){
					JSONObject json = type.getJSONObject(i);
					showType =  (String) json.get("actionType");
					if ("EC_FAVORITE".equals(showType)){
						break;
					}
				}
				if (showType.equals("EC_FAVORITE") ){
					changCollectBtn(true);
				}
		}

		@Override
		public void rc1009() {}

		@Override
		public void rc1008() {}

		@Override
		public void rc1007() {}

		@Override
		public void rc1006() {}

		@Override
		public void rc1005() {}

		@Override
		public void rc1004() {}

		@Override
		public void rc1002() {}

		@Override
		public void rc1001() {}

		@Override
		public void rc1000() {}
	};

	private Requestor.ResultCallback collectResultCallBack = new ResultCallbackAction() {
		@Override
		public void rc1016() {}
		
		@Override
		public void rc1015() {}
		
		@Override
		public void rc1003(Requestor requestor) {}
		
		@Override
		public void rc5555() {}
		
		@Override
		public void rc2001(RequestResult result) {}
		
		@Override
		public void rc2000(RequestResult result) {
			String data = result.getResponse();
			Log.e("Collect", data);
			// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" lights the
			// button while "1", "yes" or null reset it.
			boolean showCollect = Boolean.valueOf(data);
			changCollectBtn(showCollect);
		}

		@Override
		public void rc1009() {}

		@Override
		public void rc1008() {}

		@Override
		public void rc1007() {}

		@Override
		public void rc1006() {}

		@Override
		public void rc1005() {}

		@Override
		public void rc1004() {}

		@Override
		public void rc1002() {}

		@Override
		public void rc1001() {}

		@Override
		public void rc1000() {}
	};

	@Override
	public void onPreFavorites(int action) {
		// Shows the message UserActionUtils.getPreString picks for the action code.
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));	
	}

	@Override
	public void OnPostFavorites(int action, boolean flag, String arg) {
		// An unsuccessful result changes nothing. On success, a null arg shows the standard
		// getPoastString message and turns the button off. A non-blank arg is shown as a gold
		// notice and lights the button. A blank arg such as " " is still shown as gold, but the
		// button goes off.
		if(flag){
			if(arg == null){
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			}else{
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			if (arg!= null && arg.trim().length() > 0){
				changCollectBtn(true);
			}
			else {
				changCollectBtn(false);
			}
		}
	}

}
