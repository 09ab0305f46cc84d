/*
 * Shows shop entries from a protobuf shop-list response as list rows with an icon, name, address,
 * business area, distance, and comment and like counts. The response object is read directly on
 * every call, so the row count and contents follow whatever list it holds. Rows are recycled
 * through a view holder. Icon loads are guarded by a position tag, so a late bitmap does not land
 * on a row that now shows another shop.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

public class GateShopListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The nested shop list in this response supplies both the row count and each row's data.
	 */
	private PbUniversal.PbEnterpShopListSC pbEnterpShopListSC;
	
	public GateShopListAdapter(Context _context,PbUniversal.PbEnterpShopListSC _pbEnterpShopListSC){
		this.context=_context;
		this.pbEnterpShopListSC=_pbEnterpShopListSC;
	}

	@Override
	public int getCount() {
		return pbEnterpShopListSC.getPbEnterpShopList().getPbEnterpShopListList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the shop message.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PbUniversalBasic.PbEnterpShop pbEnterpShop = pbEnterpShopListSC.getPbEnterpShopList().getPbEnterpShopList(position);
		GateShopListViewHolder gateShopListViewHolder=null;
		// Views are looked up only when a row is inflated. Recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gateshop_list_item,null);
			gateShopListViewHolder=new GateShopListViewHolder();
			gateShopListViewHolder.shopicon= (ImageView) convertView.findViewById(R.id.shopicon);
			gateShopListViewHolder.shopname= (TextView) convertView.findViewById(R.id.shopname);
			gateShopListViewHolder.shop_address= (TextView) convertView.findViewById(R.id.shop_address);
			gateShopListViewHolder.shop_tag= (TextView) convertView.findViewById(R.id.shop_tag);
			gateShopListViewHolder.radius_tag= (TextView) convertView.findViewById(R.id.radius_tag);
			gateShopListViewHolder.shop_comment_number= (TextView) convertView.findViewById(R.id.shop_comment_number);
			gateShopListViewHolder.shop_like_number= (TextView) convertView.findViewById(R.id.shop_like_number);
			convertView.setTag(gateShopListViewHolder);
		}else {
			gateShopListViewHolder= (GateShopListViewHolder) convertView.getTag();
		}
		//image resource
		gateShopListViewHolder.shopicon.setTag(position);
		// The icon view was just tagged with this position, and the callback compares against that
		// tag. For example, a row bound for position 3 may be recycled for position 15 before its
		// icon arrives. The tag then reads 15, the match fails and the old bitmap is dropped.
		final GateShopListViewHolder holderRef = gateShopListViewHolder;
		final int tempPosition=position;
		ImageLoader.getInstance(context).loadBitmap(pbEnterpShop.getVarIconUrl(),
				gateShopListViewHolder.shopicon, new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... params) {
						// A missing bitmap leaves the previous icon in place.
						if (params != null && params[0] != null) {
							if (holderRef.shopicon.getTag().equals(tempPosition)) {
								holderRef.shopicon.setImageBitmap(params[0]);
							}
						}
						return null;
					}

				}, pbEnterpShop.getVarIconUrl());

		gateShopListViewHolder.shopname.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarShopName()));
		gateShopListViewHolder.shop_address.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarShopAddress()));
		gateShopListViewHolder.shop_tag.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarBusinessArea()));
		gateShopListViewHolder.radius_tag.setText(JudgeStrIsNullTool.getInstance.strTool(pbEnterpShop.getVarDistance()));
		// The statistic data is a JSON object whose commentNum and loveNum fields fill the two
		// counters. A null or empty string shows 0 for both.
		String statisticDataString=pbEnterpShop.getVarStatisticData();
		if(statisticDataString!=null&&!statisticDataString.equals("")){
			Log.e("评论数",statisticDataString);
			JSONObject jsonObject= JSON.parseObject(statisticDataString);
			String commentNumber=jsonObject.getString("commentNum");
			String loveNumber=jsonObject.getString("loveNum");
			gateShopListViewHolder.shop_comment_number.setText(JudgeStrIsNullTool.getInstance.strTool(commentNumber));
			gateShopListViewHolder.shop_like_number.setText(JudgeStrIsNullTool.getInstance.strTool(loveNumber));
		}else {
			gateShopListViewHolder.shop_comment_number.setText("0");
			gateShopListViewHolder.shop_like_number.setText("0");
		}
		return convertView;
	}

	/**
	 * Holds the seven views of one row so binding avoids repeated lookups.
	 */
	private class GateShopListViewHolder{
		ImageView shopicon;
		TextView shopname;
		TextView shop_address;
		TextView shop_tag;
		TextView radius_tag;
		TextView shop_comment_number;
		TextView shop_like_number;
	}

}
