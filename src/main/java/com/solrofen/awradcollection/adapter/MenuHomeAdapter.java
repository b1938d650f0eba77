/*
 * Supplies nine fixed drawable images to a home-menu list or grid, one image per position. getItem
 * returns the drawable resource id at that position, and the item id is the position itself. Rows
 * are reused through a ViewHolder kept as the row's tag, and the context must be an Activity,
 * because inflation goes through its layout inflater.
 */
package com.solrofen.awradcollection.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.awradcollection.R;

public class MenuHomeAdapter extends BaseAdapter {

    /**
     * Array order sets tile order, and getCount follows its length, so adding an entry adds a
     * tile.
     */
    Integer[] imgdata = new Integer[] {
            R.drawable.home_set , R.drawable.home2drawble,
            R.drawable.home3drawble, R.drawable.home4drawble,
            R.drawable.home5drawble, R.drawable.home6drawble,
            R.drawable.home7drawble, R.drawable.home8drawble,
            R.drawable.home9drawble
    };

    int layoutResourceId;
    Context context;

    /**
     * The layout must contain an ImageView with id img1, which getView fills.
     */
    public MenuHomeAdapter(Context mcontext, int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        this.context = mcontext;
    }

    @Override
    public int getCount() {

        return imgdata.length;
    }

    @Override
    public Object getItem(int pos) {

        return imgdata[pos];
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows reuse the cached holder.
        if(convertView == null){
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder=new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.link);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the image changes per position; every row takes its drawable from imgdata by index.
        holder.img1.setImageResource(imgdata[position]);

        return convertView;
    }

    static class ViewHolder{
        TextView textName;
        ImageView img1;
    }

}
