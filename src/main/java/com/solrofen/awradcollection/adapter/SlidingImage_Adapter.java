/*
 * Supplies a ViewPager with one inflated page per CategoryDetailObject, filling the page's title
 * and detail TextViews from the list item at that position. Each page view is also the key that
 * instantiateItem returns, so isViewFromObject compares by identity and destroyItem removes that
 * same view from the container. The list is held as given, so its current size sets the page
 * count.
 */
package com.solrofen.awradcollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.CategoryDetailObject;

import java.util.List;

/**
 * The reader's pages: one page per invocation, in the order of the list given, showing its title
 * and text.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private List<CategoryDetailObject> invocations;
    private LayoutInflater inflater;

    public SlidingImage_Adapter(Context context, List<CategoryDetailObject> invocations) {
        this.invocations = invocations;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return invocations.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached because, under the PagerAdapter contract, the adapter adds the page
        // to the container itself before returning it.
        View page = inflater.inflate(R.layout.sliding_page, container, false);
        CategoryDetailObject invocation = invocations.get(position);
        ((TextView) page.findViewById(R.id.pageTitle)).setText(invocation.getInvocationTitle());
        ((TextView) page.findViewById(R.id.pageDetail)).setText(invocation.getInvocationDetail());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
