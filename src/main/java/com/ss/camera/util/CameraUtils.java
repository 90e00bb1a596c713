package com.ss.camera.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Holds the camera while the app is in front. Busy from takePicture until that picture's jpeg
 * callback.
 */
public class CameraUtils {
    private static Camera camera;
    private static boolean busy;

    public static boolean isBusy() {
        return busy;
    }

    public static void open(SurfaceHolder holder) {
        if (camera != null)
            return;
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public static void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        busy = false;
    }

    /**
     * Returns false, and takes nothing, when no camera is open or a picture is under way.
     */
    public static boolean takePicture(final Camera.PictureCallback jpeg) {
        if (camera == null || busy)
            return false;
        busy = true;
        camera.takePicture(null, null, (data, taken) -> {
            busy = false;
            taken.startPreview();
            jpeg.onPictureTaken(data, taken);
        });
        return true;
    }
}
