/*
 * Shows the front camera's preview on a SurfaceHolder and saves photos taken from it. When the
 * surface is created, a background task opens the first front-facing camera, starts the preview
 * and configures JPEG output. surfaceDestroyed and that task share the camera field under this
 * object's lock, and a volatile flag tells the task whether the surface is already gone.
 * takePicture captures one frame, rotates it and writes it as a PNG to a path from
 * ScreenshotHistory. The new thumbnail is kept and the history saved only when the write succeeds.
 */
package com.talrobex.superlock.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.util.PictureRotator;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.manager.ScreenshotHistory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class CameraCapture implements SurfaceHolder.Callback {

    /**
     * Null after the no-argument constructor or after surfaceDestroyed; the preview then uses a
     * fixed 90-degree orientation.
     */
    private WeakReference<Activity> activityRef;

    public CameraCapture(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public CameraCapture() {
        activityRef = null;
    }

    private static final String TAG = "SurfaceHolder";
    private Camera camera;
    private final int jpegQuality = 100;
    /**
     * Set when a capture starts; while it is true, takePicture returns at once.
     */
    private boolean capturing = false;

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surfaceDestroyed = false;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    // If no camera faces front, the loop ends without opening one, camera stays
                    // null, and takePicture does nothing.
                    int numbers = Camera.getNumberOfCameras();
                    for (int i = 0; i < numbers; i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            Logger.log(TAG, "Camera open");
                            camera = Camera.open(i);
                            Logger.log(TAG, "Camera open end");
                            camera.setPreviewDisplay(holder);
                            if (activityRef != null) {
                                camera.setDisplayOrientation(getDisplayOrientation(activityRef.get()));
                            } else {
                                camera.setDisplayOrientation(90);
                            }
                            camera.startPreview();
                            // Holds the same monitor as releaseCamera. If the surface was
                            // destroyed while the camera was opening, the flag is already set, so
                            // this thread releases the camera it just opened instead of
                            // configuring it.
                            synchronized (CameraCapture.this) {
                                if (surfaceDestroyed) {
                                    releaseCamera();
                                } else {
                                    configureCamera();
                                }
                            }
                            break;
                        }
                    }
                } catch (Throwable e) {
                    // Failures are only logged, so surfaceCreated never reports an error to its
                    // caller.
                    e.printStackTrace();
                    Logger.log(TAG, "Camera open error " + e.getMessage());
                }
            }
        });
    }

    /**
     * Written on the surface callback thread and read by the opening task; it is set before
     * releaseCamera runs, so the task sees it once it takes the lock.
     */
    private volatile boolean surfaceDestroyed = false;

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed = true;
        activityRef = null;
        releaseCamera();
    }

    /**
     * Locks this instance, the same monitor the opening task uses, so release and configure never
     * interleave; it does nothing when no camera is open.
     */
    private synchronized void  releaseCamera() {
        if (camera != null) {
            Logger.log(TAG, "Camera close");
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks for pictures at the current preview size. If setParameters throws, the fallback rereads
     * fresh parameters and applies only the JPEG format and quality, leaving sizes at their
     * defaults.
     */
    private void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(jpegQuality);
        try {
            int height = parameters.getPreviewSize().height;
            int width = parameters.getPreviewSize().width;
            parameters.setPreviewSize(width, height);
            parameters.setPictureSize(width, height);
            camera.setParameters(parameters);
        } catch (Throwable t) {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(jpegQuality);
            camera.setParameters(parameters);
        }
    }

    public void takePicture() {
        try {
            if (capturing || camera == null) {
                return;
            }

            capturing = true;

            // Only the JPEG callback is supplied; decoding runs on the callback thread and file
            // work moves to a background task.
            camera.takePicture(null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    final Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            LocalSettings.setShowSelfieTipsDialog(true);
                            String filePath = ScreenshotHistory.getInstance().newFilePath();

                            // The turn is a fixed 270 degrees, whatever the display rotation.
                            Bitmap rotateBitmap = PictureRotator.INSTANCE.rotateBitmap(photo, 270);
                            Bitmap shownThumbnail = ScreenshotHistory.getInstance().thumbnail;
                            ScreenshotHistory.getInstance().thumbnail = rotateBitmap;
                            if (!writeBitmap(rotateBitmap, new File(filePath))) {
                                // Nothing usable was written: the earlier thumbnail comes back.
                                ScreenshotHistory.getInstance().thumbnail = shownThumbnail;
                                return;
                            }
                            // History is saved only after the write succeeded.
                            ScreenshotHistory.getInstance().saveHistory();
                        }
                    });
                }

            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to writeBitmap and does not pass on whether the write succeeded.
     */
    public void saveBitmap(Bitmap bitmap, File file) {
        writeBitmap(bitmap, file);
    }

    /**
     * Returns true only after the bitmap was compressed, flushed and closed. An existing file is
     * deleted first. On any exception, including a compress call that returns false, the possibly
     * partial file is deleted and false is returned. PNG is lossless, so the quality value 90 has
     * no effect.
     */
    private boolean writeBitmap(Bitmap bitmap, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90,fos)) {
                    throw new java.io.IOException("compress failed");
                }
                fos.flush();
            } finally {
                // Runs even when compress or flush throws, so the stream is always closed.
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Maps display rotation to setDisplayOrientation degrees: ROTATION_0 gives 90, ROTATION_90
     * gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180; any other value leaves 0.
     */
    public static int getDisplayOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 90; break;
            case Surface.ROTATION_90: degrees = 0; break;
            case Surface.ROTATION_180: degrees = 270; break;
            case Surface.ROTATION_270: degrees = 180; break;
        }
        return degrees;
    }

}
