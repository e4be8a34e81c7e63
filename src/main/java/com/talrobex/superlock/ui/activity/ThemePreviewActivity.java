/*
 * Shows a preview of one theme and applies it on request. start packs the ThemeModel fields into
 * intent extras. initView rebuilds a fresh model from them, titles the toolbar with the package's
 * app label and fills the preview image. The apply button sends the model to ThemeSwitchPresenter,
 * or opens the free-trial page when ThemeManager says the theme can't be used. The ThemeSwitchView
 * callbacks close the page with RESULT_OK on success and only show a toast on failure.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.work.callback.ThemeSwitchContract;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.ThemeModel;
import com.talrobex.superlock.work.presenter.ThemeSwitchPresenter;

/**
 * 主题预览：已安装的主题或默认主题，确认后应用。应用成功时以 RESULT_OK 返回，主题列表随之选中它。
 */
public class ThemePreviewActivity extends BaseActivity<ThemeSwitchPresenter> implements ThemeSwitchContract.ThemeSwitchView {
    private static final String KEY_PACKAGE = "key_package";
    private static final String KEY_SUFFIX = "key_suffix";
    private static final String KEY_COVER = "key_cover";
    private static final String KEY_PREVIEW_RES = "key_preview_res";
    private static final String KEY_VIP = "key_vip";

    private ThemeModel mTheme;

    /**
     * The model travels as five separate extras, so only these fields reach the preview;
     * requestCode comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, ThemeModel theme, int requestCode) {
        Intent intent = new Intent(activity, ThemePreviewActivity.class);
        intent.putExtra(KEY_PACKAGE, theme.packageName);
        intent.putExtra(KEY_SUFFIX, theme.suffix);
        intent.putExtra(KEY_COVER, theme.coverUrl);
        intent.putExtra(KEY_PREVIEW_RES, theme.previewResId);
        intent.putExtra(KEY_VIP, theme.isVip);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_preview;
    }

    @Override
    protected ThemeSwitchPresenter createPresenter() {
        return new ThemeSwitchPresenter();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mTheme = new ThemeModel();
        mTheme.packageName = intent.getStringExtra(KEY_PACKAGE);
        mTheme.suffix = intent.getStringExtra(KEY_SUFFIX);
        mTheme.coverUrl = intent.getStringExtra(KEY_COVER);
        // A missing extra leaves previewResId at 0, which sends the code below down the cover URL
        // path instead of a built-in image.
        mTheme.previewResId = intent.getIntExtra(KEY_PREVIEW_RES, 0);
        mTheme.isVip = intent.getBooleanExtra(KEY_VIP, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppLabelUtils.getAppLabel(mTheme.packageName));
        setSupportActionBar(toolbar);

        ImageView preview = findViewById(R.id.iv_preview);
        // 默认主题用内置预览图，其他主题用服务器的封面
        if (mTheme.previewResId != 0) {
            preview.setImageResource(mTheme.previewResId);
        } else {
            // If the cover fails to load, Glide shows ic_theme_default in its place.
            Glide.with(this).load(mTheme.coverUrl).error(R.drawable.ic_theme_default).into(preview);
        }
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP 主题在不能使用时进入免费试用页，不应用
                if (ThemeManager.getInstance().canUseTheme(mTheme)) {
                    presenter.applyTheme(mTheme);
                } else {
                    // This branch does not finish the preview, so the page is still there when the
                    // user returns from the trial page.
                    FreeTrialActivity.startThemeFreeTrail(mTheme.packageName);
                }
            }
        });
    }

    @Override
    public void onThemeSwitchSuccess() {
        ToastUtil.show(getString(R.string.theme_switch_success));
        // Leaving by back gives the caller Android's default RESULT_CANCELED instead, so only a
        // successful switch reports RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onThemeSwitchFailure() {
        // The page stays open after a failure, so the apply button can be pressed again.
        ToastUtil.show(getString(R.string.theme_apply_failed));
    }
}
