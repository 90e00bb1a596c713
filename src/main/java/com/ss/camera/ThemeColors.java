package com.ss.camera;

import android.graphics.Color;

/**
 * Colours of the beauty level buttons, each readable on the panel's dark background.
 */
public class ThemeColors {
    public static final int selectedColor = Color.YELLOW;
    public static final int accentColor = 0xFFFFC107;
    public static final int normalColor = Color.WHITE;
    public static final int backgroundColor = Color.DKGRAY;
}
