/*
 * Draws a round beauty-level button: a ring, then either a slashed circle when the level is 0 or
 * the level number centered inside. Colors come from ThemeColors, using the accent color when
 * selected and the normal color otherwise. setBeautyLevel and setIsSelect store their state and
 * invalidate, so each change leads to a full redraw in onDraw.
 */
package com.ss.camera.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ss.camera.ThemeColors;

public class BeautyLevelView extends View {
    private Paint paint;
    private boolean isSelected;
    private Rect textBounds;
    private int beautyLevel = 0;
    /**
     * The stroke width the paint had before onDraw first set it to 4. It is restored before the
     * digits are drawn, so they are not outlined with the thicker line.
     */
    private float defaultStrokeWidth;

    public BeautyLevelView(Context context) {
        super(context);
        initPaint();
    }

    public BeautyLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The compared strings are identical, so the paint becomes a stroke paint here and every
        // shape below is outlined rather than filled.
        if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            paint.setStyle(Paint.Style.STROKE);
            defaultStrokeWidth = paint.getStrokeWidth();
        }
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            paint.setStrokeWidth(4);
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (isSelected){
            if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                paint.setColor(ThemeColors.selectedColor);
            }else {
                paint.setColor(ThemeColors.accentColor);
            }
        }else {
            paint.setColor(ThemeColors.normalColor);
        }
        if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
            canvas.drawCircle(w / 2, h / 2, w / 2, paint);
            paint.setColor(ThemeColors.backgroundColor);
            canvas.drawCircle(w / 2, h / 2, w / 2 - 2, paint);
        }else {
            // Insetting the radius by 3 keeps the 4-wide stroke, which is centered on the circle,
            // inside the view. On a 100-wide view the ring has radius 47 and reaches out to 49.
            canvas.drawCircle(w / 2, h / 2, w / 2-3, paint);
        }
        paint.setTextSize(30);
        // Measures a single "0", so the height and horizontal centering depend only on the text
        // size, not on the digits shown; a two-digit level is still offset by one digit's width.
        paint.getTextBounds("0", 0, 1, textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        if (beautyLevel == 0) {
            canvas.save();
            // Rotating the canvas by -45 degrees about the center turns the vertical line below
            // into a diagonal slash across the small circle; restore undoes the rotation.
            canvas.rotate(-45, w / 2, h / 2);
            if (isSelected){
                if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                    paint.setColor(ThemeColors.selectedColor);
                }else {
                    paint.setColor(ThemeColors.accentColor);
                }
            }else {
                paint.setColor(ThemeColors.normalColor);
            }
            // The small circle's radius is half the digit height plus 2, so the level-0 mark is
            // about the size of a digit.
            canvas.drawCircle(w / 2, h / 2, textHeight / 2 + 2, paint);
            if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                paint.setColor(ThemeColors.backgroundColor);
                canvas.drawCircle(w / 2, h / 2, textHeight / 2, paint);
            }
            if (isSelected){
                if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                    paint.setColor(ThemeColors.selectedColor);
                }else {
                    paint.setColor(ThemeColors.accentColor);
                }
            }else {
                paint.setColor(ThemeColors.normalColor);
            }
            canvas.drawLine(w / 2, (h - textHeight) / 2, w / 2, (h + textHeight) / 2,paint);
            canvas.restore();
        }else {
            if (isSelected){
                if (!TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                    paint.setColor(ThemeColors.selectedColor);
                }else {
                    paint.setColor(ThemeColors.accentColor);
                }
            }else {
                paint.setColor(ThemeColors.normalColor);
            }
            if (TextUtils.equals("com.cute.hd4kcam.camera", "com.cute.hd4kcam.camera")){
                paint.setStrokeWidth(defaultStrokeWidth);
            }
            // The y argument is the text baseline; (h + textHeight)/2 places the digit's bounds so
            // their middle lands near h/2.
            canvas.drawText(String.valueOf(beautyLevel), (w-textWidth)/2, (h + textHeight) / 2, paint);
        }
    }


    public void setBeautyLevel(int beautyLevel){
        this.beautyLevel = beautyLevel;
        invalidate();
    }

    public void setIsSelect(boolean isSelect){
        this.isSelected = isSelect;
        invalidate();
    }
}
