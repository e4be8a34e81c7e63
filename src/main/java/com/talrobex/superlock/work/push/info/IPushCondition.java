/*
 * Contract for one kind of push: whether it may show, its text and icon, and the intent opened on
 * tap; being Parcelable lets it ride in a broadcast.
 */
package com.talrobex.superlock.work.push.info;

import android.content.Intent;
import android.os.Parcelable;

/**
 * push数据条件类
 */
public interface IPushCondition extends Parcelable {

    void setConfigKey(String configKey);

    int getType();

    /**
     * 获取描述
     */
    String getDescription();

    /**
     * 获得action文字
     */
    String getActionText();

    /**
     * 是否满足push弹出条件
     */
    boolean shouldPush();

    /**
     * 图标资源
     */
    int getIconRes();

    String getImageUrl();

    /**
     * 生成点击后跳转的intent
     */
    Intent createTargetIntent();
}
