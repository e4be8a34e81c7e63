/*
 * Finishes the app's unlocked activities through ActivityStackManager, then opens SplashActivity
 * with flags that reuse an existing instance and clear activities above it, and finishes itself at
 * once as a pass-through.
 */
package com.talrobex.superlock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrobex.superlock.base.ActivityStackManager;

/**
 * 关闭已有页面并回到启动页
 */

public class ManagerSpaceActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.finishUnlockedActivities();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
