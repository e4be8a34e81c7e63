/*
 * Lists permission items with title, description and icon, showing an open button for ungranted
 * permissions and a check mark for granted ones. Grant state is queried again on each bind, so a
 * rebind after the user returns from settings refreshes it. Row taps go to the optional
 * OnItemClickListener with the item and its bound position.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.permission2.PermissionItem;

import java.util.List;

public class PermissionManageAdapter extends RecyclerView.Adapter<PermissionManageAdapter.PermissionViewHolder> {
    private List<PermissionItem> mPermissionInfos;
    private OnItemClickListener mOnItemClickListener;

    static class PermissionViewHolder extends RecyclerView.ViewHolder {
        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PermissionItem data, int position);
    }


    public PermissionManageAdapter(List<PermissionItem> infos) {
        mPermissionInfos = infos;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mPermissionInfos == null ? 0 : mPermissionInfos.size();
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_permission_manage, parent, false));
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void updateInfos(List<PermissionItem> infos) {
        this.mPermissionInfos = infos;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull PermissionViewHolder holder, final int position) {
        final PermissionItem data = mPermissionInfos.get(position);
        final TextView title = holder.itemView.findViewById(R.id.tv_permission_name);
        final TextView desc = holder.itemView.findViewById(R.id.tv_permission_desc);
        // Asked through the item with the view's context on every bind, never cached.
        boolean granted = data.isGranted(holder.itemView.getContext());
        title.setText(data.getTitle());
        desc.setText(data.getDescription());
        // GONE, so only one of button and mark takes space in the row.
        holder.itemView.findViewById(R.id.btn_open).setVisibility(granted ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.iv_permission_ok).setVisibility(granted ? View.VISIBLE : View.GONE);
        ((ImageView)holder.itemView.findViewById(R.id.iv_permission)).setImageResource(data.getIconRes());

        holder.itemView.setOnClickListener((view) -> {
            if (mOnItemClickListener != null) {
                // position is the one fixed at bind time.
                mOnItemClickListener.onItemClick(data, position);
            }
        });
    }
}
