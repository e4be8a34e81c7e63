/*
 * Shows the photos that the intruder-selfie feature has taken and lets the user switch the feature
 * on or off. onCreate asks IntruderSelfiePresenter to load the photos, and the presenter calls
 * back onLoadPhotoData. That callback builds a two-column grid and shows the delete menu item only
 * when there are photos. Switching on must pass a trial check, a camera-availability check and a
 * camera permission request; the answer arrives in onRequestPermissionsResult, which turns the
 * switch on and saves it in LocalSettings. After a denial, mGotoCameraPermissionSetting makes
 * onResume recheck the permission, and tapping a photo shows it enlarged in an overlay that closes
 * when tapped.
 */
package com.talrobex.superlock.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.DetailSwitchItem;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.adapter.main.GroupItemDecoration;
import com.talrobex.superlock.ui.adapter.main.GroupRecyclerAdapter;
import com.talrobex.superlock.ui.adapter.main.IntruderSelfieAdapter;
import com.talrobex.superlock.util.PermissionUtil;
import com.talrobex.superlock.util.RequestPermissionsUtils;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.PhotoContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.GroupItemClickListener;
import com.talrobex.superlock.work.model.IntruderPhoto;
import com.talrobex.superlock.work.presenter.IntruderSelfiePresenter;

import java.util.List;

/**
 * 入侵者自拍页面
 * 步骤一 : 开启权限
 * 步骤二 : 开启关闭功能
 * 步骤三 : 展示入侵者拍摄的照片
 */

