/*
 * Robolectric tests that run MainActivity and drive it with touch events, clicks and camera
 * callbacks. drag sends whole gestures through the window's decor view, so the pager, the overlay
 * and the photo pager all get the same routing as on a device. settle then finishes any pager
 * scroll so the page index can be checked. The tests check the starting page and its indicator
 * dot, swipes that must be held back, the beauty panel, sticker gestures, the rotation math, and
 * that shutter presses save files and page the photo pager. DeviceMotionEvent makes a bad pointer
 * index fail as it does on a device.
 */
package com.ss.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cute.hd4kcam.camera.R;
import com.ss.camera.Sticker.StickerFrame;
import com.ss.camera.Sticker.StickerMath;
import com.ss.camera.util.CameraState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMotionEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * x,y pairs for drag: down at (50, 200), moves to x 100, 200 and 300, then up at (300, 200). A
     * rightward swipe brings in the page on the left.
     */
    private static final float[] SWIPE_RIGHT = {50, 200, 100, 200, 200, 200, 300, 200};
    private MainActivity activity;

    private ViewPager start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return activity.findViewById(R.id.pager);
    }

    /**
     * Touches through the whole window: down at the first point, a move to each next one, up at
     * the last. With two fingers, the second comes down at the second point, 50 below the first.
     */
    private void drag(int fingers, float... xy) {
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // Index of the final point; the loop runs one extra step to send the up.
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last + 1; i++) {
            // Step 0 is the down and the step past the last point is the up. With two fingers,
            // step 1 is a pointer down for index 1, carried in the action's pointer index bits.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP
                    : i == 1 && fingers > 1 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            // The down and the up carry one pointer and every other event carries all fingers. For
            // SWIPE_RIGHT with two fingers, step 1 puts them at (100, 200) and (100, 250).
            int count = i == 0 || i > last ? 1 : fingers;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int finger = 0; finger < count; finger++) {
                properties[finger] = new MotionEvent.PointerProperties();
                properties[finger].id = finger;
                coords[finger] = new MotionEvent.PointerCoords();
                // min(i, last) makes the up repeat the last point rather than read past the array.
                coords[finger].x = xy[2 * Math.min(i, last)];
                coords[finger].y = xy[2 * Math.min(i, last) + 1] + 50 * finger;
            }
            // Each event is stamped 10 ms after the one before it, all within one gesture that
            // starts at time.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        settle();
    }

    /** Lets the pager's scroll end, as the frames that the host does not draw would. */
    private void settle() {
        // Runs the main looper's delayed tasks for a second of fake time, then steps the pager's
        // scroller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.pager).computeScroll();
    }

    private int litDot() {
        ViewGroup indicator = activity.findViewById(R.id.indicator);
        int lit = -1;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView dot = indicator.getChildAt(i).findViewById(R.id.active);
            // A dot is lit when its active image was made from the selected drawable; the assert
            // fails if a second one is lit.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.camera2_viewpager_indicator_sel) {
                assertEquals("one dot lit", -1, lit);
                lit = i;
            }
        }
        // -1 means no dot is lit.
        return lit;
    }

    /** As on a device, an index that the event does not hold is an IllegalArgumentException. */
    @Implements(MotionEvent.class)
    public static class DeviceMotionEvent extends ShadowMotionEvent {
        @Implementation
        protected static float nativeGetAxisValue(long event, int axis, int pointerIndex, int history) {
            // Throws for a negative index, as a lookup gives for a pointer id that the event
            // lacks.
            if (pointerIndex < 0) throw new IllegalArgumentException("pointerIndex out of range");
            return ShadowMotionEvent.nativeGetAxisValue(event, axis, pointerIndex, history);
        }
    }

    @Test
    @Config(shadows = DeviceMotionEvent.class)
    public void startsOnCameraPageAndSwipesWithTheDot() {
        ViewPager pager = start();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, litDot());
        // onCreate must ask for CAMERA, since the test runs without it granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        MotionEvent.PointerProperties otherFinger = new MotionEvent.PointerProperties();
        otherFinger.id = 1;
        long time = SystemClock.uptimeMillis();
        // Sends a down, then a move whose only pointer has id 1, not the down's id 0. The pager
        // must not take it as a swipe, and under the shadow it must not use the missing pointer's
        // index.
        pager.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 200, 0));
        assertFalse("a move without the down's finger is let through",
                pager.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 1,
                        new MotionEvent.PointerProperties[] {otherFinger}, new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0)));
        drag(1, SWIPE_RIGHT);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, litDot());
    }

    @Test
    public void cameraPageDoesNotPageWhileBlocked() {
        ViewPager pager = start();
        // Three swipes that must each leave page 1: one while isCapturing is set, one while
        // swipeDisabled is set, and one with two fingers.
        activity.isCapturing = true;
        drag(1, SWIPE_RIGHT);
        activity.isCapturing = false;
        CameraState.swipeDisabled = true;
        drag(1, SWIPE_RIGHT);
        CameraState.swipeDisabled = false;
        drag(2, SWIPE_RIGHT);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void beautyPanelSelectsOneLevelAndBlocksSwipes() {
        ViewPager pager = start();
        activity.findViewById(R.id.beauty).performClick();
        ViewGroup panel = activity.findViewById(R.id.hide_mode);
        assertTrue(panel.isShown());
        // Selects level 3. The first circle each level draws must then be the accent colour for
        // level 3 and the normal colour for all others.
        panel.getChildAt(3).performClick();
        for (int level = 0; level <= 5; level++) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            panel.getChildAt(level).draw(canvas);
            assertEquals(level == 3 ? ThemeColors.accentColor : ThemeColors.normalColor, shadowOf(canvas).getDrawnCircle(0).paint.getColor());
        }
        // A swipe while the panel is open must not change the page.
        drag(1, SWIPE_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.beauty).performClick();
        assertFalse(panel.isShown());
    }

    @Test
    public void stickersMoveScaleTurnAndDelete() {
        ViewPager pager = start();
        // Jumps to the sticker page without scrolling; each sticker click then moves back to page
        // 1, which settle finishes.
        pager.setCurrentItem(0, false);
        activity.findViewById(R.id.sticker_circle).performClick();
        activity.findViewById(R.id.sticker_square).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.isOverlayShown());
        // Index 1 is the square sticker, which sits on top of the circle.
        StickerFrame sticker = activity.overlayView.stickers.get(1);
        float[] values = new float[9];
        RectF start = new RectF(sticker.frame);

        // Drags from the square's centre by a net (-60, +20). The frame and the matrix translation
        // must both follow, and the pager must stay put.
        drag(1, start.centerX(), start.centerY(), start.centerX() - 30, start.centerY(), start.centerX() - 60, start.centerY() + 20);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(start.left - 60, sticker.frame.left, 0.01f);
        assertEquals(start.top + 20, sticker.frame.top, 0.01f);
        sticker.matrix.getValues(values);
        assertEquals(sticker.frame.left, values[Matrix.MTRANS_X], 0.01f);

        float cx = sticker.frame.centerX(), cy = sticker.frame.centerY();
        // Keeps the live rect, so after the drag it gives the handle's new place.
        RectF corner = sticker.rotateHandleCamera;
        // Drags the bottom-right handle around to below-left of the centre. The sticker must grow,
        // turn clockwise (a positive MSKEW_Y, the sine of the angle) and keep the handle within 10
        // px of the finger.
        drag(1, corner.centerX(), corner.centerY(), cx + 100, cy + 40, cx + 60, cy + 100, cx - 10, cy + 120);
        sticker.matrix.getValues(values);
        assertTrue(sticker.frame.width() > start.width());
        assertTrue(values[Matrix.MSKEW_Y] > 0);
        assertEquals(cx - 10, corner.centerX(), 10);
        assertEquals(cy + 120, corner.centerY(), 10);

        RectF before = new RectF(sticker.frame);
        // Drags the handle almost onto the centre; the frame must stay exactly as it was.
        drag(1, corner.centerX(), corner.centerY(), cx + 2, cy + 2);
        assertEquals(before, sticker.frame);

        RectF delete = sticker.handleArea;
        // A tap on the delete handle removes the square, leaving one sticker.
        drag(1, delete.centerX(), delete.centerY());
        assertEquals(1, activity.overlayView.stickers.size());
    }

    @Test
    public void rotateRectTurnsTheCentreClockwise() {
        // The centre (100, 0) turned 90 degrees about the origin: dx 100 and dy 0 give x 100·cos
        // 90 − 0 = 0 and y 100·sin 90 = 100, with the width of 20 kept.
        RectF rect = new RectF(90, -5, 110, 5);
        StickerMath.rotateRect(rect, 0, 0, 90);
        assertEquals(0, rect.centerX(), 0.001f);
        assertEquals(100, rect.centerY(), 0.001f);
        assertEquals(20, rect.width(), 0.001f);
    }

    @Test
    public void shutterSavesPhotosThatPage2Shows() {
        // Granted before start, so startPreview's permission check passes once a surface exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewPager pager = start();
        View shutter = activity.findViewById(R.id.shutter);
        // No surface exists yet, so no camera is open, takePicture refuses, and no photo is added.
        shutter.performClick();
        assertNull("no surface yet, so no camera", activity.photoPage.adapter);
        // Supplies the surface, which opens the camera; the click after it takes the first photo.
        activity.surfaceCreated(activity.previewView.getHolder());
        shutter.performClick();
        pager.setCurrentItem(2, false);
        // From page 2 a right swipe returns to page 1, since the photo pager's only photo gives it
        // nowhere to go.
        drag(1, SWIPE_RIGHT);
        assertEquals(1, pager.getCurrentItem());

        shutter.performClick();
        assertFalse(activity.isCapturing);
        assertEquals(2, activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        assertEquals(2, activity.photoPage.adapter.items.size());
        // PhotoPage shows the newest photo, index 1 of the two.
        assertEquals(1, activity.photoPage.getCurrentItem());
        pager.setCurrentItem(2, false);
        // With two photos on page 2, the inner pager takes the right swipe and moves to photo 0,
        // while the outer pager stays on page 2.
        drag(1, SWIPE_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, activity.photoPage.getCurrentItem());
    }
}
