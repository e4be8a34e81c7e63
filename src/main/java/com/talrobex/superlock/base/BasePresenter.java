/*
 * Holds a presenter's attached view and gives empty defaults for every lifecycle callback except
 * onDestroy, which drops the view. getView and getContext just delegate to getView2 and
 * getContext2, so they return null before attachView and after onDestroy.
 */
package com.talrobex.superlock.base;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * 关于Presenter的封装。
 */
public abstract class BasePresenter<V extends BaseView> implements PresenterLifecycle {
    private V view;

    public void clearView() {
        view = null;
    }

    @Nullable
    public Context getContext2() {
        if (getView2() != null) {
            return getView2().getContext();
        }
        return null;
    }

    @Nullable
    public V getView2() {
        return view;
    }

    @Nullable
    public V getView() {
        return getView2();
    }

    @Nullable
    public Context getContext() {
        return getContext2();
    }

    /**
     * set view
     *
     * @param view view
     */
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // After this, callers must null-check getView and getContext.
        clearView();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }


}
