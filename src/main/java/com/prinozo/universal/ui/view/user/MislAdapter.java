/*
 * A list adapter over ImageFile folder groups. Each row shows the group's name, its image count in
 * parentheses, its directory path and a preview of its first image. Rows reuse views through a
 * ViewHolder, and the preview is recompressed with BitmapUtils on every getView call.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 
 * 显示图片目录的具体名字和图片的具体数量的类
 * 该类的作用是显示图片目录的具体名字
 * 
 */
public class MislAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<ImageFile> fileList;
	
	public MislAdapter(Context context,List<ImageFile> fileList){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are always 0; selection uses the position and getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageFile file = fileList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.media_image_store_adapter, null);
			holder.img = (ImageView)convertView.findViewById(R.id.media_image_store_adapter_img);
			holder.name = (TextView)convertView.findViewById(R.id.media_img_store_adapter_text1);
			holder.count = (TextView)convertView.findViewById(R.id.media_img_store_adapter_text2);
			holder.path = (TextView)convertView.findViewById(R.id.media_img_store_adapter_text3);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The first path serves as the cover. A null or empty list gives a count of 0 and clears
		// the image, so a recycled row does not keep a stale preview.
		List<String> strList = file.getDataList();
		String path = null;
		if(strList!=null&&strList.size()>0){
			path = strList.get(0);
		}
		String name = file.getName();
		String dir = file.getPath();
		int count = strList != null ? strList.size() : 0;
		
		holder.name.setText(name);
		holder.count.setText("("+count+")");
		holder.path.setText(dir);
		if(path!=null){
			Bitmap bitmap = BitmapUtils.compressBitmap(path, -1, 384000);
			holder.img.setImageBitmap(bitmap);
		}else {
			holder.img.setImageBitmap(null);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView name;
		TextView count;
		TextView path;
	}

}
