/*
 * Shows a list of WiFi check problems; each row has an icon, a title, a suggestion and two buttons
 * that report the problem and its position to an ErrorResultClickListener. Items are appended with
 * addData and taken out with removeData, which notifies RecyclerView so the remaining rows rebind
 * with fresh positions. Every row uses the same layout and view type.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.IErrorResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WifiResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_STRING = 1;
    private static final int VIEW_TYPE_RESULT = 2;

    /**
     * A LinkedList kept in insertion order, so get(position) during binding walks the list.
     */
    protected List<IErrorResult> mItems;
    protected Context mContext;
    protected ErrorResultClickListener mOnIErrorResultClickListener;

    public WifiResultAdapter(Context context) {
        this.mContext = context;
        mItems = new LinkedList<>();
    }

    private boolean isCategoryExits(String s) {
        return mItems.contains(s);
    }

    /**
     * Appends without notifying RecyclerView, so callers need to notify after adding. It returns
     * this so calls can be chained.
     */
    public WifiResultAdapter addData(IErrorResult errorResult) {
        mItems.add(errorResult);
        return this;
    }

    protected void bindIErrorResultItemView(RecyclerView.ViewHolder holder, final IErrorResult result,
                                            final int realPosition) {
        View rootView = holder.itemView;
        ImageView iv_icon = rootView.findViewById(R.id.iv_wifi_result_icon);
        TextView tv_title = rootView.findViewById(R.id.tv_wifi_result_title);
        TextView tv_desc = rootView.findViewById(R.id.tv_wifi_result_desc);
        iv_icon.setImageDrawable(result.getIcon());
        tv_title.setText(result.getTitle());
        tv_desc.setText(result.getSuggestion());

        rootView.findViewById(R.id.tv_wifi_result_ignore).setOnClickListener((View v) -> {
            if (mOnIErrorResultClickListener != null) {
                mOnIErrorResultClickListener.onNegativeClick(result, realPosition);
            }
        });
        rootView.findViewById(R.id.tv_wifi_result_change).setOnClickListener((View v) -> {
            if (mOnIErrorResultClickListener != null) {
                mOnIErrorResultClickListener.onPositiveClick(result, realPosition);
            }
        });
    }

    /**
     * Returns a new list holding each item that is an IErrorResult; changing it does not affect
     * the adapter.
     */
    public List<IErrorResult> getErrors() {
        List<IErrorResult> result = new ArrayList<>();
        for (Object object : mItems) {
            if (object instanceof IErrorResult) {
                result.add((IErrorResult) object);
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns the live list, so changes made through it bypass adapter notification.
     */
    public List<IErrorResult> getItems() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IErrorResult item = mItems.get(position);
        bindIErrorResultItemView(holder, item, position);
    }

    public void removeData(IErrorResult data) {
        // An item that is not in the list is ignored, and the list and views stay untouched.
        int position = mItems.indexOf(data);
        if (position == -1) {
            return;
        }

        mItems.remove(data);
        notifyItemRemoved(position);
        // Rebinding every later row refreshes the positions their listeners captured. For example,
        // removing index 1 of 4 leaves 3 items and rebinds positions 1 and 2.
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    public void setOnIErrorResultClickListener(ErrorResultClickListener onIErrorResultClickListener) {
        this.mOnIErrorResultClickListener = onIErrorResultClickListener;
    }

    @Override
    @NonNull
    public ErrorResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_result, parent, false);
        return new ErrorResultViewHolder(mContext, view);
    }

    @Override
    public int getItemViewType(int position) {
        return WifiResultAdapter.VIEW_TYPE_RESULT;
    }

    class ErrorResultViewHolder extends RecyclerView.ViewHolder {

        public ErrorResultViewHolder(Context context, View itemView) {
            super(itemView);
        }
    }

    public interface ErrorResultClickListener {
        public void onPositiveClick(IErrorResult result, int index);

        public void onNegativeClick(IErrorResult result, int index);
    }
}
