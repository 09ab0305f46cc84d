/*
 * Shows the detail page of a shop taken from the view's parameter: thumbnail, name, opening time,
 * area, address, description and phone. The constructor stores the shop object and then builds the
 * layout in initMyView. Taps go through a single onClick that shares the shop, adds it to
 * favorites, simulates the back key or opens the dialer. The favorites flow reports its progress
 * back through onPreFavorites and OnPostFavorites as a UserActionUtils callback.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

public class GateShopDetailView extends RootView implements View.OnClickListener, UserActionUtils.OnFavoritesCallback{

	private PbUniversalBasic.PbEnterpShop pbEnterpShop;

	private RelativeLayout gate_shop_comment_layout;
	
	private RelativeLayout gate_shop_like_layout;
	
	private RelativeLayout share_layout;
	
	private ImageView shopicon;
	private TextView gate_shop_name;
	private TextView time_tag;
	private TextView area_tag;
	private TextView address_btn_tag;
	private TextView shop_desc;
	private TextView phone_btn_tag;
	private View dingwei, phone_img;

	public GateShopDetailView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
		// The view parameter must be a PbEnterpShop; any other type makes this cast throw.
		pbEnterpShop = (PbUniversalBasic.PbEnterpShop) viewBean.getParam();
		// The layout is built here rather than in initView, after pbEnterpShop is set, because
		// every field filled in initMyView reads from it.
		initMyView();
	}

	@Override
	public void initView() {
		
	}
	
	private void initMyView() {
		setDisplayView(R.layout.gateshop_detail_layout);
		
		shopicon = (ImageView) findViewById(R.id.shopicon);
		gate_shop_name = (TextView) findViewById(R.id.gate_shop_name);
		
		String imageUrl = pbEnterpShop.getVarThumbImg();
		// The callback sets the bitmap only when the loader handed back a non-null one, so a
		// failed load leaves the layout's own image in place.
		ImageLoader.getInstance(getContext()).loadBitmap(imageUrl, shopicon, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params)
			{
				if (params != null && params[0] != null)
					shopicon.setImageBitmap(params[0]);
				return null;
			}
		}, imageUrl);
		
		gate_shop_name.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarShopName()));
		
		time_tag = (TextView) findViewById(R.id.time_tag);
		time_tag.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarOpenTime()));

		area_tag = (TextView) findViewById(R.id.area_tag);
		area_tag.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarBusinessArea()));

		address_btn_tag = (TextView) findViewById(R.id.address_btn_tag);
		address_btn_tag.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarShopAddress()));
		
		shop_desc = (TextView) findViewById(R.id.shop_desc);
		shop_desc.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarDesc()));
		
		phone_btn_tag = (TextView) findViewById(R.id.phone_btn_tag);
		// The number is shown behind a fixed label; the dial button below reads the raw value
		// again instead of this text.
		phone_btn_tag.setText("电话 : " + JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarShopPhoneNum()));
		
		
		dingwei = (View) findViewById(R.id.nav);
		dingwei.setOnClickListener(this);
		
		phone_img = (View) findViewById(R.id.phone);
		phone_img.setOnClickListener(this);
		
		share_layout = (RelativeLayout) findViewById(R.id.gate_shop_share_layout);
		share_layout.setOnClickListener(this);
		gate_shop_comment_layout = (RelativeLayout) findViewById(R.id.gate_shop_comment_layout);
		gate_shop_comment_layout.setOnClickListener(this);
		gate_shop_like_layout = (RelativeLayout) findViewById(R.id.gate_shop_like_layout);
		gate_shop_like_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gate_shop_share_layout:
			String[] parmas = ShareUtils.getShareStringArray(getContext(), pbEnterpShop.getVarShopName());
			String msg = ShareUtils.getShareContentFormat(getContext(), parmas);
			
			// The share target id is derived from the numeric shop id turned into a string.
			String targetId = RequestParams.getIdLong(pbEnterpShop.getIntShopId() + "");
			DialogUtils.showShareDialog(getContext(), pbEnterpShop.getVarShopName(), msg, targetId);
			
			break;
		case R.id.gate_shop_like_layout:
			// A user who is not logged in is sent through login first, and the favorite is
			// requested from the login callback, so one tap both logs in and adds the favorite.
			if (UserBean.getInstance().getLoginState()) {
				UserActionUtils.actFavoritesOnlyUseToEc(getContext(), pbEnterpShop.getIntShopId() + "", this);
			} else {
				UserManager.Login(getContext(), new LoginCallBack() {
					@Override
					public void loginCallBack() {
						if (!(pbEnterpShop.getIntShopId() + "").equals("")) {
							UserActionUtils.actFavoritesOnlyUseToEc(getContext(), pbEnterpShop.getIntShopId() + "", GateShopDetailView.this);
						}
					}
				});
			}
			break;
			
		case R.id.nav:
			// 模拟返回键
			MainActivity.IsFakeKeyDown = true;
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			MainActivity.sMainActivity.dispatchKeyEvent(event);
			break;
		case R.id.phone:
			String phoneNum = pbEnterpShop.getVarShopPhoneNum();
			// Both null and empty numbers get a toast instead of opening the dialer.
			if (phoneNum == null || "".equals(phoneNum)) {
				Toast.makeText(getContext(), "暂无该店号码", Toast.LENGTH_SHORT).show();
			} else {
				Uri uri = Uri.parse("tel:" + phoneNum);
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				getContext().startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onPreFavorites(int action) {
		// Shows the in-progress message that matches the favorites action.
		ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
	}

	@Override
	public void OnPostFavorites(int action, boolean flag, String arg) {
		// Nothing is shown on failure. On success a null arg gives the action's plain message, and
		// any other arg goes to the gold notice.
		if (flag) {		
			if (arg == null) {
				ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
			} else {
				ToastUtils.noticeWithGold(getContext(), arg);
			}
			if (arg != null && arg.trim().length() > 0) {
			}
		}
	}
}