public class IntruderSelfieActivity extends BaseActivity<IntruderSelfiePresenter>
                                                      implements PhotoContract.PhotoView2 {
    private static final String TAG = "IntruderSelfieActivity";
    /**
     * Request code that ties the camera request made in requestPermissions to its answer in
     * onRequestPermissionsResult; answers carrying any other code are ignored.
     */
    static final int PERMISSION_REQUEST_CODE = 30001;
    ImageView mBigImgView;
    View mBigImgViewBg;
    DetailSwitchItem mHeaderSwitchItem;
    RecyclerView mRecyclerView;
    GroupRecyclerAdapter mRecyclerAdapter;

    /**
     * 是否去了相机权限设置
     */
    private boolean mGotoCameraPermissionSetting = false;
    /**
     * Set in onCreateOptionsMenu and null until the menu is built, so every use checks for null
     * first.
     */
    MenuItem mMenuDeleteItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intruder_selfie;
    }

    @Override
    protected IntruderSelfiePresenter createPresenter() {
        return new IntruderSelfiePresenter(this);
    }

    @Override
    protected void initView() {
        initToolbar();
        bindView();
        setView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开始读取数据
        presenter.loadPhotos();
        // Reports that the page was opened; the photo list is shown in onLoadPhotoData, not here.
        StatisticsManager.getInstance().sendNormal("advance_page", "intruder_selfie", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selfie_clean, menu);
        mMenuDeleteItem = menu.findItem(R.id.action_del_photos);
        if (mMenuDeleteItem != null) {
            // Visibility is set both here and in onLoadPhotoData, so it is right whichever of the
            // two runs last; with zero photos the item is hidden.
            mMenuDeleteItem.setVisible(!presenter.getPhotos().isEmpty());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoadPhotoData() {
        if (mMenuDeleteItem != null) {
            mMenuDeleteItem.setVisible(!presenter.getPhotos().isEmpty());
        }
        // Builds a fresh adapter from presenter.getPhotos() each time the presenter reports loaded
        // data.
        initRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up button arrives as android.R.id.home and closes the page.
        if (i == android.R.id.home) {
            finishActivity();
        } else if (i == R.id.action_del_photos) {
            // Clearing is skipped on an empty list, so no toast appears when there is nothing to
            // delete; either way the item is hidden afterwards because the list is then empty.
            if (!presenter.getPhotos().isEmpty()) {
                presenter.clearPhotos();
                ToastUtil.showToast(getString(R.string.photos_deleted));
                // Pushes the cleared list into the existing adapter so the grid empties without
                // being rebuilt.
                mRecyclerAdapter.update(presenter.getPhotos());
            }
            if (mMenuDeleteItem != null) {
                mMenuDeleteItem.setVisible(!presenter.getPhotos().isEmpty());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored and leaves
        // the switch unchanged.
        if (PERMISSION_REQUEST_CODE == requestCode && grantResults.length > 0) {
            boolean result = true;
            // The switch turns on only if every requested permission was granted; a single refusal
            // makes result false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            if (result) {
                // The click handler left the switch unchecked while the request was pending, so it
                // is checked and saved here.
                mHeaderSwitchItem.getCheckBox().setChecked(true);
                LocalSettings.setIntruderSelfieSwitch(true);
                StatisticsManager.getInstance().sendNormal("advance_page", "intruder_selfie_on", false);
                RequestPermissionsUtils.INSTANCE.ignoreBatteryOptimization(IntruderSelfieActivity.this);
                mGotoCameraPermissionSetting = false;
            } else {
                Toast.makeText(this, getString(R.string.toast_camera_permission), Toast.LENGTH_SHORT).show();
                // 权限被拒绝时弹窗提示
                RequestPermissionsUtils.INSTANCE.openPermissionTipDialogAfterPermissionDeny(this);
                // 返回页面时再检查权限
                mGotoCameraPermissionSetting = true;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 如果是从相机权限设置页回来
        if (mGotoCameraPermissionSetting) {
            // 如果权限已开启，就请求忽略电池优化
            if (PermissionUtil.hasCameraPermission(this)) {
                // Runs only once camera permission is present; while it is still missing the flag
                // stays set and each later resume checks again.
                RequestPermissionsUtils.INSTANCE.ignoreBatteryOptimization(IntruderSelfieActivity.this);
                // Cleared once the permission is granted, so the battery check runs once after returning from a denial.
                mGotoCameraPermissionSetting = false;
            }
        }
    }

    /**
     * 绑定视图Id
     */
    private void bindView() {
        // Runs before setView inside initView, and setView uses these views.
        mHeaderSwitchItem = findViewById(R.id.item_switch);
        mRecyclerView = findViewById(R.id.recycler_view);
        mBigImgViewBg = findViewById(R.id.fl_context);
        mBigImgView = findViewById(R.id.iv_big_img);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Lays the photos out two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(IntruderSelfieActivity.this, 2));
        List<IntruderPhoto> photos = presenter.getPhotos();
        mRecyclerAdapter = new IntruderSelfieAdapter(this, photos);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The decoration is given the adapter, so it is created after the adapter, and uses
        // main_group_header_space as the divider between groups.
        GroupItemDecoration decoration = new GroupItemDecoration(mRecyclerAdapter);
        decoration.setGroupDivider(ResourcesCompat
                .getDrawable(getResources(), R.drawable.main_group_header_space, null));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerAdapter.setOnGroupClickListener(new GroupItemClickListener() {
            @Override
            public void onGroupItemClick(View view, int position) {
                // The clicked position is resolved through presenter.getPhoto, and that photo's
                // drawable fills the enlarged overlay.
                IntruderPhoto photo = presenter.getPhoto(position);
                showBigImage(photo.drawable);
            }
        });
    }

    /**
     * Guards the switch click handler against re-entry; every path through that handler sets it
     * back to true before returning.
     */
    boolean clickEnable = true;

    /**
     * 设置视图内容
     */
    private void setView() {
        mHeaderSwitchItem.setTexts(getString(R.string.intruder_selfie), getString(R.string.intruder_selfie_detail_desc));
        // The initial switch state comes from the saved setting, not from the current camera
        // permission.
        mHeaderSwitchItem.getCheckBox().setChecked(LocalSettings.isIntruderSelfieSwitch());
        mHeaderSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnable) {
                    return;
                }
                clickEnable = false;
                // isOpen is the state before the click: false means the user is switching the
                // feature on, and only that direction runs the checks below, while switching off
                // always toggles.
                boolean isOpen = mHeaderSwitchItem.getCheckBox().isChecked();
                // 需要检测Vip
                if (!isOpen && FreeTrialActivity.startFunctionInner(6)) {
                    Logger.log(TAG, "未开启vip，禁止使用");
                    clickEnable = true;
                    return;
                }
                // 需要检测相机权限
                if (!isOpen && !PermissionUtil.isCameraAvailable(true)) {
                    Toast.makeText(IntruderSelfieActivity.this, getString(R.string.toast_camera_permission), Toast.LENGTH_SHORT).show();
                    clickEnable = true;
                    return;
                }
                // 如果没有权限就请求相机权限
                else if (!isOpen && !PermissionUtil.hasCameraPermission(getContext())) {
                    // The switch is not changed here; onRequestPermissionsResult turns it on if
                    // the user grants the camera.
                    requestPermissions();
                } else {
                    // 点击开启和关闭功能
                    mHeaderSwitchItem.getCheckBox().setChecked(!mHeaderSwitchItem.getCheckBox().isChecked());
                    LocalSettings.setIntruderSelfieSwitch(mHeaderSwitchItem.getCheckBox().isChecked());
                    if (mHeaderSwitchItem.getCheckBox().isChecked()) {
                        StatisticsManager.getInstance().sendNormal("advance_page", "intruder_selfie_on", false);
                    } else {
                        StatisticsManager.getInstance().sendNormal("advance_page", "intruder_selfie_off", false);
                    }
                }
                clickEnable = true;
            }
        });
        // Tapping the dim background behind the enlarged photo hides it again.
        mBigImgViewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBigImage();
            }
        });
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.na_back);
        //Title
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.intruder_selfie));

        // The built-in title is hidden below so that only the toolbar_title text view shows the
        // page name.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The back arrow leaves the page through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 请求Camera权限
     */
    private void requestPermissions() {
        // 没开启相机权限
        ActivityCompat.requestPermissions(IntruderSelfieActivity.this, new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * 打开图片
     */
    private void showBigImage(Drawable drawable) {
        // The overlay is made visible and then given the photo; it stays visible until
        // closeBigImage.
        mBigImgViewBg.setVisibility(View.VISIBLE);
        mBigImgView.setImageDrawable(drawable);
    }

    /**
     * 关闭图片
     */
    private void closeBigImage() {
        // GONE rather than INVISIBLE, so the closed overlay takes no space and receives no taps.
        mBigImgViewBg.setVisibility(View.GONE);
    }
}
