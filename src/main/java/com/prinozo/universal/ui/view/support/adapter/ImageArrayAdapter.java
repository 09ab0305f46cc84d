/*
 * Shows a list of images on a wheel, one per URL in the array given at construction. Each call to
 * getItem inflates a new image view, tags it with its index and asks the shared ImageLoader to
 * load the bitmap for that URL. The view is filled only when the loader's callback delivers a
 * bitmap. configureTextView colours the text when the last index built matches the current value
 * passed in.
 */
package com.prinozo.universal.ui.view.support.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal1512.R;

public class ImageArrayAdapter extends ArrayWheelAdapter<String> {

    /**
     * Holds the index from the most recent getItem call, so configureTextView can compare it with
     * currentValue.
     */
    int currentItem;
    int currentValue;

    String[] urls = null;

    public ImageArrayAdapter(Context context, String[] images, int current) {
        super(context, images);
        this.urls = images;
        this.currentValue = current;
        setTextSize(16);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        if (currentItem == currentValue) {
        	view.setTextColor(0xFF0000F0);
		}

		view.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
        // A new view is inflated on every call and cachedView is ignored, so each built item gets
        // its own load request.
        final ImageView view = (ImageView) View.inflate(context, R.layout.image_item, null);

        view.setTag(index);

		String url = urls[index];

		ImageLoader.getInstance(context).loadBitmap(url, view, new Processor<Bitmap, Void>() {

            @Override
            public Void execute(Bitmap... params) {
                // A null varargs array means no bitmap arrived, and the view then keeps its empty
                // layout image.
                if (params != null) {
                    view.setImageBitmap(params[0]);
                }
                return null;
            }
        }, url);

        currentItem = index;
		return view;
	}


}
