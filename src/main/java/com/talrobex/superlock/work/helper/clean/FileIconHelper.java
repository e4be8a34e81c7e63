/*
 * Fills an ImageView for a file in the clean list. It first sets a static icon chosen by file
 * type, then hands pictures, videos and apks to a ThumbnailLoader that may replace that icon with
 * a thumbnail. The helper acts as the loader's OnViewRestoreListener: restoreView() makes visible
 * the overlay mapped to the given view and removes that entry. The map is static, so every
 * instance shares it.
 */
package com.talrobex.superlock.work.helper.clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util.FileTypeUtils;

import java.util.HashMap;

/**
 * 获取文件列表中的item icon
 */
public class FileIconHelper implements ThumbnailLoader.OnViewRestoreListener {
    private static HashMap<ImageView, ImageView> visibleOverlays = new HashMap<ImageView, ImageView>();
    private final ThumbnailLoader thumbnailLoader;

    public FileIconHelper(Context context) {
        this.thumbnailLoader = new ThumbnailLoader(context, this);
    }

    public void setIcon(CleanItem cleanItem, ImageView iconView, int type) {
        String path = cleanItem.path;
        long size = cleanItem.size;

        // Passing -1 makes the method derive the type from the path through FileTypeUtils.
        if (type == -1) {
            type = FileTypeUtils.getFileType(path);
        }

        iconView.setImageResource(getIconResource(type));

        boolean done = true;
        thumbnailLoader.cancel(iconView);
        // 类型: 0 图片, 2 视频, 3 apk
        switch (type) {
            case 0:
            case 2:
                done = thumbnailLoader.load(iconView, path, size, type);
                // When load() returns false, the generic picture or video icon is set and done is
                // forced to true; the apk case ignores the result of load().
                if (!done) {
                    iconView.setImageResource(type == 0
                            ? R.drawable.common_icon_picture
                            : R.drawable.common_icon_video);
                    done = true;
                }
                break;
            case 3:
                thumbnailLoader.load(iconView, path, size, type);
                break;
        }
        if (!done) {
            iconView.setImageResource(R.drawable.common_icon_txt);
        }
    }

    @Override
    public void restoreView(ImageView view) {
        ImageView overlay = visibleOverlays.get(view);
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            visibleOverlays.remove(view);
        }
    }

    // 类型: 0 图片, 1 音乐, 2 视频, 3 apk, 6 压缩包, 其他为文本
    public static int getIconResource(int type) {
        // Fallback for any type not listed; for example, type 4 or 5 gives the text icon.
        int res = R.drawable.common_icon_txt;
        switch (type) {
            case 0:
                res = R.drawable.common_icon_picture;
                break;
            case 1:
                res = R.drawable.common_icon_music;
                break;
            case 3:
                res = R.drawable.common_icon_apk;
                break;
            case 2:
                res = R.drawable.common_icon_video;
                break;
            case 6:
                res = R.drawable.common_icon_zip;
        }
        return res;
    }

}
