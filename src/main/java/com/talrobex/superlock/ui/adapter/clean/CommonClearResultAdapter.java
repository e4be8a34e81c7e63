/*
 * Clean-result adapter with a fixed result type given at construction and an ad listener that can
 * be set later.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.content.Context;

import com.talrobex.superlock.work.interfaces.ItemClickListener;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.List;

/**
 * 垃圾清理完成界面适配器
 */
public class CommonClearResultAdapter extends BaseCleanResultAdapter {
    private int resultType;
    /**
     * Null until setNativeListener is called; ad holders created before that keep a null listener
     * and report nothing.
     */
    private ADViewHolder.AdResultListener listener;


    public CommonClearResultAdapter(List<CleanResultWrapper<? extends BaseCleanResultItemModel>> list,
                                    Context context, ItemClickListener listener, int resultType) {
        super(list, context, listener);
        this.resultType = resultType;
    }

    @Override
    protected ADViewHolder.AdResultListener getNativeListener() {
        return listener;
    }

    @Override
    protected int getResultType() {
        return resultType;
    }

    public void setNativeListener(ADViewHolder.AdResultListener listener) {
        this.listener = listener;
    }

}
