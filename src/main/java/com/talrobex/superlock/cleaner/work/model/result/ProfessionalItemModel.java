package com.talrobex.superlock.cleaner.work.model.result;

import com.talrobex.superlock.cleaner.professional.ProfessionalAppEx;
import com.talrobex.superlock.work.model.clean.FunctionRecommendItemModel;

import java.util.List;

/**
 * Result-page recommendation of the WhatsApp clean, with the apps due for a clean.
 */
public class ProfessionalItemModel extends FunctionRecommendItemModel {
    public List<ProfessionalAppEx> apps;
}
