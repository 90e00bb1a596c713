/*
 * Pager adapter whose pages are the views in a list, in list order. Each page's object is the view
 * itself, which is added to the container when instantiated and removed when destroyed.
 */
package com.ss.camera.UI;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view in items.
 */
public class ViewListAdapter extends PagerAdapter {
    /**
     * The list is kept by reference, not copied. PhotoPage appends to it and then calls
     * notifyDataSetChanged.
     */
    public final List<View> items;

    public ViewListAdapter(List<View> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must have no parent here, and destroyItem's removal is what lets a page be
        // instantiated again.
        container.addView(items.get(position));
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
