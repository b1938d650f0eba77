/*
 * Backs a list of favourited invocations (CategoryDetailObject), showing each title in one
 * TextView per row. A tap opens ShowPdfActivity with the item's category index, the CategoryObject
 * found through ResponseHandler, and the invocation index. A long press asks to unfavourite; on
 * YES, MyDataSource looks up the invocation id by title, clears its favourite status, and the
 * backing list is replaced by the reloaded favourites. Both handlers act only while
 * FavoriteActivity.misActive is true, and the context must be an Activity for inflation and
 * launches.
 */
package com.solrofen.awradcollection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.activity.FavoriteActivity;
import com.solrofen.awradcollection.activity.ShowPdfActivity;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.List;

public class FavouriteListAdpater extends BaseAdapter {
    int layoutResourceId;
    Context context;
    /**
     * Backing list; replaced by the reloaded favourites after each unfavourite, so it stops being
     * the caller's list.
     */
    List<CategoryDetailObject> FavouList;

    /**
     * Created in the constructor, but each confirmed unfavourite replaces it with a new instance
     * before opening it.
     */
    MyDataSource myDataSource;
    /**
     * Maps a category index to its CategoryObject for the tap handler.
     */
    ResponseHandler responseHandler;

    public FavouriteListAdpater(Context mcontext, int layoutResourceId, List<CategoryDetailObject> favlist, ResponseHandler responseHandler) {
        this.layoutResourceId = layoutResourceId;
        this.context = mcontext;
        this.FavouList = favlist;
        this.myDataSource = new MyDataSource(mcontext);

        this.responseHandler = responseHandler;
    }

    @Override
    public int getCount() {

        return FavouList.size();
    }

    @Override
    public Object getItem(int position) {

        return FavouList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder=new ViewHolder();

            holder.textName = (TextView) convertView.findViewById(R.id.textfavlist);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final CategoryDetailObject invocation = FavouList.get(position);

        // The category lookup runs each time a row is drawn, not at tap time, and the result is
        // captured for the tap handler.
        final CategoryObject object = responseHandler.getCategoryObject(invocation.getCategoryIndex());

        // The title is both the shown text and the key used to find the database id on
        // unfavourite, so the id comes from the title text rather than from the object.
        final String title = invocation.getInvocationTitle();

        holder.textName.setText(title);

        holder.textName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While misActive is false a tap does nothing.
                if (FavoriteActivity.misActive) {

                    Intent intent = new Intent(context, ShowPdfActivity.class);
                    // CLEAR_TOP closes any activities above an existing ShowPdfActivity instead of
                    // stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("categoryIndex", invocation.getCategoryIndex());
                    // The CategoryObject travels inside the intent, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("object", object);
                    intent.putExtra("catSelectedFile", invocation.getInvocationIndex());
                    // The flag is the String "true", not a boolean, so the receiver has to read it
                    // as a String extra.
                    intent.putExtra("isFavoriteActivity", "true");
                    ((Activity) context).startActivityForResult(intent, 500);
                    ((Activity) context).overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                }
            }
        });

        holder.textName.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View arg0) {
                if (FavoriteActivity.misActive) {

                    AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
                    alert_box.setTitle("Pray");
                    alert_box.setMessage("Are you sure want to unfavourite?");
                    alert_box.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {

                            // A fresh data source is opened, used and closed within this one try
                            // block for each confirmed unfavourite.
                            myDataSource = new MyDataSource(context);
                            try {
                                myDataSource.Open();

                                String id = myDataSource.SelectInvocationIdfromName(title);
                                myDataSource.updateStatusunFavourite(id);

                                // Reloading the favourites before notifyDataSetChanged makes the
                                // unfavourited title drop out of the list; getCount then follows
                                // the new size.
                                FavouList = myDataSource.MyAllInvocationFavourite();
                                notifyDataSetChanged();
                                myDataSource.Close();
                            } catch (Exception e) {

                                // A failure in the lookup, update or reload is printed and the
                                // list stays as it was drawn.
                                e.printStackTrace();
                            }

                        }
                    });

                    alert_box.setNegativeButton("NO", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int arg1)
                        {
                            dialog.cancel();
                        }
                    });
                    alert_box.show();
                }
                // Returns true even when misActive is false, so the long press is always consumed
                // and never also counts as a tap.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches the single title view so recycled rows skip the lookup.
     */
    static class ViewHolder{
        TextView textName;

    }

}
