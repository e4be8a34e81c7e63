/*
 * Shows a full-screen, bottom-anchored dialog with a grid of apps the user can tick before
 * confirming. The adapter reports each tick or untick, which updates the selected count, the count
 * label and whether OK is enabled. Pressing OK locks further clicks, sorts the ticked apps by
 * VirtualAppManager support, hands them to the select listener and swaps the buttons for a
 * spinning progress tip. setApps fills the shared apps list and gives it to the adapter.
 * Dismissing clears every selection and the count, and show() unlocks clicks again.
 */
package com.talrobex.superlock.hider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.appselect.AppSelectAdapter;
import com.talrobex.framework.utils.collection.CollectionUtils;
import com.talrobex.superlock.util.inject.ViewId;
import com.talrobex.superlock.util.inject.ViewInjector;
import com.talrobex.superlock.vapp.manager.VirtualAppManager;

import java.util.ArrayList;
import java.util.List;

import app.base.vapp.item.model.AppInfo;

/**
 * 选择app去隐藏的弹窗
 */
public class HiderSelectAppDialog extends Dialog {

    /**
     * Bound to layout views by ViewInjector.inject in init, which each constructor reaches only
     * after setContentView has run.
     */
    @ViewId(R.id.grid)GridView appGrid;
    @ViewId(R.id.btn_ok)Button okButton;
    @ViewId(R.id.btn_cancel) Button cancelButton;
    @ViewId(R.id.tv_count)TextView countText;
    @ViewId(R.id.ll_clone_tips) View cloneTipsView;
    @ViewId(R.id.tv_clone_tips)TextView cloneTipsText;
    @ViewId(R.id.iv_circle)ImageView circleImage;
    @ViewId(R.id.ll_btn_group)View buttonGroup;
    @ViewId(R.id.iv_loading)ImageView loadingImage;

    OnAppsSelectedListener selectListener;
    private AppSelectAdapter adapter;
    /**
     * The same list object is kept for the dialog's lifetime. setApps refills it with clear and
     * addAll rather than replacing it, and the dismiss listener and OK handler iterate it.
     */
    private List<AppInfo> apps = new ArrayList<>();
    /**
     * Only read and written through getCloning and setCloning; nothing else in the dialog changes
     * it.
     */
    private boolean cloning = false;
    /**
     * Raised and lowered by the adapter callback and clamped at zero; setApps and dismiss reset it
     * to zero.
     */
    private int selectedCount = 0;
    private int totalCount = 0;

    public HiderSelectAppDialog(@NonNull Context context) {
        super(context, R.style.select_app_dialog);
        init(context);
    }

