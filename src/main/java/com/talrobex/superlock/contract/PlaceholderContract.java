/*
 * Empty view and presenter contracts with no methods.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.base.BaseView;

public interface PlaceholderContract {

    interface PlaceholderView extends BaseView {

    }

    interface PlaceholderPresenter {

    }
}
