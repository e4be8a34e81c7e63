/*
 * Base for presenters that bind one data item of type M to an item view of type V in a
 * RecyclerView list; subclasses implement bind, and the holder passed to setViewHolder supplies
 * the item's adapter position.
 */
package com.talrobex.superlock.baseadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemPresenter<V extends ItemView, M> {
    /**
     * Base {@link ItemView} entity
     */
    protected V view;

    private RecyclerView.ViewHolder viewHolder = null;

    protected int getPosition() {
        // Returns -1 before setViewHolder is called or after it is set to null, otherwise the
        // holder's current adapter position.
        return null == viewHolder ? -1 : viewHolder.getAdapterPosition();
    }

    public V getItemView() {
        return view;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public ItemPresenter(V view) {
        this.view = view;
    }

    /**
     * 绑定item view 到实体对象
     *
     * @param item 要绑定的数据对象
     */
    public abstract void bind(@NonNull M item);
}
