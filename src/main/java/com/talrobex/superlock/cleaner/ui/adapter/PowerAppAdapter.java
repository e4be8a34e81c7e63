/*
 * Shows running apps with icon and name only; the tick box in the shared row layout is always
 * hidden. setCheckedAppInfos stores the checked list and reorders the running list in place so
 * checked apps come first, while the check enable flag and the checked change listener are only
 * stored.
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
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class PowerAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppInfo> mRunningAppInfos;
    private Context mContext;
    private boolean mCheckEnable = true;
    private List<AppInfo> mCheckedAppInfos;

    public PowerAppAdapter(List<AppInfo> runningAppInfos, Context context) {
        mRunningAppInfos = runningAppInfos;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null running list shows no rows.
        return mRunningAppInfos == null ? 0 : mRunningAppInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo info = mRunningAppInfos.get(position);
        ImageView logo = holder.itemView.findViewById(R.id.iv_app_icon);
        ImageView cbox = holder.itemView.findViewById(R.id.item_cb);
        // Hidden on every bind, whatever mCheckEnable holds.
        cbox.setVisibility(View.INVISIBLE);
        TextView appName = holder.itemView.findViewById(R.id.tv_app_name);
        logo.setImageDrawable(info.icon);
        appName.setText(info.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_process_info, parent, false);

        return new RecyclerView.ViewHolder(v) {
        };
    }

    public void setCheckEnable(boolean checkEnable) {
        this.mCheckEnable = checkEnable;
    }

    /**
     * Both lists must be non-null, since the running list is copied and contains is called on the
     * checked one. Checked apps move to index 0 one by one, so [A, B, C] with A and C checked
     * becomes [C, A, B], and the caller's running list is changed in place.
     */
    public void setCheckedAppInfos(List<AppInfo> checkedAppInfos) {
        this.mCheckedAppInfos = checkedAppInfos;
        // 已选择的要排在前面
        List<AppInfo> tempInfos = new ArrayList<>(mRunningAppInfos);
        mRunningAppInfos.clear();
        for (AppInfo appInfo : tempInfos) {
            if (mCheckedAppInfos.contains(appInfo)) {
                mRunningAppInfos.add(0, appInfo);
            } else {
                mRunningAppInfos.add(appInfo);
            }
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.mOnCheckedChangedListener = onCheckedChangedListener;
    }

    public interface OnCheckedChangedListener {
        void onChecked(AppInfo info, boolean check);
    }

    private OnCheckedChangedListener mOnCheckedChangedListener;

}
