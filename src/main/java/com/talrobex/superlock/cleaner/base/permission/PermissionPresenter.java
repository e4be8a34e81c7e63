/*
 * Decides whether storage permission is missing and tells the attached view what to do.
 * onPermissionIgnored needs a view. When PermissionHelper reports storage as granted, it calls
 * onPermissionGranted at once. Otherwise it builds the list of missing storage permissions and
 * passes it to onPermissionCheckDenied.
 */
package com.talrobex.superlock.cleaner.base.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.cleaner.base.BaseCleanActivity;
import com.talrobex.superlock.contract.PermissionContract;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionPresenter<V extends PermissionContract.PermissionView> extends BasePresenter<V> implements PermissionContract.PermissionHandler {

    @Override
    public void onPermissionIgnored(Context context) {
        if (getView() == null) {
            // Calling this before a view is attached fails at once, because the result would have
            // nowhere to go.
            throw new RuntimeException("getView() is null");
        }
        if (PermissionHelper.isStoragePermissionGranted()) {
            getView().onPermissionGranted(false);
            return;
        }
        List<String> permissionFilter = getMissingPermissions(context);
        getView().onPermissionCheckDenied(permissionFilter);
    }

    @NonNull
    public List<String> getMissingPermissions(Context context) {
        List<String> permissionFilter = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionFilter.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionFilter.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return permissionFilter;
    }

    @Override
    public String getTitle() {
        // The main-screen origin tag serves as the title.
        return BaseCleanActivity.FROM_MAIN;
    }

    @Override
    public Intent createPermissionIntent(Context context, String[] permissions, ComponentName componentName) {
        return null;
    }

}
