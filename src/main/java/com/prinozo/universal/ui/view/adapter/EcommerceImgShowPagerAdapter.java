/*
 * Pages through image URLs two at a time, each page being an EcommerceImageShowview built from a
 * URL pair, the resource list and its page index. Pages are built once and kept in mListView, and
 * shareBitmap holds the share bitmap of the page built last.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.ui.view.EcommerceImageShowview;

import java.util.ArrayList;
import java.util.List;

public class EcommerceImgShowPagerAdapter extends PagerAdapter {
	
	private List<View> 			  mListView;
	private List<String>			 urldata;
	private Context					 context;
	private List<Resource> picDetail;
	private Bitmap shareBitmap = null;
	
	public EcommerceImgShowPagerAdapter(Context _context, List<String> _urldata, List<Resource> _picDetail){
		this.urldata = _urldata;
		this.context = _context;
		this.mListView = new ArrayList<View>();
		this.picDetail = _picDetail;
	}
	
	@Override
	public int getCount() {
		Log.e(">>>>>>>>>>>>>>>>>>", urldata.size()/2+(urldata.size()%2==1?1:0)+"");
		// The page count is the URL count halved and rounded up; for example, 5 URLs give 2 + 1 =
		// 3 pages.
		return urldata.size()/2+(urldata.size()%2==1?1:0);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches views the cache holds; the view itself stays cached.
		if(mListView.size() > position){
			container.removeView(mListView.get(position));
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		if(mListView!=null&&mListView.size()>position){
			convertView = mListView.get(position);
		}
		
		if(convertView == null){
			// No view is made when index position*2 is past the end of the list. Otherwise page p
			// takes URLs 2p and 2p+1, and the second stays empty when the count is odd.
			if((position)*2+1>urldata.size())return null;
			String url_one="", url_two="";
			if(position*2<urldata.size())url_one = urldata.get(position*2);
			if(position*2+1<urldata.size())url_two = urldata.get(position*2+1);
			convertView = new EcommerceImageShowview(context, url_one, url_two, picDetail, position);
			// Overwritten by each newly built page, so getShareBitmap returns the bitmap from the
			// page created most recently.
			shareBitmap = ((EcommerceImageShowview)convertView).getShareBitmap();
			mListView.add(convertView);
		}
		if(convertView != null){
			container.addView(convertView);
		}
		return convertView;
	}
	
	public Bitmap getShareBitmap(){
		return shareBitmap;
	}
}
