/*
 * Adapts a ViewPager to the camera screen. On page 1 every touch is also handed to the activity's
 * preview view, and paging is blocked or allowed depending on camera state. On page 2 with at most
 * one photo, it intercepts a rightward drag so the user can swipe back. mainActivity is set only
 * by the attribute constructor, which needs a MainActivity context.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cute.hd4kcam.camera.R;
import com.ss.camera.MainActivity;
import com.ss.camera.util.CameraState;
import com.ss.camera.util.CameraUtils;

public class MyViewPager extends ViewPager {
    private MainActivity mainActivity;
    private final String tag="MyViewPager";


    public MyViewPager(Context context) {
        super(context);
    }
    public MyViewPager(Context context, AttributeSet attr) {
        super(context,attr);
        mainActivity =(MainActivity)context;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the camera is busy, the event is consumed without paging and without reaching the
        // preview.
        if(CameraUtils.isBusy()){
            return true;
        }
        if( getCurrentItem()==1){
            // This forwarding happens before the checks below, so the preview still sees touches
            // even when paging is then refused.
            mainActivity.previewView.dispatchTouchEvent(ev);
        }
        if(mainActivity.isOverlayShown()&&getCurrentItem()==1
                && mainActivity.overlayView.isTouching){
            return false;
        }

        if(CameraState.swipeDisabled) return false;
        if(mainActivity.findViewById(R.id.hide_mode).isShown()&& getCurrentItem()==1)
            return true;
        if(mainActivity.isCapturing&& getCurrentItem()==1)
            return true;
        // Multi-finger gestures on page 1 are left to the preview rather than used for paging.
        if(ev.getPointerCount() != 1 && getCurrentItem()==1)
            return false;
        // An IllegalArgumentException from ViewPager is swallowed, and the event is reported as
        // consumed.
        try{
            return super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){

        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try{
            // A null adapter counts as zero items.
            if (getCurrentItem() == 2 &&
                    (mainActivity.photoPage.adapter != null ? mainActivity.photoPage.adapter.items.size() : 0) <= 1) {
                float curX;

                curX = event.getX();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchX = curX;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = curX - lastTouchX;
                    // Example: a down at x 200 followed by a move to 215 gives dx 15, so the pager
                    // takes over. Leftward or smaller moves go to the default logic.
                    if (dx > 10) {
                        return true;
                    } else {
                        return super.onInterceptTouchEvent(event);
                    }
                }
            }

            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * The x position of the last ACTION_DOWN seen on page 2.
     */
    private float lastTouchX;
}
