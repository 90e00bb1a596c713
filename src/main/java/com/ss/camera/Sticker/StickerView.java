/*
 * Overlay that draws stickers and lets one at a time be selected, moved, scaled with its corner
 * handles or deleted. Each StickerFrame keeps its bitmap, a draw matrix, its frame and handle
 * rects, and list order sets the stacking, so the last one is on top. On a down, find either
 * deletes the sticker, picks one of its handles, or picks the topmost sticker under the finger.
 * Each move then passes the offset since the previous event to that sticker's translate or scale.
 * While a sticker is held, the parent is asked not to intercept, so the pager does not swipe.
 */
package com.ss.camera.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The sticker overlay of the camera page. It stays hidden until its first sticker. isTouching is
 * true from a down on a sticker until up or cancel.
 */
public class StickerView extends View {
    /**
     * Drawn first to last, so later stickers cover earlier ones, and find searches backwards to
     * hit the top one first.
     */
    public final ArrayList<StickerFrame> stickers = new ArrayList<StickerFrame>();
    public boolean isTouching;
    /**
     * Set by each down; when find returns null the down is refused, so no moves reach this
     * gesture.
     */
    private StickerFrame touched;
    /**
     * Position of the previous event, which gives the offset for each move.
     */
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new sticker sits in the middle of the overlay, selected.
     */
    public void addSticker(Bitmap bitmap) {
        StickerFrame sticker = new StickerFrame(getContext());
        // Centres the bitmap. A 200 by 100 bitmap on a 1080 by 1920 overlay gets left 440 and top
        // 910.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        sticker.bitmap = bitmap;
        sticker.matrix = new Matrix();
        sticker.matrix.setTranslate(left, top);
        sticker.frame = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        sticker.baseWidth = bitmap.getWidth();
        sticker.paddedFrame = new RectF();
        // Each handle rect is its own 60 by 60 copy so that each can later be placed on its own.
        sticker.handle = new RectF(0, 0, 60, 60);
        sticker.rotateHandle = new RectF(sticker.handle);
        sticker.handleArea = new RectF(sticker.handle);
        sticker.rotateHandleArea = new RectF(sticker.handle);
        sticker.handleCamera = new RectF(sticker.handle);
        sticker.rotateHandleCamera = new RectF(sticker.handle);
        sticker.rotate(0);
        // Runs before the add, so the loop in select clears every older sticker and then marks the
        // new one.
        select(sticker);
        stickers.add(sticker);
        setVisibility(VISIBLE);
    }

    private void select(StickerFrame sticker) {
        // Keeps at most one sticker selected.
        for (StickerFrame other : stickers)
            other.isSelected = false;
        sticker.isSelected = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerFrame sticker : stickers) {
            // The matrix holds the sticker's placement, so the bitmap is drawn exactly where
            // find's inverse mapping will hit it.
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            if (!sticker.isSelected)
                continue;
            canvas.save();
            // Only the outline is turned, by the sticker's rotate angle about its frame centre.
            // The restore keeps that turn off the handle icons, which are drawn at their own
            // rects.
            canvas.rotate(sticker.rotate, sticker.frame.centerX(), sticker.frame.centerY());
            canvas.drawRect(sticker.paddedFrame, sticker.mPaint);
            canvas.restore();
            canvas.drawBitmap(StickerFrame.deleteBitmap, null, sticker.handleArea, null);
            canvas.drawBitmap(StickerFrame.rotateBitmap, null, sticker.handleCamera, null);
            canvas.drawBitmap(StickerFrame.rotateBitmap, null, sticker.rotateHandleArea, null);
            canvas.drawBitmap(StickerFrame.rotateBitmap, null, sticker.rotateHandleCamera, null);
        }
    }

    /**
     * The selected sticker's handles come first: the top-right one deletes it, the others pick the
     * handle that scale() drags. Else the topmost sticker under the point is selected for moving.
     */
    private StickerFrame find(float x, float y) {
        for (StickerFrame sticker : stickers) {
            if (!sticker.isSelected)
                continue;
            // A press on the delete handle removes the sticker and refuses the gesture. The return
            // leaves the loop at once, right after the removal.
            if (sticker.handleArea.contains(x, y)) {
                stickers.remove(sticker);
                invalidate();
                return null;
            }
            // Records which corner a drag on this handle should move; -1 means the press hit no
            // handle.
            sticker.selectedHandle = sticker.handleCamera.contains(x, y) ? sticker.handleTopLeft
                    : sticker.rotateHandleArea.contains(x, y) ? sticker.handleBottomLeft
                    : sticker.rotateHandleCamera.contains(x, y) ? sticker.handleBottomRight : -1;
            if (sticker.selectedHandle >= 0)
                return sticker;
        }
        // Maps the touch point back through the inverse matrix into bitmap pixels, so moved,
        // scaled or turned stickers are hit on their drawn area. With a translate of (440, 910), a
        // touch at (500, 950) maps to (60, 40), which lies inside a 200 by 100 bitmap.
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerFrame sticker = stickers.get(i);
            sticker.matrix.invert(inverse);
            point[0] = x;
            point[1] = y;
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] < sticker.bitmap.getWidth() && point[1] < sticker.bitmap.getHeight()) {
                // -1 makes each following move a drag of the whole sticker.
                sticker.selectedHandle = -1;
                select(sticker);
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touched = find(x, y);
            // Returning false on a down means the view gets no more events of this gesture, so
            // touched is never null during a move.
            if (touched == null)
                return false;
            isTouching = true;
            // Keeps the parent from taking the moves as a page swipe while a sticker is held.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The offset is measured from the previous event; the first move is measured from the
            // down.
            if (touched.selectedHandle < 0)
                touched.translate(x - lastX, y - lastY);
            else
                touched.scale(x - lastX, y - lastY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        // Stored on every event, the down included.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
