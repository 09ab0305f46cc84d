/*
 * A grid adapter over a list of image file paths. Each cell is inflated from pic_frame, with its
 * ImageView cached in a ViewHolder for reuse. The bitmap is decoded from disk on every getView
 * call, at a sample size aimed at 150x150.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 
 * 显示某个图片目录下所有图片缩略图的适配器
 * 
 */
public class MisgAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<String> pathes;
	
	public MisgAdapter(Context context,List<String> pathes){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.pathes = pathes;
	}

	@Override
	public int getCount() {
		return pathes.size();
	}

	@Override
	public Object getItem(int position) {
		return pathes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0; callers identify items by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String path = pathes.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pic_frame, null);
			holder.contentView = (ImageView)convertView.findViewById(R.id.pic_frame_img);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// A null path leaves a recycled cell showing whatever bitmap it had before.
		if(path!=null){
			Bitmap bmp = getDiskBitmap(path);
			holder.contentView.setImageBitmap(bmp);
		}
		return convertView;
	}
	
	/**
     * 根据本地图片存储地址，得到对应的Bitmap
     */
    private Bitmap getDiskBitmap(String pathString){
        // The file is decoded in two passes. The first reads only the bounds, and the second
        // decodes pixels using the inSampleSize that ImageLoader computes for a 150x150 target. A
        // result of 1 or less keeps the full size. A result of 4 turns a 4000x3000 image into
        // about 1000x750.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pathString);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, opts);
            // The bounds pass consumes the stream, so it is closed here and a new stream is opened
            // for the pixel pass.
            Utils.closeStream(fis);
            
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            int realWidth = opts.outWidth;  
            int realHeight = opts.outHeight;
            
            int sampleSize = ImageLoader.calculateInSampleSize(realWidth, realHeight, 150, 150);    
            if(sampleSize > 1){
                opts2.inSampleSize = sampleSize;
            }
            fis = new FileInputStream(pathString);
            bitmap = BitmapFactory.decodeStream(fis, null, opts2);    
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch(OutOfMemoryError oom){
            Log.e("ImageLoader", "FileCache>>>imgUrl: " + pathString + "\n : FilePath: " + pathString);
            oom.printStackTrace();
        } finally {
            Utils.closeStream(fis);
        }
        return bitmap;
    }
	
	class ViewHolder{
		ImageView contentView;
	}

}
