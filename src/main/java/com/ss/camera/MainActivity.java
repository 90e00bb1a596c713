/*
 * Builds a three-page pager over a camera preview and runs the camera's open, capture and release
 * steps. Page 0 picks stickers, page 1 holds the sticker overlay, the shutter and the beauty-level
 * panel, and page 2 pages through the photos taken. The camera opens through startPreview only
 * when a surface exists and CAMERA is granted, so both onResume and surfaceCreated call it.
 * onPause and surfaceDestroyed release it. takePhoto keeps isCapturing set from the shutter press
 * until the jpeg has been saved and shown, or until CameraUtils refuses the shot.
 */
package com.ss.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cute.hd4kcam.camera.R;
import com.ss.camera.Sticker.StickerView;
import com.ss.camera.UI.BeautyLevelView;
import com.ss.camera.UI.MyViewPager;
import com.ss.camera.UI.PageIndicator;
import com.ss.camera.UI.PhotoPage;
import com.ss.camera.UI.ViewListAdapter;
import com.ss.camera.util.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Three pages over the camera preview: 0 stickers, 1 camera, 2 photos. It opens on page 1.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
    public SurfaceView previewView;
    public StickerView overlayView;
    /**
     * Set at the start of takePhoto and cleared once the jpeg callback has run, or at once when
     * takePicture refuses.
     */
    public boolean isCapturing;
    public PhotoPage photoPage;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed, and startPreview needs it.
     */
    private SurfaceHolder surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        previewView = findViewById(R.id.preview);
        // Registers this activity so that surface creation and destruction drive the camera.
        previewView.getHolder().addCallback(this);
        final MyViewPager pager = findViewById(R.id.pager);
        // Inflated with attachToRoot false because ViewListAdapter adds each page to the pager
        // itself, and a view that already has a parent cannot be added again.
        View stickerPage = getLayoutInflater().inflate(R.layout.page_stickers, pager, false);
        View cameraPage = getLayoutInflater().inflate(R.layout.page_camera, pager, false);
        overlayView = cameraPage.findViewById(R.id.overlay);
        photoPage = new PhotoPage(this);
        // List order fixes the page indexes: stickers 0, camera 1, photos 2.
        pager.setAdapter(new ViewListAdapter(Arrays.asList(stickerPage, cameraPage, photoPage)));
        PageIndicator indicator = findViewById(R.id.indicator);
        indicator.addMarkers(3);
        pager.addOnPageChangeListener(indicator);
        // The indicator listener is added first, so it receives this change from page 0 to page 1
        // and lights the middle dot.
        pager.setCurrentItem(1);

        // Each thumbnail adds its own bitmap, so the drawable of each listed view must be a
        // BitmapDrawable.
        for (int id : new int[]{R.id.sticker_circle, R.id.sticker_square}) {
            stickerPage.findViewById(id).setOnClickListener(v -> {
                overlayView.addSticker(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
                // Returns to the camera page so the new sticker can be seen on the overlay.
                pager.setCurrentItem(1);
            });
        }
        final ViewGroup beautyPanel = cameraPage.findViewById(R.id.hide_mode);
        // Six square buttons, each a sixth of the screen width, fill one row; on a 1080 px wide
        // screen each is 180 by 180.
        int levelSize = getResources().getDisplayMetrics().widthPixels / 6;
        for (int level = 0; level <= 5; level++) {
            BeautyLevelView levelView = new BeautyLevelView(this);
            levelView.setBeautyLevel(level);
            // Selects only the clicked level: every child of the panel is passed true if it is the
            // clicked view and false otherwise.
            levelView.setOnClickListener(v -> {
                for (int i = 0; i < beautyPanel.getChildCount(); i++)
                    ((BeautyLevelView) beautyPanel.getChildAt(i)).setIsSelect(beautyPanel.getChildAt(i) == v);
            });
            beautyPanel.addView(levelView, levelSize, levelSize);
        }
        // Toggles the panel between VISIBLE and GONE.
        cameraPage.findViewById(R.id.beauty).setOnClickListener(v ->
                beautyPanel.setVisibility(beautyPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        cameraPage.findViewById(R.id.shutter).setOnClickListener(v -> takePhoto());

        // Asked only when not yet granted; until it is granted, startPreview opens nothing.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
    }

    /**
     * False until the first sticker is added, since addSticker is what makes the overlay visible.
     */
    public boolean isOverlayShown() {
        return overlayView.getVisibility() == View.VISIBLE;
    }

    /**
     * With no camera open, nothing is taken. The jpeg goes to a new file in the app's pictures
     * folder and on to the photo page.
     */
    private void takePhoto() {
        // Raised before the call so the flag already holds while the picture is under way.
        isCapturing = true;
        // A false result means no callback will come, so the flag is cleared here at once.
        if (!CameraUtils.takePicture((data, camera) -> {
            try {
                // createTempFile gives every shot its own name beginning with IMG_ in the app's
                // pictures folder.
                File photo = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    out.write(data);
                }
                // The file and the bitmap come from the same jpeg bytes.
                photoPage.add(BitmapFactory.decodeByteArray(data, 0, data.length));
            } catch (IOException e) {
                e.printStackTrace();
            }
            isCapturing = false;
        }))
            isCapturing = false;
    }

    /**
     * The preview runs while the app is in front, once CAMERA is granted and the surface exists.
     */
    private void startPreview() {
        // CameraUtils.open returns at once if a camera is already open, so repeated calls do no
        // harm.
        if (surface != null && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            CameraUtils.open(surface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera, so coming back to the front opens it again.
        startPreview();
    }

    @Override
    protected void onPause() {
        // Releasing the camera lets it be opened again on the next startPreview.
        CameraUtils.release();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder first means no later startPreview can open the camera onto a surface
        // that is gone.
        surface = null;
        CameraUtils.release();
    }
}
