/*
 * Builds a user header: a square-cropped avatar plus three groups of labelled attributes, all read
 * from a JSON string in the describe field of the view bean's first data bean. initMyParams must
 * run before initMyView, because the view step reads the avatar URL and the attribute list from
 * mUserHeadBean that the params step fills. Each attribute is routed to container 1, 2 or 3 by the
 * first character of its order string, and its type picks how it is drawn: TEXT and ADDRESS as a
 * "name:" label with a value, IMAGERADIO as an image loaded asynchronously. onResume hands this
 * page's view group to SaveEcommerceHomeView.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.UserHeadBean;
import com.prinozo.universal.bean.UserHeadListBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserHeadView extends RootView {

	/** 顶部头像 */
	private LoadingImageView mHeadImage;

	/**
	 * Receives attributes whose order string starts with "1"; its IMAGERADIO entries get no label.
	 */
	private LinearLayout mContainer1;
	
	/**
	 * Receives attributes whose order string starts with "2".
	 */
	private LinearLayout mContainer2;
	
	/**
	 * Receives every attribute whose order string starts with neither "1" nor "2".
	 */
	private LinearLayout mContainer3;
	
	/**
	 * Filled by initMyParams; if parsing fails it stays a fresh UserHeadBean with nothing set.
	 */
	private UserHeadBean mUserHeadBean;

	public UserHeadView(Context context, ViewBean viewBean,boolean isRefresh) {
		super(context, viewBean,isRefresh);
		initMyParams();
		initMyView();
		
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	private void initMyView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.user_head_view, this);
		mHeadImage = (LoadingImageView) this.findViewById(R.id.user_head_view_head_img);
		mContainer1 = (LinearLayout) this.findViewById(R.id.user_head_view_container_1);
		mContainer2 = (LinearLayout) this.findViewById(R.id.user_head_view_container_2);
		mContainer3 = (LinearLayout) this.findViewById(R.id.user_head_view_container_3);
		
		// The default head drawable stays visible until the avatar bitmap arrives.
		mHeadImage.setImageResource(R.drawable.btn_head);
		// No target view is given, so the processor below sets the image itself after cropping it.
		ImageLoader.getInstance(getContext()).loadBitmap(mUserHeadBean.getAvatar(), null, 
				new Processor<Bitmap, Void>(){

					@Override
					public Void execute(Bitmap... params) {
						if(params != null && params[0] != null){
							Bitmap bmpTemp = params[0];
							int bmpWidth = bmpTemp.getWidth();
							int bmpHeight = bmpTemp.getHeight();
							// Crops the centre square: a 200×100 bitmap is cut at x = (200 − 100)
							// / 2 = 50 to 100×100, and a 100×160 one at y = (160 − 100) / 2 = 30
							// to 100×100.
							if(bmpWidth == bmpHeight){
								mHeadImage.setImageBitmap(bmpTemp);
							}else if(bmpWidth > bmpHeight){
								Bitmap bmp = Bitmap.createBitmap(bmpTemp, (bmpWidth - bmpHeight)/ 2 , 0, bmpHeight, bmpHeight);
								mHeadImage.setImageBitmap(bmp);
							}else{
								Bitmap bmp = Bitmap.createBitmap(bmpTemp, 0 , (bmpHeight - bmpWidth)/ 2, bmpWidth, bmpWidth);
								mHeadImage.setImageBitmap(bmp);
							}
						}
						return null;
					}
			
		}, mUserHeadBean.getAvatar());
		
		// Each item is cast to UserHeadListBean, so every element of the datas list must be of
		// that type.
		for(int i = 0; i < mUserHeadBean.getDatas().size(); i++){
			UserHeadListBean temp = (UserHeadListBean) mUserHeadBean.getDatas().get(i);
			fillContainer(temp);
		}
	}
	
	/**
	 * Routing uses startsWith, so an order of "12" also lands in container 1; an attribute type
	 * other than TEXT, IMAGERADIO or ADDRESS adds nothing.
	 */
	private void fillContainer(UserHeadListBean userHeadListBean){
		if(userHeadListBean.getIntOrder().startsWith("1")){
			if(userHeadListBean.getAttrType().equals("TEXT")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				// TEXT values are kept to a single line, while ADDRESS values below are set
				// without that limit.
				textView1.setSingleLine();
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer1.addView(keyContainer);
				mContainer1.addView(valueContainer);
			}
			else if(userHeadListBean.getAttrType().equals("IMAGERADIO")){
				// Declared final so the anonymous processor can set the loaded bitmap on it.
				final LoadingImageView imageView = new LoadingImageView(getContext());
				// The square side is 30 times the screen density, e.g. 60 × 60 pixels at density
				// 2.0.
				imageView.setLayoutParams(new FrameLayout.LayoutParams((int)(30 * Utils.DevUtil.getScreenDensity()), (int)(30 * Utils.DevUtil.getScreenDensity())));
				ImageLoader.getInstance(getContext()).loadBitmap(userHeadListBean.getAttrValue(), imageView, 
						new Processor<Bitmap, Void>(){

					@Override
					public Void execute(Bitmap... params) {
						if(params != null && params[0] != null){
							imageView.setImageBitmap(params[0]);
						}
						return null;
					}
				}, userHeadListBean.getAttrValue());
				mContainer1.addView(imageView);
			}
			else if(userHeadListBean.getAttrType().equals("ADDRESS")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer1.addView(keyContainer);
				mContainer1.addView(valueContainer);
			}
		}
		else if(userHeadListBean.getIntOrder().startsWith("2")){
			if(userHeadListBean.getAttrType().equals("TEXT")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				textView1.setSingleLine();
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer2.addView(keyContainer);
				mContainer2.addView(valueContainer);
			}
			else if(userHeadListBean.getAttrType().equals("IMAGERADIO")){
				// Unlike container 1, container 2 shows a "name:" label before the image.
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				mContainer2.addView(keyContainer);
				
				final LoadingImageView imageView = new LoadingImageView(getContext());
				imageView.setLayoutParams(new FrameLayout.LayoutParams((int)(30 * Utils.DevUtil.getScreenDensity()), (int)(30 * Utils.DevUtil.getScreenDensity())));
				ImageLoader.getInstance(getContext()).loadBitmap(userHeadListBean.getAttrValue(), imageView, 
						new Processor<Bitmap, Void>(){

					@Override
					public Void execute(Bitmap... params) {
						if(params != null && params[0] != null){
							imageView.setImageBitmap(params[0]);
						}
						return null;
					}
				}, userHeadListBean.getAttrValue());
				mContainer2.addView(imageView);
			}
			else if(userHeadListBean.getAttrType().equals("ADDRESS")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer2.addView(keyContainer);
				mContainer2.addView(valueContainer);
			}
		}
		else {
			if(userHeadListBean.getAttrType().equals("TEXT")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				textView1.setSingleLine();
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer3.addView(keyContainer);
				mContainer3.addView(valueContainer);
			}
			else if(userHeadListBean.getAttrType().equals("ADDRESS")){
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				
				LinearLayout valueContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_value_view, null);
				TextView textView1 = (TextView)valueContainer.findViewById(R.id.user_head_value_id);
				textView1.setText(userHeadListBean.getAttrValue());
				mContainer3.addView(keyContainer);
				mContainer3.addView(valueContainer);
			}
			else if(userHeadListBean.getAttrType().equals("IMAGERADIO")){
				// As in container 2, a label is added before the image.
				LinearLayout keyContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.user_head_key_view, null);
				TextView textView = (TextView)keyContainer.findViewById(R.id.user_head_key_id);
				textView.setText(userHeadListBean.getAttrName() + ":");
				mContainer3.addView(keyContainer);
				
				final LoadingImageView imageView = new LoadingImageView(getContext());
				imageView.setLayoutParams(new FrameLayout.LayoutParams((int)(30 * Utils.DevUtil.getScreenDensity()), (int)(30 * Utils.DevUtil.getScreenDensity())));
				ImageLoader.getInstance(getContext()).loadBitmap(userHeadListBean.getAttrValue(), imageView, 
						new Processor<Bitmap, Void>(){

					@Override
					public Void execute(Bitmap... params) {
						if(params != null && params[0] != null){
							imageView.setImageBitmap(params[0]);
						}
						return null;
					}
				}, userHeadListBean.getAttrValue());
				mContainer3.addView(imageView);
			}
		}
	}

	/**
	 * Reads get(0) outside the try block, so the view bean needs at least one data bean; parsing
	 * runs only when its describe string is not null.
	 */
	private void initMyParams() {
		mUserHeadBean = new UserHeadBean();
		if(null != getViewBean().getListDataBean().get(0) && ((DataBean) getViewBean().getListDataBean().get(0)).getDescribe() != null){
			try {
				JSONTokener jsonParser = new JSONTokener(((DataBean) getViewBean().getListDataBean().get(0)).getDescribe());
				// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
				// 如果此时的读取顺序不对，会抛出json.org.JSONException异常。
				JSONObject message = (JSONObject) jsonParser.nextValue();
				Log.d("--->", "message == " + message);
				// optString yields an empty string when a key is absent, so a missing avatar or
				// datas key does not throw.
				mUserHeadBean.setAvatar(message.optString("avatar"));
				mUserHeadBean.setDatas(message.optString("datas"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void initView() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so SaveEcommerceHomeView always holds the view group of the page
		// resumed last.
		SaveEcommerceHomeView.inStance().setmPrePageView(getPageViewGroup());
	}

}
