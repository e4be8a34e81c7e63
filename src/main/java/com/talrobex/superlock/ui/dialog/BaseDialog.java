/*
 * Base DialogFragment that builds its Dialog from a subclass layout and passes the inflated view
 * to initView. After the activity is created, it sizes the window to a fraction of the screen
 * width with wrap-content height. The cancelable flag is stored in the fragment's arguments rather
 * than applied directly, and is read back and applied in onActivityCreated. show skips adding a
 * second copy when a fragment with the same tag already exists.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrobex.superlock.R;
import com.talrobex.framework.utils.DensityUtils;

public abstract class BaseDialog extends DialogFragment {

    private static final String KEY_DIALOG_CANCELABLE = "key_cancel";

    protected abstract void initView(View view);

    protected abstract int getContentLayoutId();

    /**
     * Creates and attaches an empty arguments bundle on first use, so callers never get null.
     */
    protected Bundle getSafeBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        return bundle;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getSafeBundle();
        Dialog dialog = getDialog();
        // A missing key reads as false, so the dialog is not cancelable unless setCancelable(true)
        // was called first.
        dialog.setCancelable(bundle.getBoolean(KEY_DIALOG_CANCELABLE));
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // For example, a 1080 px wide screen with the default factor of 0.8 gives an 864 px wide
        // window.
        params.width = (int) (DensityUtils.getScreenWidth(getContext()) * getWidthFactor());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    protected float getWidthFactor() {
        return 0.8f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        View content = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), null);
        dialog.setContentView(content);
        initView(content);
        return dialog;
    }

    /**
     * Only records the flag in the arguments; onActivityCreated applies it to the Dialog later.
     */
    @Override
    public void setCancelable(boolean flag) {
        getSafeBundle().putBoolean(KEY_DIALOG_CANCELABLE, flag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // If a fragment with this tag is already present, the back stack is popped up to and
        // including that tag instead of showing a duplicate.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        } else {
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
