/*
 * Adds framework fragment handling to BaseActivity. Subclasses name a container id, then either
 * replace its content or keep several fragments added and toggle which is visible.
 * mCurrentFragment tracks the visible fragment for both paths.
 */
package com.talrobex.superlock.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Activity的基类
 * 封装一些Fragment操作
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected FragmentManager mFragmentManager;
    protected Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only in onCreate; both fragment methods depend on it.
        mFragmentManager = getFragmentManager();
    }

    /**
     * 获取fragment容器布局资源id
     */
    public abstract int getContentId();

    /**
     * 替换fragment
     */
    public void replaceFragment(Fragment fragment) {
        // Replacing removes the fragments already in the container, whereas switchFragment only
        // hides them.
        mFragmentManager
                .beginTransaction()
                .replace(getContentId(), fragment)
                .commit();
        this.mCurrentFragment = fragment;
    }

    /**
     * 隐藏、展示切换fragment
     *
     * @param targetFragment 需要显示的fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Choosing the current fragment does nothing. Otherwise the current one is hidden, and the
        // target is shown if already added or added to the container the first time.
        if (mCurrentFragment != targetFragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment).commit();
            } else {
                transaction.add(getContentId(),
                        targetFragment).commit();
            }
            this.mCurrentFragment = targetFragment;
        }
    }
}
