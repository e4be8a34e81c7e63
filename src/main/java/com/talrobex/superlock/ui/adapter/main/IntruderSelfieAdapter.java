/*
 * Shows intruder photos through GroupRecyclerAdapter, treating each photo as a group with no
 * children. Every group reports zero children, so the child hooks have nothing to do: the child
 * binder is empty and the child factory returns null. Each photo row is bound by handing the photo
 * at that group position to its view holder.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.IntruderPhoto;

import java.util.List;

public class IntruderSelfieAdapter extends GroupRecyclerAdapter<IntruderPhoto, IntruderSelfieViewHolder, RecyclerView.ViewHolder> {

    private Context mContext;

    public IntruderSelfieAdapter(Context context, List<IntruderPhoto> groups) {
        super(groups);
        mContext = context;
    }

    @Override
    protected int getChildCount(IntruderPhoto group) {
        return 0;
    }

    @Override
    protected void onBindGroupViewHolder(IntruderSelfieViewHolder holder, int groupPosition) {
        // The group position indexes the photo list given to the constructor.
        holder.update(getGroup(groupPosition));
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
                                         boolean isLastChild) {
    }

    @Override
    protected IntruderSelfieViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // The parent supplies layout parameters, and attachToRoot stays false because RecyclerView
        // attaches the row itself.
        return new IntruderSelfieViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.intruder_selfie_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return null;
    }
}
