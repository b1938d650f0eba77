/*
 * Adapter that shows each Wrapper item's image resource in a row, and sizes every image by scaling
 * design dimensions to the screen size held in Constants. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.solrofen.awradcollection.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.controller.Constants;

import java.util.ArrayList;

public class ListAdapterrr extends BaseAdapter {
	Context context;
	private ArrayList<Wrapper> alist;
	private LayoutInflater mLayInflater;

	public ListAdapterrr(Context ctx, ArrayList<Wrapper> wrappers,
			LayoutInflater inflater) {
		context = ctx;
		alist = wrappers;
		mLayInflater = inflater;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Wrapper getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		protected ImageView img;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		// Only a newly inflated row is sized and tagged; a reused row keeps its size and just gets
		// a new image.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mLayInflater.inflate(R.layout.custom_list_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.imageView);
			adjustLinearView(viewHolder.img, 800, 1140);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		viewHolder.img.setImageResource(alist.get(position).getImage());
		return view;
	}
	
	

	/**
	 * The view must already hold LinearLayout.LayoutParams, or the cast throws ClassCastException.
	 */
	public static void adjustLinearView(View layout, int width, int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.width = calculateWidth(width);
		layoutParams.height = calculateHeight(height);
		layout.setLayoutParams(layoutParams);
	}

	public static int calculateWidth(int width) {

		// Scales from an 830-pixel reference width: 800 on a 1080-wide screen gives 864000 / 830 =
		// 1040 after integer division.
		return (width * Constants.SCREEN_WIDTH) / 830;
	}

	public static int calculateHeight(int height) {

		// Uses a 1140 reference height, so the 1140 passed by getView maps to exactly
		// Constants.SCREEN_HEIGHT.
		return (height * Constants.SCREEN_HEIGHT) / 1140;
	}

}
