/*
 * Makes sure storage permissions are in place before a clean screen runs. onCreate dismisses the
 * app lock and stops if the self-update dialog is shown. Otherwise, once the agreement is passed,
 * it asks the presenter to check, and the presenter calls back onPermissionGranted or
 * onPermissionCheckDenied. Missing permissions are either requested here or handed to
 * RequestPermissionsActivity, after which this screen finishes. Answers come back with request
 * code 10100, and a refusal opens a dialog that retries or starts PermissionTransitionActivity
 * with code 105.
 */
package com.talrobex.superlock.cleaner.base.permission;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.base.BaseCleanActivity;
import com.talrobex.superlock.cleaner.ui.activity.RequestPermissionsActivity;
import com.talrobex.superlock.cleaner.ui.dialog.ConfirmDialog;
import com.talrobex.superlock.contract.PermissionContract;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasePermissionActivity<P extends PermissionPresenter> extends BaseCleanActivity<P> implements PermissionContract.PermissionView {
    /**
     * Missing permissions kept from onPermissionCheckDenied so that the dialog's retry can request
     * them again; it is null until then, and requestPermissions does nothing while it is null.
     */
    private String[] permissions;
    /**
     * When true, a failed check is handled inside this activity rather than handed to
     * RequestPermissionsActivity; it starts false.
     */
    protected boolean isAgreementPassReqPermission;

    protected abstract String getPermissionFrom();

    /**
     * Relaunches this same activity class and carries over the key_from extra, so that after a
     * grant the flow resumes on the screen it started from.
     */
    protected Intent[] getPermissionSourceIntents() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, getClass()));
        intent.putExtra("key_from", getIntent().getStringExtra("key_from"));
        return new Intent[]{intent};
    }

    protected void checkPermissions() {
        presenter.onPermissionIgnored(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10100 is the code for both the PermissionTransitionActivity launch and the runtime
        // request, and -1 is Activity.RESULT_OK; any other result counts as a denial with an empty
        // list.
        if (10100 == requestCode) {
            if (-1 == resultCode) {
                onPermissionGranted(false);
            } else {
                onPermissionRequestDenied(new ArrayList<>());
            }
        } else if (105 == requestCode) {
            // Back from the settings page: the permissions are checked again.
            checkPermissions();
        } else if (RESULT_OK == resultCode && 10100 == requestCode && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                throw new RuntimeException("bundle is null");
            }
            int result = extras.getInt("key_permissions_result");
            String[] permissions = extras.getStringArray("key_permissions");
            if (result == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(true);
            } else {
                onPermissionRequestDenied(Arrays.asList(permissions));
            }
        }
    }

    /**
     * The text explains why storage access is needed. When the system will no longer prompt, it
     * adds a line about settings, and the positive button opens PermissionTransitionActivity with
     * code 105 instead of requesting again. Cancel passes -1, so the activity finishes without
     * relaunching the source.
     */
    private void showRequestPermissionResultDialog(String[] deniedPermissions, boolean sysPermissionRequestLimited) {
        StringBuilder desc = new StringBuilder(getString(R.string.permission_desc));
        if (sysPermissionRequestLimited) {
            desc.append("\n");
            desc.append(String.format(getString(R.string.permission_desc_setting), getString(R.string.app_name)));
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.app_name))
                .setHintText(desc.toString())
                .setPositiveButton(getString(R.string.go_set), view -> {
                    if (sysPermissionRequestLimited) {
                        PermissionTransitionActivity.startForResult(this, 105);
                    } else {
                        requestPermissions();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePermissionActivity.this.notifyPermissionResult(-1);
                    }
                }).setCancelable(false);
        dialog.show();

    }

    /**
     * 0 means granted, so the source intents are started before finishing; any other value only
     * finishes.
     */
    private void notifyPermissionResult(int result) {
        if (result == 0) {
            startActivities(getPermissionSourceIntents());
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockManager.getInstance().dismiss(this);
        // While the update dialog is shown, no permission check runs for this launch.
        if (SelfUpdateHelper.showUpdateDialog(this)) {
            return;
        }
        if (AppConstants.isAgreementPassed()) {
            checkPermissions();
        }
    }

    @Override
    public void onPermissionCheckDenied(@NonNull List<String> permissions) {
        // Example: with write and read missing and the flag set, Android 11 and up opens
        // PermissionTransitionActivity with code 10100, and older versions show the runtime dialog
        // for both. Without the flag, the list goes to RequestPermissionsActivity and this
        // activity closes.
        if (isAgreementPassReqPermission) {
            this.permissions = permissions.toArray(new String[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                reqStorageManagerPermission();
            } else {
                requestPermissions();
            }
        } else {
            RequestPermissionsActivity.start(this, getPermissionSourceIntents(), getPermissionFrom(), permissions.toArray(new String[0]));
            finish();
        }
    }

    private void reqStorageManagerPermission() {
        PermissionTransitionActivity.startForResult(this, 10100);
    }

    private void requestPermissions() {
        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, 10100);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored.
        if (10100 == requestCode && grantResults.length > 0) {
            boolean granted = true;
            boolean sysPermissionRequestLimited = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //存在一种情况，弹出窗口勾选了不再提示，如果后续继续申请，或直接调用，则shouldShowRequestPermissionRationale一直返回false
                    sysPermissionRequestLimited = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    granted = false;
                }
            }
            if (granted) {
                // Records the grant, then relaunches the source screen and finishes.
                StatisticsManager.getInstance().sendNormal("permission_open_guide", "grant", false);
                notifyPermissionResult(0);
            } else {
                showRequestPermissionResultDialog(permissions, sysPermissionRequestLimited);
            }
        }
    }
}
