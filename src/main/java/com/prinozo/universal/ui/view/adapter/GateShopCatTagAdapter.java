/*
 * Lists category tags as text rows, one per GateShopCatBean. It reuses each row's inflated layout
 * through a view holder and writes the bean's name after passing it through JudgeStrIsNullTool.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.GateShopCatBean;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

import java.util.List;

public class GateShopCatTagAdapter extends BaseAdapter {
	
	private Context context;
	private List<GateShopCatBean>  datas;
	
	public GateShopCatTagAdapter(Context _context,List<GateShopCatBean> _datas){
		this.context=_context;
		this.datas=_datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers who want the data must read
		// it from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GateShopCatBean gateShopCatBean=datas.get(position);
		CatTagViewHolder catTagViewHolder=null;
		// Only a newly inflated row gets a holder. A recycled row already carries one in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gateshop_text_layout,null);
			catTagViewHolder = new CatTagViewHolder();
			catTagViewHolder.tag= (TextView) convertView.findViewById(R.id.tag_txt);
			convertView.setTag(catTagViewHolder);
		}else {
			catTagViewHolder = (CatTagViewHolder) convertView.getTag();
		}
		// A null entry clears the text of the recycled view.
		if(gateShopCatBean!=null){
			catTagViewHolder.tag.setText(JudgeStrIsNullTool.getInstance.strTool(gateShopCatBean.getName()));
		}else{
			catTagViewHolder.tag.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the text view so findViewById runs once per inflated row.
	 */
	private class CatTagViewHolder{
		private TextView tag;
	}
}
