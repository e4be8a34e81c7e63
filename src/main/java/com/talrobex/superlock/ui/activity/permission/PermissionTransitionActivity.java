package com.talrobex.superlock.ui.activity.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.adapter.PermissionManageAdapter;
import com.talrobex.superlock.permission2.FloatWindowPermission;
import com.talrobex.superlock.permission2.PermissionItem;
import com.talrobex.superlock.permission2.UsagePermission;
import com.talrobex.superlock.ui.activity.SetupEmailActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Stands between the app and a system settings page.
 * startForResult opens the page that the request code stands for (all-files access, app details,
 * Wi-Fi, unknown-source installs) and answers RESULT_OK when the permission is granted on return.
 * start shows the app lock's own permissions (usage access, drawing over other apps); each row opens
 * its page, and the screen closes once all are granted. On the first run it then goes on to the
 * security mail setup, also when the user leaves it with back.
 */
public class PermissionTransitionActivity extends AppCompatActivity implements PermissionManageAdapter.OnItemClickListener {
    private static final String KEY_REQUEST_CODE = "key_request_code";
    private static final String KEY_FIRST_GUIDE = "key_first_guide";
    private static final int NO_REQUEST = -1;

    private int mRequestCode;
    private boolean mFirstGuide;
    private List<PermissionItem> mPermissions;
    private PermissionManageAdapter mAdapter;

    public static void start(Context context, boolean firstGuide, String from) {
        Intent intent = new Intent(context, PermissionTransitionActivity.class);
        intent.putExtra(KEY_FIRST_GUIDE, firstGuide);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PermissionTransitionActivity.class);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The statistics source of a storage request; "" for a code that has none.
     */
    public static String sourceFromRequestCode(int requestCode) {
        switch (requestCode) {
            case 101:
                return "import_file";
            case 102:
                return "take_photo";
            case 103:
                return "take_video";
            case 10004:
                return "feedback";
            default:
                return "";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, NO_REQUEST);
        if (mRequestCode != NO_REQUEST) {
            if (savedInstanceState == null) {
                openSettings();
            }
            return;
        }
        mFirstGuide = getIntent().getBooleanExtra(KEY_FIRST_GUIDE, false);
        setContentView(R.layout.activity_permission_transition);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mPermissions = Arrays.asList(new UsagePermission(), new FloatWindowPermission());
        mAdapter = new PermissionManageAdapter(mPermissions);
        mAdapter.setOnItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter == null) {
            return;
        }
        for (PermissionItem item : mPermissions) {
            if (!item.isGranted(this)) {
                // Rebinding reads each row's grant state again.
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
        leave();
    }

    @Override
    public void onItemClick(PermissionItem data, int position) {
        data.openSettings(this);
    }

    @Override
    public void onBackPressed() {
        if (mAdapter != null) {
            leave();
        } else {
            super.onBackPressed();
        }
    }

    private void leave() {
        if (mFirstGuide) {
            SetupEmailActivity.start(this, true, SetupEmailActivity.REQUEST_CODE);
        }
        finish();
    }

    private void openSettings() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent;
        switch (mRequestCode) {
            case 105:
            case 106:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                break;
            case 107:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case 108:
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                break;
            default:
                intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri)
                        : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                break;
        }
        try {
            startActivityForResult(intent, mRequestCode);
        } catch (ActivityNotFoundException e) {
            answer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode) {
            answer();
        }
    }

    /**
     * Pages that stand for no single permission (app details, Wi-Fi) answer RESULT_OK.
     */
    private void answer() {
        boolean granted;
        switch (mRequestCode) {
            case 105:
            case 106:
            case 107:
                granted = true;
                break;
            case 108:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls();
                break;
            default:
                granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? Environment.isExternalStorageManager()
                        : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                break;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
