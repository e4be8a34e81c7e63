/*
 * Shows a list of tool entries, each with an icon and a title, and marks at most one position with
 * a dot. updateData replaces the items and the dot position together, while clearDot removes the
 * dot without touching the items. A tap reports the item and whether its row carried the dot at
 * the time of the tap.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.model2.FuncItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's grid of cleaner tools; one item at a time may carry the red dot.
 */
public class MainToolsAdapter extends RecyclerView.Adapter<MainToolsAdapter.ToolHolder> {
    private final List<FuncItem> items = new ArrayList<>();
    /**
     * -1 means no dot; any out-of-range value also shows none, since no position equals it.
     */
    private int dotPosition = -1;
    private OnToolClickListener listener;

    public void updateData(List<FuncItem> funcItems, int dotPosition) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show until the next updateData.
        items.clear();
        items.addAll(funcItems);
        this.dotPosition = dotPosition;
        notifyDataSetChanged();
    }

    public void clearDot() {
        dotPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnToolClickListener(OnToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ToolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ToolHolder holder, int position) {
        final FuncItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getTitle());
        // GONE rather than INVISIBLE, so rows without the dot lay out without its space.
        holder.dot.setVisibility(position == dotPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter position is read at tap time, so a holder rebound or moved since
                    // binding is still checked against the current dot position.
                    listener.onToolClicked(item, holder.getAdapterPosition() == dotPosition);
                }
            }
        });
    }

    public interface OnToolClickListener {
        void onToolClicked(FuncItem item, boolean hadDot);
    }

    static class ToolHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View dot;

        ToolHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.tv_name);
            dot = itemView.findViewById(R.id.iv_circle);
        }
    }
}
