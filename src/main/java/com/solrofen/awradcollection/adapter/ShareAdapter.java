/*
 * Supplies five share options to a list, each row pairing a text label with an icon at the same
 * index. getView reuses rows through a ViewHolder kept as the row's tag and sets both the label
 * and the icon for the position. getItem returns the icon's drawable id, not the label, and the
 * item id is the position. The context must be an Activity for inflation.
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

public class ShareAdapter extends BaseAdapter {

    /**
     * Labels paired by index with imageItems; both arrays must keep the same length, because
     * getCount uses imageItems and getView reads items at the same position.
     */
    String[] items = new String[] {
            "فيسبوك", "تويتر",
            "لبريد الإلكتروني", "رسالة نصية","واتس آب" };

    /**
     * Icons in the same order as the labels.
     */
    Integer[] imageItems = new Integer[] {
            R.drawable.facebook , R.drawable.twitter,
            R.drawable.email, R.drawable.sms, R.drawable.whatsapp };

    int layoutResourceId;
    Context context;

    public ShareAdapter(Context mcontext, int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        this.context = mcontext;
    }

    @Override
    public int getCount() {

        // The count comes from the icon array, so an icon with no matching label would make
        // getView index past the end of items.
        return imageItems.length;
    }

    @Override
    public Object getItem(int pos) {

        return imageItems[pos];
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up only for a newly inflated row; recycled rows reuse the cached
        // holder.
        if(convertView == null){
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder=new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.txtmessage);

            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Label and icon are both set on every call, so a recycled row never keeps another
        // option's text or image.
        holder.textName.setText(items[position]);

        holder.img1.setImageResource(imageItems[position]);

        return convertView;
    }

    static class ViewHolder{
        TextView textName;

        ImageView img1;
    }

}
