/*
 * Declares empty view and presenter interfaces; the view only inherits BaseView.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;

public class GuideContract {
    public interface GuideView2 extends BaseView{

    }

    public interface GuidePresenter {
    }
}
