package com.ss.camera.Sticker;

import android.graphics.RectF;

public final class StickerMath {
    /**
     * Moves rect, its size kept, so that its centre turns about (cx, cy) by degrees, clockwise on
     * screen as Matrix.postRotate turns.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        double radians = Math.toRadians(degrees);
        float dx = rect.centerX() - cx;
        float dy = rect.centerY() - cy;
        rect.offset(cx + (float) (dx * Math.cos(radians) - dy * Math.sin(radians)) - rect.centerX(),
                cy + (float) (dx * Math.sin(radians) + dy * Math.cos(radians)) - rect.centerY());
    }
}
