/*
 * Declares empty presenter and view interfaces; the view only inherits BaseView.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;

public interface EmptyContract2 {
    interface EmptyPresenter2 {

    }

    interface EmptyView2 extends BaseView {

    }
}
