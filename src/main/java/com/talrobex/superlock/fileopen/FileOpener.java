/*
 * Opens, shares and plays local files by handing them to other apps' activities. Paths are turned
 * into Uris by getUri, and each intent built here grants read permission on its Uri. openFile
 * takes its MIME type from getMimeType and, when none is known, asks the user to pick a category
 * in a list dialog before launching. Failed launches in openFile show a toast. createShareIntent
 * only builds a send intent over the non-directory items and leaves launching to the caller.
 */
package com.talrobex.superlock.fileopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.hide.media.ExtraMimeTypes;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.dialog.CommonListDialog;
import com.talrobex.superlock.util2.UiUtils;
import com.talrobex.superlock.work.helper.clean.CleanItem;

import java.io.File;
import java.util.ArrayList;

public class FileOpener {

    public static Uri getUri(@NonNull Context context, @NonNull String toPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.talrobex.superlock.provider", new File(toPath));
        } else {
            return Uri.fromFile(new File(toPath));
        }
    }

    /**
     * 打开文件
     */
    public static void openFile(final Context context, final String path) {
        final String mimeType = getMimeType(path);
        // A wildcard type is treated the same as an unknown one, so the user picks the category
        // instead.
        if (!TextUtils.isEmpty(mimeType) && !TextUtils.equals(mimeType, "*/*")) {
            try {
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getUri(context, path), mimeType);
                context.startActivity(intent);
            } catch (Exception e) {
                UiUtils.showToast(context, R.string.clean_sdk_file_brower_notopen_tips, Toast.LENGTH_SHORT);
            }
        } else {
            final String[] items =
                    new String[]{context.getString(R.string.document), context.getString(R.string.audio), context.getString(R.string.video), context.getString(R.string.image)};
            final CommonListDialog dialog = new CommonListDialog(context, R.string.clean_sdk_file_brower_dialog_select_type);
            dialog.setItems(items);
            dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final String mimeType;
                    // Positions follow the order of items above: document, audio, video, image.
                    switch (position) {
                        case 0:
                            mimeType = "text/plain";
                            break;
                        case 1:
                            mimeType = "audio/*";
                            break;
                        case 2:
                            mimeType = "video/*";
                            break;
                        case 3:
                            mimeType = "image/*";
                            break;
                        default:
                            mimeType = "*/*";
                            break;
                    }
                    // The dialog is dismissed before launching, so it is closed whether or not the
                    // launch succeeds.
                    UiUtils.dismissDialogSafely(dialog);
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(getUri(context, path), mimeType);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        UiUtils.showToast(context, R.string.clean_sdk_file_brower_notopen_tips, Toast.LENGTH_SHORT);
                    }
                }
            });
            dialog.hideBottomBar();
            // In this branch context must be an Activity, or the cast throws; the dialog is not
            // shown if that Activity is finishing.
            if (!((Activity)context).isFinishing()) {
                dialog.show();
            }
        }
    }

    public static Intent createShareIntent(ArrayList<CleanItem> selected) {
        ArrayList<Uri> files = new ArrayList<>();
        String mimeType = "";
        for (CleanItem cleanItem : selected) {
            // Directories are skipped, so a selection made only of directories yields null.
            if (cleanItem.isDir)
                continue;
            File f = new File(cleanItem.path);
            // Each file overwrites mimeType, so it ends as the type of the last file; it is used
            // only when exactly one file remains.
            mimeType = getMimeType(cleanItem.name);
            files.add(getUri(AppContext.get(), f.getPath()));
        }
        if (files.size() == 0) {
            return null;
        }
        final boolean shareMultiple = files.size() > 1;
        Intent intent = new Intent(shareMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (shareMultiple) {
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        } else {
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
        }
        return intent;
    }

    /**
     * 打开视频
     */
    public static void playVideo(String fileName) {
        // The argument is a file path passed straight to getUri; an empty path does nothing.
        if (TextUtils.isEmpty(fileName))
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = getUri(AppContext.get(), fileName);
            intent.setDataAndType(uri, "video/*");
            // Launched from the application context, which is why NEW_TASK is set; any failure is
            // ignored without feedback.
            AppContext.get().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 获取文件的mime type
     */
    public static String getMimeType(String filePath) {
        int end = filePath.lastIndexOf('.');
        if (end == -1) {
            return "*/*";
        }
        String ext = filePath.substring(end + 1, filePath.length()).toLowerCase();
        String type = ExtraMimeTypes.INSTANCE.getMimeType(filePath, false);
        if (!type.isEmpty()) {
            return type;
        }
        return "*/*";
    }


}
