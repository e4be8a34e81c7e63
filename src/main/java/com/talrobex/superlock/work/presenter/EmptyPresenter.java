/*
 * BasePresenter subclass with no type argument and no members.
 */
package com.talrobex.superlock.work.presenter;

import com.talrobex.superlock.base.BasePresenter;

public class EmptyPresenter extends BasePresenter {

}
