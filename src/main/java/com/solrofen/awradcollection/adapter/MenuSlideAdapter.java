package com.solrofen.awradcollection.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrofen.awradcollection.data.DataWrapper;

import java.util.ArrayList;

/**
 * The slide menu's rows. The row layout is a single TextView, which shows the row's DataWrapper
 * text.
 */
public class MenuSlideAdapter extends ArrayAdapter<DataWrapper> {

    public MenuSlideAdapter(Context context, int rowLayout, ArrayList<DataWrapper> rows) {
        super(context, rowLayout, rows);
    }
}
