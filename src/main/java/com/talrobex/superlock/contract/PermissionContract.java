/*
 * Contract for runtime permission handling. The view receives denied or granted outcomes, and the
 * handler builds a guidance intent and deals with an ignored request.
 */
package com.talrobex.superlock.contract;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionContract {

    interface PermissionView extends CleanResultContract.ResultView {

        /**
         * Called with the permissions denied when requested, as distinct from
         * onPermissionCheckDenied for a check.
         */
        void onPermissionRequestDenied(@NonNull List<String> deniedPermissions);

        void onPermissionCheckDenied(@NonNull List<String> deniedPermissions);

        /**
         * The flag tells whether some permission had been denied before the grant.
         */
        void onPermissionGranted(boolean denied);
    }

    interface PermissionHandler {
        /**
         * 创建权限引导意图
         *
         * @param context           上下文
         * @param permissions       权限列表
         * @param requestComponent  权限请求页面组件
         */
        Intent createPermissionIntent(Context context, String[] permissions, ComponentName requestComponent);

        /**
         * 忽略时处理
         *
         * @param context       上下文
         */
        void onPermissionIgnored(Context context);

        /**
         * WifiDetectPresenter returns null.
         */
        String getTitle();
    }
}
