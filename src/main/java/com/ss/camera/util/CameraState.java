package com.ss.camera.util;

/**
 * While swipeDisabled is set, the pager does not page.
 */
public class CameraState {
    public static boolean swipeDisabled;
}
