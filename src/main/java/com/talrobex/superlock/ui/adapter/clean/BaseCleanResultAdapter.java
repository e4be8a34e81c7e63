/*
 * Base RecyclerView adapter for clean-result screens, whose rows are wrappers carrying a type and
 * an item. A wrapper type of 1 builds an ADViewHolder, and 2 builds a FunctionRecommendViewHolder.
 * Subclasses supply the result type and the ad listener, which are handed to holders when they are
 * created. On each bind the adapter gives the holder its click listener and binds only wrappers
 * with a non-null item. It then copies the ad holder's success flag into its own state, which
 * isAdShowing returns.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.interfaces.ItemClickListener;
import com.talrobex.superlock.work.model.clean.AdItemModel;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;
import com.talrobex.superlock.work.model.clean.FunctionRecommendItemModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCleanResultAdapter extends RecyclerView.Adapter<BaseCleanResultAdapter.BaseCleanResultItemViewHolder<? extends BaseCleanResultItemModel>>  {
    protected List<CleanResultWrapper<? extends BaseCleanResultItemModel>> list = new ArrayList<>();
    protected ItemClickListener listener;
    protected Context context;

    public BaseCleanResultAdapter(List<CleanResultWrapper<? extends BaseCleanResultItemModel>> list, Context context, ItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Mirrors the success flag of the ad holder bound most recently and stays false until one is
     * bound.
     */
    private boolean isAdShowSuccess = false;


    private BaseCleanResultItemViewHolder<AdItemModel> onCreateADViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_clean_result_ad, parent, false);
        // The listener is read only here and the holder keeps it, so a listener changed later
        // reaches only holders created afterwards.
        return new ADViewHolder(view, getResultType(), getNativeListener());
    }

    protected abstract ADViewHolder.AdResultListener getNativeListener();


    private BaseCleanResultItemViewHolder<FunctionRecommendItemModel> onCreateFunctionRecommendViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_clean_result_function_recommend, parent, false);
        return new FunctionRecommendViewHolder(view, getResultType());
    }

    protected abstract int getResultType();


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's type field is the view type, so only 1 or 2 gets a holder from
        // onCreateViewHolder.
        return list.get(position).type;
    }

    public boolean isAdShowing() {
        return isAdShowSuccess;
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row.
     */
    public void update(List<CleanResultWrapper<? extends BaseCleanResultItemModel>> records) {
        this.list = records;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseCleanResultItemViewHolder<? extends BaseCleanResultItemModel> holder, int position) {
        if (holder != null) {
            // Set on every bind because holders are recycled between rows.
            holder.setCleanResultListener(listener);
            CleanResultWrapper record = list.get(position);
            if (record != null && record.item != null) {
                holder.onBindData(record, position);
            }
            if (holder instanceof ADViewHolder) {
                // Read after onBindData, so it reflects this bind's show attempt, or the earlier
                // result if the show was skipped.
                isAdShowSuccess = ((ADViewHolder) holder).isAdShowSuccess();
            }
        }
    }


    @Override
    public BaseCleanResultItemViewHolder<? extends BaseCleanResultItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1: // 广告
                return onCreateADViewHolder(parent, viewType);
            case 2: // 功能推荐
                return onCreateFunctionRecommendViewHolder(parent, viewType);
            default:
                // Unknown types are only logged and fall through to a null holder.
                Logger.log("type:" + viewType);
                break;
        }
        return null;
    }

    /**
     * Common holder: it keeps the result type given at creation and the click listener the adapter
     * sets on each bind.
     */
    public static abstract class BaseCleanResultItemViewHolder<T extends BaseCleanResultItemModel> extends RecyclerView.ViewHolder {
        protected ItemClickListener listener;
        protected int resultType;

        public BaseCleanResultItemViewHolder(View itemView, int resultType) {
            super(itemView);
            this.resultType = resultType;
        }

        public abstract void onBindData(final CleanResultWrapper<T> dataWrap, int pos);

        public void setCleanResultListener(ItemClickListener l) {
            this.listener = l;
        }
    }


}
