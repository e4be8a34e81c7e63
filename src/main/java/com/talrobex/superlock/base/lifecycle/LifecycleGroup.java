package com.talrobex.superlock.base.lifecycle;

import android.content.Intent;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.base.BasePresenter;

/**
 * @Description 生命周期管理器
 */
public interface LifecycleGroup {

    /**
     * 增加组件
     */
    void addComponents(BasePresenter... components);

    /**
     * setOwner to all components
     */
    void setOwner(BaseView view);

    /**
     * notify new intent
     */
    void dispatchIntent(Intent intent);

    /**
     * 启动
     */
    void start();

    /**
     * 恢复
     */
    void resume();

    /**
     * 停止
     */
    void stop();

    /**
     * 挂起
     */
    void pause();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 回调 ActivityResult
     */
    void dispatchActivityResult(int requestCode, int resultCode, Intent data);
}
