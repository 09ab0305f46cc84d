/*
 * Builds product list rows from EcommerceDataBean entries, taking each column label from the
 * entry's alias bean and each value from the entry itself. getView recycles rows through
 * ViewHolder and loads the thumbnail with a position check against recycled rows. On a row tap it
 * builds a PageBean holding a single detail ViewBean and hands it to MainActivity.sMainActivity to
 * switch the current page. Binding also copies the entry's images onto its alias bean.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcmmerceColumnAliasDataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

import java.util.List;

public class EcommerceGoodsAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount and getView read it directly.
	 */
	private List<EcommerceDataBean> mListBean;
	private Context mContext;
	private RootViewInterface mCallBack;
	private class  ViewHolder{
		LoadingImageView  goodsIcon;
		TextView  goods_name;
		TextView  firstprice_tag;
		TextView  firstprice;
		TextView  secondprice_tag;
		TextView  secondprice;
		TextView  recent_tag;
		TextView  recent_txt;
		TextView  appraise_tag;
		TextView	appraise_txt;
	}
	
	public EcommerceGoodsAdapter(Context _context, List<EcommerceDataBean> data, RootViewInterface callBack){
		this.mContext = _context;
		this.mCallBack = callBack;
		this.mListBean = data;
	}
	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ecommerce_list_item, null);
			holder = new ViewHolder();
			holder.goodsIcon = (LoadingImageView) convertView.findViewById(R.id.goodsIcon);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goodsname);
			holder.firstprice_tag = (TextView) convertView.findViewById(R.id.firstprice_tag);
			holder.firstprice =(TextView) convertView.findViewById(R.id.firstprice_txt);
			holder.secondprice_tag = (TextView) convertView.findViewById(R.id.secondprice_tag);
			holder.secondprice = (TextView) convertView.findViewById(R.id.secondprice_txt);
			holder.recent_tag = (TextView) convertView.findViewById(R.id.recent_tag);
			holder.recent_txt = (TextView) convertView.findViewById(R.id.recent_txt);
			holder.appraise_tag = (TextView) convertView.findViewById(R.id.appraise_tag);
			holder.appraise_txt = (TextView) convertView.findViewById(R.id.appraise_txt);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final EcommerceDataBean eDataBean = mListBean.get(position);
		final int tempPosition = position;
		// Set on every bind, so the thumbnail callback can tell whether this icon still belongs to
		// the position that started the load.
		holder.goodsIcon.setTag(position);
		// A null entry clears the row's texts and its click listener.
		if(eDataBean != null){
			EcmmerceColumnAliasDataBean ecmmerceColumnAliasDataBean = eDataBean.getEcmmerceColumnAliasDataBean();
			holder.goods_name.setText(JudgeStrIsNullTool.getInstance.strTool(eDataBean.getTitle()));
			holder.firstprice_tag.setText(JudgeStrIsNullTool.getInstance.strTool(ecmmerceColumnAliasDataBean.getListPrice()));
			// Payment type "9" prints both prices without the "￥" prefix; any other type adds it.
			if(!eDataBean.getPaymentType().equals("9")){
				holder.firstprice.setText("￥"+JudgeStrIsNullTool.getInstance.strTool(eDataBean.getListPrice()));
				holder.secondprice.setText("￥"+JudgeStrIsNullTool.getInstance.strTool(eDataBean.getPrice()));
			}else{
				holder.firstprice.setText(JudgeStrIsNullTool.getInstance.strTool(eDataBean.getListPrice()));
				holder.secondprice.setText(JudgeStrIsNullTool.getInstance.strTool(eDataBean.getPrice()));
			}
			holder.secondprice_tag.setText(JudgeStrIsNullTool.getInstance.strTool(ecmmerceColumnAliasDataBean.getPrice()));			
			holder.recent_tag.setText(JudgeStrIsNullTool.getInstance.strTool(ecmmerceColumnAliasDataBean.getOrderCount()));
			holder.recent_txt.setText(JudgeStrIsNullTool.getInstance.strTool(eDataBean.getOrderCount()));
			holder.appraise_tag.setText(JudgeStrIsNullTool.getInstance.strTool(ecmmerceColumnAliasDataBean.getCommentCount()));
			holder.appraise_txt.setText(JudgeStrIsNullTool.getInstance.strTool(eDataBean.getCommentCount()));
			
			// Copies the image list onto the alias bean and stores that bean back on the entry, so
			// the bean passed on a tap carries the images in its alias bean as well.
			ecmmerceColumnAliasDataBean.setImages(eDataBean.getImages());
			eDataBean.setEcmmerceColumnAliasDataBean(ecmmerceColumnAliasDataBean);
			
			final ViewHolder holder1 = holder;
			ImageLoader.getInstance(mContext).loadBitmap(eDataBean.getThumbImage(), holder.goodsIcon, 
					   new Processor<Bitmap, Void>() {
								   @Override
								   public Void execute(Bitmap... params) {
								    if(params != null){
								    	// Drops the bitmap when the icon has since been rebound to
								    	// another position.
								    	if(!holder1.goodsIcon.getTag().equals(tempPosition))
								    		return null;
								     holder1.goodsIcon.setBackgroundDrawable(params[0]);
								    }
								    return null;
								   }
					   }, eDataBean.getThumbImage());
					   
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail page hides refresh, shows title, share and cart, uses flag 8 and
					// the title "商品详情".
					PageBean pageBean = new PageBean();		
					pageBean.setRefreshVisibility(View.GONE);
					pageBean.setTitleVisibility(View.VISIBLE);
					pageBean.setShareVisibility(View.VISIBLE);
					pageBean.setCartVisibility(View.VISIBLE);
					pageBean.setFlag(8);
					pageBean.setPageTitle("商品详情");
					
				    ViewBean viewBean = new ViewBean();
			        viewBean.setParam(eDataBean);
			        // The child view gets id and style -1021 and carries the tapped bean as its
			        // parameter.
			        viewBean.setViewId(-1021);
			        viewBean.setViewStyle(-1021);
			        pageBean.getListChild().add(viewBean);
			        
					// Navigation goes through the static MainActivity reference, so a tap needs
					// that reference to be set.
					MainActivity.sMainActivity.setCurrentPageView(pageBean);
				}
			});
		}else{
			holder.goods_name.setText("");
			holder.firstprice_tag.setText("");
			holder.firstprice.setText("");
			holder.secondprice_tag.setText("");
			holder.secondprice.setText("");
			holder.recent_tag.setText("");
			holder.recent_txt.setText("");
			holder.appraise_tag.setText("");
			holder.appraise_txt.setText("");
			// Removing the listener keeps a recycled row from opening the previous entry's detail
			// page.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
