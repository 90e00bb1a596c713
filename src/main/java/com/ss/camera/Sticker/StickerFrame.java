/*
 * Keeps one sticker's transform and its on-screen hit rectangles in step. The matrix holds the
 * accumulated translation, scale and rotation applied to the bitmap. frame tracks the unrotated
 * box around the sticker, and paddedFrame, handle, rotateHandle and the Area and Camera rects are
 * all derived from frame. translate shifts everything by the same offset, scale turns one handle
 * drag into a zoom plus a rotation about frame's center, and rotate adds a fixed angle. None of
 * frame, paddedFrame, matrix or the handle rects are created here, so they must be assigned before
 * any of these methods run.
 */
package com.ss.camera.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.cute.hd4kcam.camera.R;

public final class StickerFrame{
    public RectF frame; //the frame in the current state and coord system
    public RectF paddedFrame;
    public Matrix matrix;
    public Bitmap bitmap;
    /**
     * Total rotation in degrees, accumulated across all calls; the handle areas are turned by this
     * total each time they are reset to the unrotated corners.
     */
    float rotate=0;
    public RectF handle;
    public RectF rotateHandle;
    public RectF handleArea;
    public RectF rotateHandleArea;
    public Rect bounds, cropBounds;
    public boolean isSelected=false;
    public RectF handleCamera;
    public RectF rotateHandleCamera;
    private Paint deletePaint=new Paint();
    private Paint rotatePaint=new Paint();
    private Paint handlePaint=new Paint();
    Paint mPaint = new Paint();
    Paint mPaint2;
    public float baseWidth;
    /**
     * The corner the user grabbed, which scale compares with the three constants below; -1 means
     * none, and any value other than 0, 2 or 3 leaves the drag origin at (0,0).
     */
    public int selectedHandle=-1;
    public final int handleTopLeft = 0;
    public final int handleBottomLeft = 2;
    public final int handleBottomRight = 3;
    /**
     * These are static, so the delete and rotate icons are decoded once by the first constructor
     * and then shared by every frame.
     */
    public static Bitmap deleteBitmap;
    static Bitmap rotateBitmap;


    public StickerFrame(Context context) {
        // Both arguments are the same literal, so this check is true wherever it appears in this
        // class. Here the outline uses main_backgroud and mPaint2 is set up as a white filled
        // paint.
        if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            mPaint.setColor(context.getResources().getColor(R.color.main_backgroud));
            mPaint2 = new Paint();
            mPaint2.setColor(Color.WHITE);
            mPaint2.setAntiAlias(true);
            mPaint2.setStyle(Paint.Style.FILL);
        }else {
            mPaint.setColor(context.getResources().getColor(R.color.sticker_line_color));
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5);

        deletePaint=new Paint();
        deletePaint.setColor(Color.RED);
        deletePaint.setAlpha(120);

        rotatePaint=new Paint();
        rotatePaint.setColor(Color.GREEN);
        rotatePaint.setAlpha(120);

