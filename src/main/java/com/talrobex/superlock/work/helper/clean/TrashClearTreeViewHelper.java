/*
 * Turns trash-scan results (TrashCategory groups and TrashInfo children) into display data: an
 * icon for a child, its description, and whether it may be skipped. setIcon() tries a video
 * thumbnail through a FileIconHelper created on first use, and otherwise shows the default icon.
 * getIconFor() is a static lookup that picks a Drawable from the group type, the child's type, its
 * bundle values and the installed package's icon. isSkippable() depends on a system-permission
 * flag that is read once in the constructor.
 */
package com.talrobex.superlock.work.helper.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talrobex.superlock.R;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;

/**
 * 获取垃圾扫描结果的各种信息,用于统一显示数据
 */
public class TrashClearTreeViewHelper {
    private Context context;
    private PackageManager packageManager;
    private boolean systemPermitted; //是否有系统权限
    private FileIconHelper fileIconHelper =null;//获取图标帮助类

    public TrashClearTreeViewHelper(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        systemPermitted = ClearSDKUtils.hasSystemPermission(context);
    }
    /**
     * 加载视频缩略图
     */
    private boolean loadVideoThumbnail( TrashInfo child, ImageView iconView) {
        String videoIconPath = child.bundle.getString("videoIconPath");
        // A missing or empty videoIconPath falls back to the child's own path.
        if(TextUtils.isEmpty(videoIconPath)){
            videoIconPath = child.path;
        }
        File file=new File(videoIconPath);
        // Only a missing file returns false; any existing file returns true, so the caller skips
        // its default icon.
        if(!file.exists()){
            return false;
        }
        CleanItem item = CleanItemFactory.create(file, CleanItemFactory.DEFAULT_FLAGS);
        // Built on first use with the application context and reused by every later call on this
        // helper.
        if(fileIconHelper==null){
            fileIconHelper =new FileIconHelper(context.getApplicationContext());
        }
        // 2: 视频类型
        fileIconHelper.setIcon(item,iconView,2);
        return true;
    }

    /**
     * 获取文件的图标
     */
    public void setIcon(TrashInfo child,ImageView iconView){
        // Any exception along the thumbnail path, such as a NullPointerException when child.bundle
        // is null, also ends in the default icon.
        try {
            //1.尝试获取视频缩略图
            if(loadVideoThumbnail(child,iconView)) return;

            //2.设置默认图标
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.common_icon_default));

        }catch(Exception e){
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.common_icon_default));
        }
    }

    public static Drawable getIconFor(Context context, PackageManager pm, int groupType, TrashInfo child) {
        Drawable icon;
        switch (groupType) {
            // Uses the icon SystemUtils.loadApkIcon builds from the bundle's apkIconID and the
            // child path; a null result falls back to the generic apk drawable.
            case 34: {
                Drawable drawable = SystemUtils.loadApkIcon(context, child.bundle.getInt("apkIconID"), child.path);
                if (drawable != null){
                    icon=drawable;
                }else{
                    icon=context.getResources().getDrawable(R.drawable.common_icon_apk);
                }
                break;
            }
            case 32:
            case 37:
            case 38:{
                // A bundle dbType of 10 skips the package lookup and uses the generic app icon.
                if (child.bundle.getInt("dbType") == 10){
                    icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_app_big);
                }else{
                    try {
                        icon=pm.getApplicationIcon(child.packageName);
                    } catch (Throwable e) {
                        if (child.type != 322){
                            if (child.type == 367 || child.type == 362){
                                icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_thumb_big);
                            }else{
                                icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_app_big);
                            }
                        }else{
                            icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_oscache_big);//系统垃圾的默认图标
                        }
                    }
                }
                break;
            }
            // Same dbType test as above, but a failed lookup falls back to the uninstall-trash
            // drawable.
            case 33:{
                if (child.bundle.getInt("dbType") == 10){
                    icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_app_big);
                }else{
                    try {
                        icon=pm.getApplicationIcon(child.packageName);
                    } catch (Throwable e) {
                        icon=context.getResources().getDrawable(R.drawable.clear_sdk_trash_clear_uninstalltrash_big);
                    }
                }
                break;
            }
            case 35:{
                if (child.bundle.getInt("dbType") == 10){
                    icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_app_big);
                }else{
                    try {
                        icon=pm.getApplicationIcon(child.packageName);
                    } catch (Throwable e) {
                        icon=context.getResources().getDrawable(R.drawable.common_icon_default);
                    }
                }
                break;
            }
            case 323:{
                icon=context.getResources().getDrawable(R.drawable.trash_clear_adv_big_icon);
                break;
            }
            case 31:{
                icon=SystemUtils.getAppIcon(child.packageName, pm);
                break;
            }
            case 36:{
                // Child types 363, 364 and 365 share one icon; any other type in this group gets
                // the default icon.
                if (child.type == 364 || child.type == 363 || child.type == 365){
                    icon=context.getResources().getDrawable(R.drawable.clear_sdk_trash_clear_uselessbag_big);
                }else{
                    icon=context.getResources().getDrawable(R.drawable.common_icon_default);
                }
                break;
            }
            default:{
                // Any other group type gets the installed app's icon, or the generic app icon when
                // the lookup throws.
                try {
                    icon=pm.getApplicationIcon(child.packageName);
                } catch (Throwable e) {
                    icon=context.getResources().getDrawable(R.drawable.clear_sdk_icon_trash_clear_app_big);
                }
                break;
            }
        }
        return icon;
    }

    public String getDescription(int groupType, TrashCategory group, TrashInfo child) {
        return child.desc;
    }

    /**
     * 判断是否可忽略
     */
    public boolean isSkippable(TrashCategory group,TrashInfo child) {
        // Every child of a group with type 37 is skippable, whatever its own type.
        if (group.type == 37){
            return true;
        }
        if (child.type == 322){
            // Child type 322 is skippable only if the permission flag was false at construction; a
            // permission granted later doesn't change this instance.
            if (!systemPermitted){
                return true;
            }
        }
        return false;
    }


}