    public HiderSelectAppDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected HiderSelectAppDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void updateCountText() {
        // Total is taken from the list size each time. For example, 5 apps with 2 ticked formats
        // the label with the arguments (2, 5).
        totalCount = apps == null ? 0 : apps.size();
        countText.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, totalCount));
    }

    @Override
    public void show() {
        super.show();
        // The OK handler sets clickLocked to true and nothing else in the dialog clears it, so
        // each show must unlock the grid again.
        adapter.clickLocked = false;
        updateCountText();
    }

    /**
     * 移除选择克隆的app
     */
    private void removeApps(List<AppInfo> needClone) {
        if(this.selectListener != null) {
            // Counts are adjusted only when a listener is set. For example, 3 of 10 ticked with 3
            // apps passed leaves selectedCount 0 and totalCount 7.
            this.selectedCount -= needClone.size();
            this.totalCount -= needClone.size();
            selectListener.onAppsSelected(needClone);
        }
    }

    /**
     * 创建一个转动动画
     */
    @NonNull
    private Animation createRotateAnimation() {
        // Pivot at half width and half height spins the view around its own centre, one full turn
        // per 1000 ms at constant speed, repeating until clearAnimation is called.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private void showButtonGroup() {
        cloneTipsView.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.VISIBLE);
    }

    private void showCloneTips() {
        cloneTipsView.setVisibility(View.VISIBLE);
        Animation animation = createRotateAnimation();
        circleImage.startAnimation(animation);
    }

    /**
     * 隐藏克隆进度动画
     */
    private void hideCloneTips() {
        // Null-checked because this also runs from the dismiss listener.
        if(circleImage != null) {
            circleImage.clearAnimation();
        }
        if(cloneTipsView != null) {
            cloneTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏再去锁应用列表加载动画
     */
    public void hideLoading() {
        // Stops the rotation started by showLoading before hiding the view, so no animation keeps
        // running on a gone view.
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    private void init(Context context) {
        // The content view must be set before injection so the annotated views exist to be bound.
        setContentView(R.layout.dialog_select_app);
        ViewInjector.inject(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Window fills the screen in both directions and is anchored at bottom centre.
        getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

        adapter = new AppSelectAdapter(context, apps);
        appGrid.setAdapter(adapter);
        adapter.setListener(new AppSelectAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(boolean isSelect, int maxAppCount) {
                // Example: at 0, an untick event gives -1, which the next line clamps back to 0.
                // The label uses the adapter's maxAppCount, not totalCount.
                selectedCount = isSelect? selectedCount+1:selectedCount-1;
                selectedCount = selectedCount < 0 ?0:selectedCount;
                okButton.setEnabled( selectedCount> 0);
                countText.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, maxAppCount));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further selection changes while the chosen apps are handed off; show() is
                // where this is undone.
                adapter.clickLocked = true;
                List<AppInfo> needClone = new ArrayList<>();
                List<AppInfo> needCopy = new ArrayList<>();
                // Each ticked app gets its supported flag written. Supported apps go to needCopy
                // and unsupported ones to needClone.
                for (AppInfo a : apps) {
                    if (a.selected) {
                        if (VirtualAppManager.getInstance().isSupported(a.getPackageName())) {
                            a.supported = true;
                            needCopy.add(a);
                        } else {
                            a.supported = false;
                            needClone.add(a);
                        }
                    }
                }
                // The list passed on holds unsupported apps first, then supported ones. For
                // example, A unsupported and B supported gives [A, B].
                needClone.addAll(needCopy);

                // With nothing ticked, the dialog just closes and the listener is not called.
                if(CollectionUtils.isEmpty(needClone)) {
                    HiderSelectAppDialog.this.dismiss();
                    return;
                }
                cloneTipsText.setText(SuperLockApplication.instance().getString(R.string.cloning_application));

                if(!CollectionUtils.isEmpty(needClone)) {
                    // The buttons become INVISIBLE rather than GONE, so the layout keeps their
                    // space while the progress tip shows. showButtonGroup brings them back.
                    removeApps(needClone);
                    showCloneTips();
                    buttonGroup.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Registered once here, so every dismiss path, cancel button, OK with nothing ticked or
        // external, runs the reset below.
        setOnDismissListener(dismissListener);
    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clears every item's selection and both counts so a reopened dialog starts with
            // nothing selected.
            for (AppInfo a : apps) {
                a.selected = false;
            }
            selectedCount = 0;
            if (okButton != null) {
                okButton.setEnabled(false);
            }
            if (adapter != null) {
                // The adapter's own count is zeroed too, and setApps redraws the grid with the
                // cleared flags.
                adapter.selectedCount = 0;
                adapter.setApps(apps);
            }
            // Stops the spinner that the OK handler may have started.
            hideCloneTips();
        }
    };


    /**
     * 显示加载动画
     */
    public void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        // Sets the spinner drawable before starting the same endless rotation used for the clone
        // tip.
        loadingImage.setImageResource(R.drawable.clone_circle_anim);
        Animation animation = createRotateAnimation();
        loadingImage.startAnimation(animation);
    }

    /**
     * 设置用户提示文字内容
     */
    public void setCloneTipsText(String msg) {
        cloneTipsText.setText(msg);
    }

    /**
     * 设置app
     */
    public void setApps(List<AppInfo> apps) {
        // Copies into the existing list, so callers' later changes to their list do not reach the
        // dialog.
        this.apps.clear();
        this.apps.addAll(apps);
        selectedCount = 0;
        // Restores the buttons that the OK handler hid and hides the clone tip.
        showButtonGroup();
        adapter.setApps(this.apps);
        // Run after refilling, so totalCount reflects the new size with zero selected.
        updateCountText();
    }

    /**
     * 设置app选择监听器
     */
    public void setSelectListener(OnAppsSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 获取当前是否正在克隆app
     */
    public boolean getCloning() {
        return cloning;
    }

    /**
     * 设置当前是否克隆app的状态
     */
    public void setCloning(final boolean cloneing) {
        this.cloning = cloneing;
    }

    public interface OnAppsSelectedListener{

        /**
         * Receives the ticked apps, unsupported ones first, each with its supported flag already
         * set.
         */
        void onAppsSelected(List<AppInfo> needClone);
    }
}
