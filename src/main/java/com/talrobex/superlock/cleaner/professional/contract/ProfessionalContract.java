/*
 * Declares the two sides of the professional-clean screen. The view receives totals and category
 * lists, refresh requests, and clean start and finish signals. The presenter offers scan,
 * selection toggling, summary, cleaning and teardown.
 */
package com.talrobex.superlock.cleaner.professional.contract;

import com.talrobex.superlock.contract.PermissionContract;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;

import java.util.List;

public interface ProfessionalContract {
    interface ProfessionalView extends PermissionContract.PermissionView {

        void showData(long totalSize, List<ProfessionalCategory> categoryList);

        void refreshData();

        void showCleanStart();

        void showCleanFinish();
    }

    interface ProfessionalPresenter {
        void scan();

        void destroy();

        void toggleCategory(ProfessionalCategory category);

        void showSummary();

        void clean();
    }
}
