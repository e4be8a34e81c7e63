/*
 * Shows a guide screen whose button asks for storage access, then either opens the intents the
 * caller passed in or just closes. On Android R and later the request goes through
 * PermissionTransitionActivity with request code 10100; on older versions it uses runtime
 * permission requests for the passed permission names. A grant can be detected in three places:
 * the activity result, the permission callback, or the PermissionHelper check in onResume. Each of
 * these routes into notifyPermissionResult, which always finishes the screen. Extras are read in
 * initWithIntent on both onCreate and onNewIntent, and that method is also what wires the button.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.ui.dialog.ConfirmDialog;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.dialog.SelfUpdateDialog;
import com.talrobex.superlock.util.inject.ViewId;
import com.talrobex.superlock.util.album2.StatisticsManager;

public class RequestPermissionsActivity extends BaseActivity implements View.OnClickListener {

    public static final String FROM = "RequestPermissionsActivity";

    public static final String FROM_MAIN = "from_main";
    public static final String KEY_SOURCE_INTENT = "key_source_intent";
    public static final String KEY_PERMISSIONS = "key_permissions";
    public static final String KEY_FROM = "key_from";
    public static final String FROM_WHATASPP_CLEAN = "from_whatsapp_clean";
    @ViewId(R.id.btn_turn_on)
    Button mBtnTurnOn;
    public static final String KEY_PERMISSIONS_RESULT = "key_permissions_result";
    private Intent[] mSourceIntent;
    private String[] permissions;
    private String mFrom;
    private SelfUpdateDialog mUpdateDialog;


    /**
     * Source intents go in as a parcelable array; initWithIntent reads them back by casting each
     * element to Intent.
     */
    public static Intent getIntent(Context context, Intent[] sourceIntent, String from, String... permissions) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putExtra(KEY_SOURCE_INTENT, sourceIntent);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_FROM, from);
        return intent;
    }

    /**
     * Only PERMISSION_GRANTED opens the saved source intents and sends the allow event. Any other
     * value just finishes, so the caller's screens are never reached on denial.
     */
    private void notifyPermissionResult(int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            // startActivities launches the array in order, so the last intent ends up on top of
            // the others.
            startActivities(mSourceIntent);

            StatisticsManager.getInstance().sendWithExtra("permission", "all_storage_permission_allow", mFrom, false);
        }
        finish();
    }

    /**
     * On R and later the transition activity is used whatever the permissions array holds. Below R
     * a null array means no request is made, and the guide screen stays open.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionTransitionActivity.startForResult(this, 10100);
        } else {
            if (permissions != null) {
                ActivityCompat.requestPermissions(this, permissions, 10100);
            }
        }
    }

    /**
     * When isManual is true, a second line with the app name formatted into the settings text is
     * appended. The positive button then opens the transition activity with code 105 instead of
     * asking again. The dialog cannot be cancelled, so the user must pick one of the two buttons,
     * and the cancel button finishes as a denial.
     */
    private void showRequestPermissionResultDialog(String[] permissions, boolean isManual) {
        StringBuilder builder = new StringBuilder(getString(R.string.permission_desc));
        if (isManual) {
            builder.append("\n");
            builder.append(String.format(getString(R.string.permission_desc_setting), getString(R.string.app_name)));
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.app_name)).setHintText(builder.toString())
            .setPositiveButton(getString(R.string.go_set), view -> {
                dialog.dismiss();
                if (isManual) {
                    PermissionTransitionActivity.startForResult(this, 105);
                } else {
                    requestPermissions();
                }
            }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                notifyPermissionResult(PackageManager.PERMISSION_DENIED);
            }
        }).setCancelable(false);
        dialog.show();
    }

    public static void start(Context context, Intent[] sourceIntent, String from, String... permissions) {
        context.startActivity(getIntent(context, sourceIntent, from, permissions));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_permission;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Throws when the intent has no extras at all. Missing individual extras just leave the fields
     * null.
     */
    protected void initWithIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            throw new RuntimeException("bundle is null");
        }
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
        mFrom = bundle.getString(KEY_FROM);
        Parcelable[] parcelables = bundle.getParcelableArray(KEY_SOURCE_INTENT);
        // mSourceIntent is replaced only when the array is non-empty; otherwise the value from an
        // earlier intent is kept.
        if (parcelables != null && parcelables.length > 0) {
            mSourceIntent = new Intent[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                mSourceIntent[i] = (Intent) parcelables[i];
            }
        }
        StatisticsManager.getInstance().sendWithExtra("permission_open_guide", "show", mFrom, false);
        mBtnTurnOn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 10100 with RESULT_OK counts here. Other results leave the screen open for the
        // onResume check or another tap.
        if (requestCode == 10100 && resultCode == Activity.RESULT_OK) {
            notifyPermissionResult(PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a denial and finishes without opening the source intents; super is
        // not called.
        notifyPermissionResult(PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_turn_on == v.getId()) {
            StatisticsManager.getInstance().sendNormal("permission_open_guide", "click", false);
            StatisticsManager.getInstance().sendWithExtra(
                    "permission",
                    "all_storage_permission_show",
                    mFrom,
                    false
            );
            requestPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is ignored and leaves the screen as it is.
        if (10100 == requestCode) {
            if (grantResults.length > 0) {
                boolean isGranted = true;
                boolean manualAllow = true;
                // isGranted turns false on any denial. manualAllow is rewritten for each denied
                // entry, so it reflects the last denied permission. For example, with the first
                // denied with rationale true and the second granted, it ends false. True means no
                // rationale is offered, so the dialog points to settings.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        // 检测是否可以请求权限
                        manualAllow = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    }
                }
                if (isGranted) {
                    StatisticsManager.getInstance().sendNormal(
                            "permission_open_guide",
                            "grant",
                            false
                    );
                    notifyPermissionResult(PackageManager.PERMISSION_GRANTED);
                } else {
                    showRequestPermissionResultDialog(permissions, manualAllow);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show and after returning from settings, so a grant that already
        // exists skips the guide at once.
        if (PermissionHelper.hasPermission()) {
            notifyPermissionResult(PackageManager.PERMISSION_GRANTED);
        }
    }
}
