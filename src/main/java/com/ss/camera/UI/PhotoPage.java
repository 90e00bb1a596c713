package com.ss.camera.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Page 2: pages through the photos taken, one ImageView each. adapter is null until the first
 * photo.
 */
public class PhotoPage extends ViewPager {
    public ViewListAdapter adapter;

    public PhotoPage(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Shows the photo just added.
     */
    public void add(Bitmap photo) {
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(photo);
        if (adapter == null)
            setAdapter(adapter = new ViewListAdapter(new ArrayList<View>()));
        adapter.items.add(image);
        adapter.notifyDataSetChanged();
        setCurrentItem(adapter.items.size() - 1);
    }
}
