/*
 * Wraps one indicator dot whose child image switches between the selected and unselected drawable.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cute.hd4kcam.camera.R;

public class PageIndicatorMarker extends FrameLayout {
    ImageView icon;

    public PageIndicatorMarker(@NonNull Context context) {
        super(context);
    }

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorMarker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs when the marker is inflated from XML. It finds the child with id active and shows the
     * selected image, so the marker starts highlighted until setInactive is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = findViewById(R.id.active);
        icon.setImageResource(R.drawable.camera2_viewpager_indicator_sel);
    }

    public final void setInactive(){
        // icon is null if onFinishInflate never ran, in which case this call does nothing.
        if (icon!=null)
            icon.setImageResource(R.drawable.camera2_viewpager_indicator);
    }
}
