/*
 * A dialog built on BaseDialog that describes a plugin install for a named app and offers install
 * and close controls. The description title is kept in a bundle under extra_desc, so setDesc may
 * run before the view exists. onActivityCreated reads the title back to fill the text and wires
 * both controls to onClick. onClick only forwards to listeners the caller set and never dismisses
 * the dialog itself. The package name is only held for the caller.
 */
package com.talrobex.superlock.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrobex.superlock.R;

public class Install32BitPluginDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "Install32BitPluginDialog";
    private static final String TITLE = "extra_desc";
    private ImageView mIvClose;
    private TextView mTvDesc;
    private Button mBtnInstall;
    private View.OnClickListener mCloseListener;
    private View.OnClickListener mConfirmListener;
    private String pkgName;

    private Context mContext;



    public String getPkgName() {
        return pkgName;
    }

    @Override
    protected void initView(View rootView) {
        mIvClose = rootView.findViewById(R.id.iv_close);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        mBtnInstall = rootView.findViewById(R.id.btn_install);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_install_64_bit_plugin;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        mBtnInstall.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // Reads back the title that setDesc stored, so the text is filled even when setDesc ran
        // before the view existed.
        String title = getSafeBundle().getString(TITLE);
        mTvDesc.setText(String.format(getString(R.string.install_64_bit_plugin_desc), title));

    }

    @Override
    public void onClick(View v) {
        if (v == mIvClose){
            if (null != mCloseListener){
                mCloseListener.onClick(v);
            }
        }

        if (v == mBtnInstall) {
            if (null != mConfirmListener){
                mConfirmListener.onClick(v);
            }
        }

    }

    public void setButtonClickListener(View.OnClickListener listener){
        mConfirmListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener){
        mCloseListener = listener;
    }

    /**
     * A null or empty title becomes "app" before it is formatted into install_64_bit_plugin_desc.
     * The text view is updated only if it already exists; otherwise onActivityCreated picks up the
     * stored value.
     */
    public void setDesc(String title) {
        if (TextUtils.isEmpty(title)){
            title = "app";
        }
        getSafeBundle().putString(TITLE, title);
        if (mTvDesc != null){
            mTvDesc.setText(String.format(getString(R.string.install_64_bit_plugin_desc), title));
        }
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
