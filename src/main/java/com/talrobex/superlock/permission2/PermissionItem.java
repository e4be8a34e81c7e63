package com.talrobex.superlock.permission2;

import android.content.Context;

/**
 * 权限项目定义
 */
public interface PermissionItem {
    /**
     * 标题
     */
    CharSequence getTitle();

    /**
     * 描述信息
     */
    CharSequence getDescription();

    /**
     * 图标
     */
    int getIconRes();

    /**
     * 权限是否已开启
     */
    boolean isGranted(Context context);

    /**
     * 打开设置权限页
     */
    void openSettings(Context activity);

    /**
     * 统计分析的key
     */
    String getStatKey();
}
