/*
 * Binds a list of album entries and a "new album" entry for choosing a destination. registerMVP
 * pairs each model class with a view factory and a presenter factory, and both kinds use the same
 * row view. Every album presenter receives the same selectModelList and the album click callback.
 */
package com.talrobex.superlock.ui.adapter.operation;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.superlock.R;
import com.talrobex.superlock.album.MoveFilePresenter;
import com.talrobex.superlock.baseadapter.AdapterUtils;
import com.talrobex.superlock.baseadapter.BaseRecycleAdapter;
import com.talrobex.superlock.baseadapter.ItemPresenter;
import com.talrobex.superlock.model2.AddFolderModel;
import com.talrobex.superlock.model2.MoveFileModel;
import com.talrobex.superlock.view.MoveFileView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The album list of the move dialog: one row per album (one of them selected at a time), then the
 * "new album" row.
 */
public class MoveToAdapter extends BaseRecycleAdapter<AdapterUtils> {

    private final Function1<? super File, Unit> onAlbumClick;
    private final Function0<Unit> onNewAlbum;
    private final List<MoveFileModel> selectModelList = new ArrayList<>();

    public MoveToAdapter(Function1<? super File, Unit> onAlbumClick, Function0<Unit> onNewAlbum) {
        this.onAlbumClick = onAlbumClick;
        this.onNewAlbum = onNewAlbum;
    }

    @Override
    protected void registerMVP() {
        // Each presenter created gets this one list, so a selection made through any row shows in
        // getSelectModelList.
        register(MoveFileModel.class, MoveFileView::create,
                view -> new MoveFilePresenter(view, selectModelList, onAlbumClick));
        register(AddFolderModel.class, MoveFileView::create, view -> new ItemPresenter<MoveFileView, AddFolderModel>(view) {
            @Override
            public void bind(@NonNull AddFolderModel item) {
                ((TextView) view.findViewById(R.id.textViewName)).setText(item.getAddFolder());
                // Set on each bind, replacing the previous listener on a reused view; the callback
                // takes no argument.
                view.setOnClickListener(v -> onNewAlbum.invoke());
            }
        });
    }

    public List<MoveFileModel> getSelectModelList() {
        // The live list, not a copy, so callers see and can change the adapter's selection state.
        return selectModelList;
    }
}
