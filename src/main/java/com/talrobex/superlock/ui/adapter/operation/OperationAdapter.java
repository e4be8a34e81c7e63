/*
 * Binds hidden files into rows whose taps either open a preview or go through the base presenter's
 * click handling. Every row's presenter shares the adapter's selection list and click listener,
 * and reads isHide and singleChoice at the moment of the tap, so switching selection mode with
 * setSingleChoice takes effect without rebinding. The select mark on each row follows membership
 * in that shared list.
 */
package com.talrobex.superlock.ui.adapter.operation;

import android.view.View;

import androidx.annotation.NonNull;

import com.talrobex.hide.file.HideFile;
import com.talrobex.superlock.R;
import com.talrobex.superlock.adaptermvp.operationimage.OperationImageBasePresenter;
import com.talrobex.superlock.baseadapter.BaseRecycleAdapter;
import com.talrobex.superlock.ui.activity.operation.PreviewActivity;
import com.talrobex.superlock.view.OperationImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The grid of the vault's file screens. For import (isHide false) a tap selects a gallery file. In a
 * hidden album (isHide true) a tap previews the file, a long press enters selection mode
 * (isSingleChoice), where taps select.
 */
public class OperationAdapter extends BaseRecycleAdapter<HideFile> {

    private final boolean isHide;
    private final Function2<? super Boolean, ? super HideFile, Unit> clickItemListener;
    /**
     * One list for all rows; a row's mark shows only while its file is in it.
     */
    private final List<HideFile> selectItemInoList = new ArrayList<>();
    /**
     * Set by the screens when every file is selected; the select-all menu shows it.
     */
    public boolean allSelect;
    private boolean singleChoice;

    public OperationAdapter(boolean isHide, Function2<? super Boolean, ? super HideFile, Unit> clickItemListener) {
        this.isHide = isHide;
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected void registerMVP() {
        register(HideFile.class, OperationImageView::create, ItemPresenter::new);
    }

    public List<HideFile> getSelectItemInoList() {
        return selectItemInoList;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    private class ItemPresenter extends OperationImageBasePresenter {

        ItemPresenter(OperationImageView view) {
            super(view, selectItemInoList, clickItemListener);
        }

        @Override
        public void setSelectStatus(@NonNull HideFile itemInfo) {
            view.findViewById(R.id.imageViewSelect)
                    .setVisibility(selectItemInoList.contains(itemInfo) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void setOnClickEvent(@NonNull HideFile itemInfo) {
            view.setOnClickListener(v -> {
                if (isHide && !singleChoice) {
                    // The preview gets its own copy of the current data and this row's position.
                    PreviewActivity.Companion.start(v.getContext(), new ArrayList<>(getData()), getPosition());
                } else {
                    onClickItem(itemInfo, false, isHide);
                }
            });
            if (isHide) {
                view.setOnLongClickListener(v -> {
                    // True only for the press that switches selection mode on; later long presses
                    // inside selection mode pass false.
                    boolean entering = !singleChoice;
                    singleChoice = true;
                    onClickItem(itemInfo, entering, true);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
            }
        }
    }
}
