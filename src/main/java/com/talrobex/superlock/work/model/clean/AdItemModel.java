package com.talrobex.superlock.work.model.clean;

/**
 * 清理结果页用的广告数据
 */
public class AdItemModel extends BaseCleanResultItemModel {

}
