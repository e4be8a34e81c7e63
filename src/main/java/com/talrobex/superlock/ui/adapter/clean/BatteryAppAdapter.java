/*
 * Lists running apps with an icon, a name and a selectable box, and tracks which apps the user has
 * checked. The checked list is shared with the caller. setCheckedAppInfos stores it and moves
 * checked apps to the top of the running list. Tapping an icon adds the app to the list or removes
 * it, then reports the new state. While checking is enabled, setCheckedAppInfos must be called
 * before rows are bound, because binding reads the checked list.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电池清理-应用列表adapter
 */
public class BatteryAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<AppInfo> mRunningAppInfos;
    private List<AppInfo> mCheckedAppInfos;
    /**
     * When false, the box is hidden and no tap handler is set; the change shows only on rows bound
     * afterwards.
     */
    private boolean mCheckEnable = true;
    private BatteryAppAdapter.OnCheckedChangedListener mOnCheckedChangedListener;

    public interface OnCheckedChangedListener {
        public void onChecked(AppInfo appInfo, boolean checked);
    }

    public BatteryAppAdapter(List<AppInfo> runningAppInfos, Context context) {
        mRunningAppInfos = runningAppInfos;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mRunningAppInfos == null ? 0 : mRunningAppInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AppInfo appInfo = mRunningAppInfos.get(position);
        ImageView icon = holder.itemView.findViewById(R.id.iv_app_icon);
        final ImageView checkBox = holder.itemView.findViewById(R.id.app_cb);
        checkBox.setVisibility(mCheckEnable ? View.VISIBLE : View.INVISIBLE);

        TextView title = holder.itemView.findViewById(R.id.tv_app_name);

        icon.setImageDrawable(appInfo.icon);
        title.setText(appInfo.name);

        if (mCheckEnable) {
            // The selected state, not a checked state, drives how the box looks.
            checkBox.setSelected(mCheckedAppInfos.contains(appInfo));

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the app's place in the shared checked list and reports the state
                    // after the toggle.
                    if (mCheckedAppInfos.contains(appInfo)) {
                        checkBox.setSelected(false);
                        mCheckedAppInfos.remove(appInfo);
                    } else {
                        checkBox.setSelected(true);
                        mCheckedAppInfos.add(appInfo);
                    }
                    if (mOnCheckedChangedListener != null) {
                        mOnCheckedChangedListener.onChecked(appInfo, checkBox.isSelected());
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_selector, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void setCheckEnable(boolean checkEnable) {
        this.mCheckEnable = checkEnable;
    }

    /**
     * Edits the running list in place without notifying the adapter. Each checked app is inserted
     * at index 0, so checked apps end up first, in reverse order. For example, running [A, B, C,
     * D] with B and D checked becomes [D, B, A, C].
     */
    public void setCheckedAppInfos(List<AppInfo> checkedAppInfos) {
        this.mCheckedAppInfos = checkedAppInfos;

        List<AppInfo> array = new ArrayList<>(mRunningAppInfos);
        mRunningAppInfos.clear();
        for (AppInfo appInfo : array) {
            if (mCheckedAppInfos.contains(appInfo)) {
                mRunningAppInfos.add(0, appInfo);
            }else{
                mRunningAppInfos.add(appInfo);
            }
        }

    }

    public void setOnCheckedChangedListener(BatteryAppAdapter.OnCheckedChangedListener onCheckedChangedListener) {
        this.mOnCheckedChangedListener = onCheckedChangedListener;
    }

}
