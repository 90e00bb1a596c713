/*
 * Shows one dot per ViewPager page and highlights the selected one. addMarkers inflates the dots
 * in order, so a marker's list index equals its page number. As the pager's listener,
 * onPageSelected dims the previously highlighted dot and lights the new one.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cute.hd4kcam.camera.R;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    ArrayList<PageIndicatorMarker> markers = new ArrayList<PageIndicatorMarker>();
    LayoutInflater inflater;
    /**
     * Index of the highlighted marker. It is -1 until the first selection, so nothing gets dimmed
     * that time.
     */
    private int currentPosition=-1;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Positions with no marker are ignored, which leaves the current highlight unchanged.
        if (position > markers.size() -1)
            return;
        if(currentPosition>=0) {
            PageIndicatorMarker v=markers.get(currentPosition);
            if(v!=null) {
                v.setInactive();
            }
        }


        PageIndicatorMarker v=markers.get(position);
        if(v!=null) {
            if(v.icon!=null) {
                v.icon.setImageResource(R.drawable.camera2_viewpager_indicator_sel);
            }
            currentPosition=position;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }


    /**
     * Adds count markers, all inactive, one per page.
     */
    public final void addMarkers(int count) {
        for (int i = 0; i < count; i++) {
            // Each marker is inflated without attaching, then added explicitly, so it lands in
            // both the list and this layout. setInactive overrides the selected image that
            // onFinishInflate sets. Markers are appended, so a second call adds more dots.
            PageIndicatorMarker marker = (PageIndicatorMarker) inflater.inflate(R.layout.page_indicator_marker, this, false);
            marker.setInactive();
            markers.add(marker);
            addView(marker);
        }
    }

    public PageIndicator(Context context) {
        this(context,null);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor chains here, which creates the inflater that addMarkers depends on.
     */
    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }
}
