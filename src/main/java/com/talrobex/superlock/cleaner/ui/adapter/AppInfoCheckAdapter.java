/*
 * Shows a list of apps, each with icon, name and an optional tick box, and keeps a shared list of
 * ticked apps in step with taps. The constructor moves already ticked apps to the top once.
 * Binding then reads tick state from the checked list, and each tap adds or removes the app there
 * before telling the optional callback. Both lists are held by reference, so the caller sees the
 * reordering and every tick change.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.interfaces.ItemCallback;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AppInfo> mAppInfos;
    private List<AppInfo> mCheckedInfos;
    private boolean mCheckEnable = true;
    private ItemCallback<AppInfo> mInfoItemClickListener;

    public AppInfoCheckAdapter(Context context, List<AppInfo> totalList, List<AppInfo> checkedList) {
        mContext = context;
        // A null total list becomes an empty immutable list; otherwise the caller's own list is
        // stored and later reordered in place.
        mAppInfos = totalList == null ? Collections.emptyList() : totalList;
        // the checked list is modified when items are clicked, so it has to be mutable
        mCheckedInfos = checkedList == null ? new ArrayList<>() : checkedList;
        sort();
    }

    /**
     * Rebuilds the list from a copy, putting each checked app at index 0 and the rest at the end,
     * with membership decided by AppInfo's equals. Example: [A, B, C] with B and C checked gives
     * [C, B, A], so checked apps end up in reverse of their original order.
     */
    private void sort() {
        List<AppInfo> tempInfos = new ArrayList<>(mAppInfos);
        mAppInfos.clear();
        for (AppInfo appInfo : tempInfos) {
            if (mCheckedInfos.contains(appInfo)) {
                mAppInfos.add(0, appInfo);
            } else {
                mAppInfos.add(appInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAppInfos == null ? 0 : mAppInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo appInfo = mAppInfos.get(position);
        ImageView appIcon = holder.itemView.findViewById(R.id.iv_app_icon);
        TextView appName = holder.itemView.findViewById(R.id.tv_app_name);
        appName.setText(appInfo.name);
        appIcon.setImageDrawable(appInfo.icon);

        ImageView cb = holder.itemView.findViewById(R.id.item_cb);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not ticking is on.
        cb.setVisibility(mCheckEnable ? View.VISIBLE : View.INVISIBLE);
        if (mCheckEnable) {
            cb.setSelected(mCheckedInfos.contains(appInfo));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checked list at tap time, not the state seen at bind, so repeated
                    // taps keep toggling.
                    if (mCheckedInfos.contains(appInfo)) {
                        cb.setSelected(false);
                        mCheckedInfos.remove(appInfo);
                    } else {
                        cb.setSelected(true);
                        mCheckedInfos.add(appInfo);
                    }

                    if (mInfoItemClickListener != null) {
                        // The listener gets the current adapter position, and is called after
                        // the checked list has been updated.
                        mInfoItemClickListener.onItemSelected(appInfo, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_process_info, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    public void remove(int position) {
        mAppInfos.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only affects rows bound afterwards; rows already on screen keep their box until rebound.
     */
    public void setCheckEnable(boolean checkEnable) {
        this.mCheckEnable = checkEnable;
    }

    public void setInfoItemClickListener(ItemCallback<AppInfo> itemClickListener) {
        this.mInfoItemClickListener = itemClickListener;
    }
}
