/*
 * Binds BasePresenter to the EmptyContract2 view type and adds no behavior of its own.
 */
package com.talrobex.superlock.work.presenter;

import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.EmptyContract2;

public class BlankPresenter extends BasePresenter<EmptyContract2.EmptyView2> implements EmptyContract2.EmptyPresenter2 {
}
