/*
 * Loads stored intruder photos on a background thread, decoding each image file into a drawable
 * and collecting the usable ones in photos for the view. When loading ends, the view's
 * onLoadPhotoData runs on the main thread, after which getPhotos and getPhoto read the list.
 * clearPhotos empties both the shared ScreenshotHistory and the local list.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.PhotoContract;
import com.talrobex.superlock.work.manager.ScreenshotHistory;
import com.talrobex.superlock.work.model.IntruderPhoto;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntruderSelfiePresenter extends BasePresenter<PhotoContract.PhotoView2> implements PhotoContract.PhotoPresenter {
    public IntruderSelfiePresenter(Context context) {
        this.context = context;
    }

    /**
     * Appended to from the background thread in loadPhotos. Each call adds to the list, and only
     * clearPhotos empties it.
     */
    private ArrayList<IntruderPhoto> photos = new ArrayList<>();
    private Context context;

    @Override
    public void loadPhotos() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<IntruderPhoto> items = ScreenshotHistory.getInstance().getItems();
                int count = 0;
                for(IntruderPhoto photo: items) {
                    // Counted before any skip, so count is 1 only for the first history entry,
                    // even if that entry's file is missing.
                    count += 1;
                    // Photos that already hold a drawable are not decoded again.
                    if (photo.drawable == null) {
                        try {
                            File file = new File(photo.filePath);
                            if (!file.exists()) {
                                continue;
                            }
                            BitmapDrawable drawable;
                            // The newest photo reuses the cached thumbnail when available
                            if (count==1 && ScreenshotHistory.getInstance().thumbnail != null) {
                                drawable = new BitmapDrawable(ScreenshotHistory.getInstance().thumbnail);
                            } else {
                                // The stream is closed in finally so that a failed decode does not
                                // leave it open; any error is caught below and leaves the drawable
                                // null.
                                FileInputStream fileInputStream = new FileInputStream(photo.filePath);
                                try {
                                    drawable = new BitmapDrawable(BitmapFactory.decodeStream(fileInputStream));
                                } finally {
                                    fileInputStream.close();
                                }
                            }
                            photo.drawable = drawable;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    // Entries without a drawable, whether from a missing file or a failed decode,
                    // are left out of photos.
                    if (photo.drawable == null) {
                        continue;
                    }
                    // time is parsed as milliseconds since the epoch and formatted with the
                    // default pattern.
                    photo.formattedTime = formatTime(Long.parseLong(photo.time), "");
                    photos.add(photo);
                }
                // The view is notified on the main thread once, after every entry has been
                // processed.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView2() != null) {
                            getView2().onLoadPhotoData();
                        }
                    }
                });

            }
        });
    }

    public List<IntruderPhoto> getPhotos() {
        return photos;
    }

    public void clearPhotos() {
        ScreenshotHistory.getInstance().clearAll();
        photos.clear();
    }

    public IntruderPhoto getPhoto(int position) {
        return photos.get(position);
    }


    public String formatTime(long time, String format) {
        // A null or empty format falls back to month-day plus 24-hour time with seconds, in the
        // default locale and time zone.
        if (format == null || format.isEmpty()) {
            format = "MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(time));
    }

}