        if(deleteBitmap==null)
            deleteBitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        if(rotateBitmap==null)
            rotateBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
    }

    /**
     * Grows paddedFrame by 25 on every side. Callers copy frame into it first, because two calls
     * in a row would add 50.
     */
    public final void expandBounds(){
        paddedFrame.left   = paddedFrame.left-25;
        paddedFrame.right  = paddedFrame.right+25;
        paddedFrame.top    = paddedFrame.top-25;
        paddedFrame.bottom = paddedFrame.bottom+25;
    }
    /**
     * Every rect moves with the matrix so hit tests keep matching where the bitmap is drawn. frame
     * stays an axis-aligned box, so its center remains the pivot for later scaling and rotation.
     */
    public final void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        frame.offset(dx, dy);
        paddedFrame.offset(dx, dy);
        handle.offset(dx, dy);
        rotateHandle.offset(dx, dy);
        rotateHandleArea.offset(dx, dy);
        if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            handleCamera.offset(dx, dy);
            rotateHandleCamera.offset(dx, dy);
        }
        handleArea.offset(dx, dy);
    }
    /**
     * x and y are the drag delta of the selected handle. The zoom factor is the ratio of the
     * handle's distance from frame's center after the drag to its distance before it, and the
     * rotation is the angle between those two vectors.
     */
    public final void scale(float x, float y) {
        float dx, dy;
        float baseDx, baseDy;
        float d, d_base;
        float cx, cy;
        float sx, sy;
        float tx, ty;
        float angle;
        cx=frame.centerX();
        cy=frame.centerY();
        sx=0;
        sy=0;
        if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            sx=rotateHandleArea.centerX();
            sy=rotateHandleArea.centerY();
        }else {
            // Corner mapping in this branch: 0 uses the top-left handleCamera, 2 the bottom-left
            // rotateHandleArea, and 3 the bottom-right rotateHandleCamera.
            if (selectedHandle == handleTopLeft){
                sx = handleCamera.centerX();
                sy = handleCamera.centerY();
            }else if (selectedHandle == handleBottomLeft){
                sx=rotateHandleArea.centerX();
                sy=rotateHandleArea.centerY();
            }else if (selectedHandle == handleBottomRight){
                sx = rotateHandleCamera.centerX();
                sy = rotateHandleCamera.centerY();
            }
        }
        tx=sx+x;
        ty=sy+y;
        //calculate zoom
        baseDx=sx-cx;
        baseDy=sy-cy;
        dx=tx-cx;
        dy=ty-cy;
        d_base=(float)Math.sqrt(baseDx*baseDx+baseDy*baseDy);
        d=(float)Math.sqrt(dx*dx+dy*dy);

        // Example: a center at (100,100) and a handle at (160,180) give d_base 100. A drag of
        // (30,40) moves the handle to (190,220), giving d 150, so scale is 1.5.
        float scale = d/d_base;
        float newWidth = frame.width() * scale;
        // Refuses any zoom that would shrink the sticker below 15% of baseWidth. Returning here
        // also skips the rotation for this drag.
        if (newWidth/baseWidth < 0.15f){
            return;
        }
        matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
        float width=frame.width();
        float height=frame.height();
        // Half of the growth goes to each side, so frame stays centered on the point postScale
        // pivoted around; a width of 200 at scale 1.5 gives dw 50.
        float dw=(scale*width-width)/2;
        float dh=(scale*height-height)/2;
        frame.left   = frame.left   - dw;
        frame.top    = frame.top    - dh;
        frame.right  = frame.right  + dw;
        frame.bottom = frame.bottom + dh;
        // The handles are rebuilt from the new frame rather than scaled, so they keep their size
        // while each sits 30 up and left of its corner of paddedFrame.
        paddedFrame.set(frame);
        expandBounds();
        if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            rotateHandle.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handle.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
            rotateHandleArea.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handleArea.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
        }else {
            rotateHandle.offsetTo(paddedFrame.left-30, paddedFrame.bottom-30);
            handle.offsetTo(paddedFrame.right-30, paddedFrame.top-30);
            rotateHandleArea.offsetTo(paddedFrame.left-30, paddedFrame.bottom-30);
            handleCamera.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
            rotateHandleCamera.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handleArea.offsetTo(paddedFrame.right-30, paddedFrame.top-30);
        }
        //calculate rotation
        double cos=(baseDx*dx+baseDy*dy)/(d_base*d);
        // Float rounding can push cos just past ±1, where acos returns NaN; when that happens, no
        // rotation is applied.
        if (!(cos > 1) && !(cos < -1)) {
            angle=(baseDx*dy-baseDy*dx > 0 ? 1 : -1)*(float)Math.toDegrees(Math.acos(cos));
            rotate=rotate+angle;
            matrix.postRotate(angle, frame.centerX(), frame.centerY());
            // The areas were just reset to unrotated corners, so they are turned by the total
            // rotate rather than by this step's angle. handle and rotateHandle stay unrotated.
            StickerMath.rotateRect(rotateHandleArea, frame.centerX(), frame.centerY(), rotate);
            if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                StickerMath.rotateRect(handleCamera, frame.centerX(), frame.centerY(), rotate);
                StickerMath.rotateRect(rotateHandleCamera, frame.centerX(), frame.centerY(), rotate);
            }
            StickerMath.rotateRect(handleArea, frame.centerX(), frame.centerY(), rotate);
        }
    }
    /**
     * First recomputes the padded box and handle positions from frame. It then adds angle to the
     * total and turns the matrix and handle areas, the same final steps as scale.
     */
    public final void rotate(int angle) {
        paddedFrame.set(frame);
        expandBounds();
        if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            rotateHandle.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handle.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
            rotateHandleArea.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handleArea.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
        }else {
            rotateHandle.offsetTo(paddedFrame.left-30, paddedFrame.bottom-30);
            handle.offsetTo(paddedFrame.right-30, paddedFrame.top-30);
            rotateHandleArea.offsetTo(paddedFrame.left-30, paddedFrame.bottom-30);
            handleCamera.offsetTo(paddedFrame.left-30, paddedFrame.top-30);
            rotateHandleCamera.offsetTo(paddedFrame.right-30, paddedFrame.bottom-30);
            handleArea.offsetTo(paddedFrame.right-30, paddedFrame.top-30);
        }
        rotate=rotate+angle;
        matrix.postRotate(angle, frame.centerX(), frame.centerY());
        StickerMath.rotateRect(rotateHandleArea, frame.centerX(), frame.centerY(), rotate);
        if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            StickerMath.rotateRect(handleCamera, frame.centerX(), frame.centerY(), rotate);
            StickerMath.rotateRect(rotateHandleCamera, frame.centerX(), frame.centerY(), rotate);
        }
        StickerMath.rotateRect(handleArea, frame.centerX(), frame.centerY(), rotate);
    }
}
