/*
 * Contract for a selectable menu list. The presenter adds, selects, clears and saves items, and
 * the view is told of range changes, removals and loads.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.model.MenuItem2;

import java.util.List;

public interface SelectionContract {

    interface SelectionView extends BaseView {

        void onItemRangeChanged(int positionStart, int itemCount);

        void onItemsRemoved(List<MenuItem2> items);

        void onItemsLoaded(List<MenuItem2> items);
    }

    interface SelectionPresenter {

        void addItem(MenuItem2 item);

        /**
         * The permission flag is passed in, and the boolean result reports the outcome to the
         * caller.
         */
        boolean selectAll(boolean hasSufficientPermission);

        void clearSelection();

        void save();

        /**
         * Checks a position against a given size rather than against stored state.
         */
        boolean isInRange(int position, int size);

        boolean isSelectAll();

        int getSelectedCount();
    }
}
