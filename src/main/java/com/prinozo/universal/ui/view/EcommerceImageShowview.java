/*
 * Shows two product pictures side by side and opens a full picture page when either one is tapped.
 * The data constructor stores both URLs and the picture list, then inflates the layout and starts
 * both image loads through ImageLoader. Each load callback sets the bitmap as that view's
 * background and records it in shareBitmap. A tap builds a PageBean carrying the picture list and
 * hands it to MainActivity.sMainActivity to display.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

public class EcommerceImageShowview extends LinearLayout implements View.OnClickListener{

	private Context context;
	private LoadingImageView first_pc;
	private LoadingImageView second_pc;
	private String first_url;
	private String second_url;
	private List<Resource> picDetail;
	/**
	 * Written by every delivered image load, so it holds whichever of the two bitmaps arrived
	 * last; it stays null until one arrives.
	 */
	private Bitmap shareBitmap=null;
	private int position;

	/**
	 * Used when inflating from XML; it leaves context, the URLs and picDetail unset and inflates
	 * no children, so only the five-argument constructor gives a working view.
	 */
	public EcommerceImageShowview(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		
	}

	public EcommerceImageShowview(Context _context,String _first_url,String _second_url,List<Resource> _picDetail,int position) {
		super(_context);
		context = _context;
		first_url = _first_url;
		second_url = _second_url;
		picDetail = _picDetail;
		this.position = position;
		initView();
	}
	
	private void initView(){
		inflate(context, R.layout.ecommerce_imagegallery_view, this);
		first_pc = (LoadingImageView) findViewById(R.id.first_pic);
		second_pc = (LoadingImageView) findViewById(R.id.second_pic);
		
		first_pc.setOnClickListener(this);
		first_pc.setTag("1");
		initImg(first_pc,"1",first_url,"1");
		
		second_pc.setOnClickListener(this);
		second_pc.setTag("2");
		initImg(second_pc,"2",second_url,"2");
	}
	
	/**
	 * The tag is set again to tempPosition before loading. The callback applies the bitmap only
	 * when the two captured strings match, and initView passes them equal.
	 */
	private void initImg(final LoadingImageView img,final String tag,final String url,final String tempPosition){
		img.setTag(tempPosition);
		ImageLoader.getInstance(context).loadBitmap(url, img,
				new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							if(tag.equals(tempPosition)){
								img.setBackgroundDrawable(params[0]);
								shareBitmap = params[0];
							}
						}
						return null;
					}
				}, url);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.first_pic:
			gotoPicShow(first_url);
			break;
		case R.id.second_pic:
			gotoPicShow(second_url);
			Log.e(">>>>>>>>>>>second_url", second_url);
			break;
		}
	}

	private void gotoPicShow(String url) {
		// A null or empty picture list makes the tap do nothing, so a view built without details
		// never opens the picture page.
		if(picDetail != null && picDetail.size() != 0){
			PageBean pageBean = new PageBean();
			pageBean.setRefreshVisibility(View.GONE);
			pageBean.setTitleVisibility(View.VISIBLE);
			pageBean.setShareVisibility(View.GONE);
			pageBean.setCartVisibility(View.GONE);
			pageBean.setFlag(8);
			pageBean.setPageTitle("商品图片");
			
			ViewBean viewBean = new ViewBean();
			viewBean.setParam(picDetail);
			
			viewBean.setViewId(-1031);
			viewBean.setViewStyle(-1031);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
		}
	}
	
	public Bitmap getShareBitmap(){
		return shareBitmap;
	}
}
