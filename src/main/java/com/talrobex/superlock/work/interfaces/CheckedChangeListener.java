package com.talrobex.superlock.work.interfaces;

import com.talrobex.superlock.work.model.AppInfo;

/**
 * section is a header position, used for both single-item and whole-section checks.
 */
public interface CheckedChangeListener {

    /**
     * 点击item
     * @param app 点击的数据
     * @param section  点击的header位置
     * @param isChecked 是否选中
     */
    void onCheckedChanged(AppInfo app, int section, boolean isChecked);

    void onHeaderCheckChanged(int section, boolean isCheckAll);
}
