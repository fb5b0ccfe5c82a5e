/*
 * Supplies a grid with one thumbnail per cell, taking drawable ids from Simple_Image.sPhotosArray
 * by position. getView inflates R.layout.mygrid only when no recycled view is passed in, and keeps
 * the found ImageView in a ViewHolder stored as the view's tag so later reuse skips the lookup.
 */
package com.lorredor.fcbarcelonawallpapershd;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so every adapter instance shares it; each constructor call replaces it with the
     * inflater of the newest activity.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;
    
    public LazyAdapter(Context c,Activity a) {
        activity = a;   
        mContext = c;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The length of sPhotosArray; a larger count would index past the array in getView.
        return Simple_Image.NUM_OF_PHOTOS;
    }

    /**
     * Returns null for every position; position alone selects the image.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
    	public ImageView imageView;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
    	ViewHolder holder;
    	// A null convertView means no recycled cell is available, so the row is inflated and
    	// configured once; otherwise the existing holder is reused and only the image changes.
    	if (convertView == null) {
    		view = inflater.inflate(R.layout.mygrid, null);
    		holder = new ViewHolder();
    		holder.imageView = (ImageView)view.findViewById(R.id.imagepart); 
    		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		holder.imageView.setPadding(5, 5, 5, 5);
    		view.setTag(holder);
    	} else {
    		holder = (ViewHolder) view.getTag();
    	}
    	// Tags the image with its position, so a recycled cell carries the index of the photo it
    	// now shows.
    	holder.imageView.setTag(position);
    	holder.imageView.setImageResource(Simple_Image.sPhotosArray[position]);    	
    	return view;
    }
}
