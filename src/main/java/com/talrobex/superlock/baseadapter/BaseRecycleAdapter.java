/*
 * Maps each model's class to a view type, then builds each row by pairing a created ItemView with
 * a presenter made for it. Subclasses call register inside registerMVP, and the three registration
 * lists grow together, so a view type is an index into all of them. getItemViewType runs
 * registerMVP on first use and finds the type. onCreateViewHolder uses that index to build the
 * view, presenter and Holder, and onBindViewHolder hands the row's model to the holder's
 * presenter.
 */
package com.talrobex.superlock.baseadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link RecyclerView.Adapter} whose rows are an {@link ItemView} bound by an {@link ItemPresenter}.
 * Subclasses register, in {@link #registerMVP()}, a view and a presenter for each model class; a row
 * takes the first registration whose class the model is an instance of.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter.Holder> {

    public interface ViewCreator<V extends ItemView> {
        V createView(ViewGroup parent);
    }

    public interface PresenterCreator<V extends ItemView, M> {
        ItemPresenter<V, M> createPresenter(V view);
    }

    private final List<Class<?>> modelClasses = new ArrayList<>();
    private final List<ViewCreator<?>> viewCreators = new ArrayList<>();
    private final List<PresenterCreator<?, ?>> presenterCreators = new ArrayList<>();
    private final List<T> data = new ArrayList<>();

    /**
     * Called once, before the first row is made.
     */
    protected abstract void registerMVP();

    /**
     * Order matters: an item takes the earliest class it is an instance of, so register a subclass
     * before its superclass; with Object registered first, every item would get view type 0.
     */
    protected <V extends ItemView, M> void register(Class<M> modelClass, ViewCreator<V> viewCreator,
                                                    PresenterCreator<V, M> presenterCreator) {
        modelClasses.add(modelClass);
        viewCreators.add(viewCreator);
        presenterCreators.add(presenterCreator);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Copies the given items into the adapter's own list and redraws all rows; an empty list
     * clears the adapter.
     */
    public void setData(List<? extends T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Registrations are made lazily here, since RecyclerView asks for the view type before it
        // creates any holder.
        if (modelClasses.isEmpty()) {
            registerMVP();
        }
        Object item = data.get(position);
        for (int i = 0; i < modelClasses.size(); i++) {
            if (modelClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        // An item whose class matches no registration fails here instead of getting a view.
        throw new IllegalStateException("no view registered for " + item.getClass());
    }

    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView view = viewCreators.get(viewType).createView(parent);
        ItemPresenter presenter = ((PresenterCreator) presenterCreators.get(viewType)).createPresenter(view);
        Holder holder = new Holder(view, presenter);
        presenter.setViewHolder(holder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.presenter.bind(data.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ItemPresenter<?, Object> presenter;

        @SuppressWarnings("unchecked")
        Holder(ItemView view, ItemPresenter<?, ?> presenter) {
            super(view.getView());
            this.presenter = (ItemPresenter<?, Object>) presenter;
        }
    }
}
