/*
 * Forwards host lifecycle events to a list of presenters: addComponents registers them, setOwner
 * attaches a view to each, and every other method loops over the list in registration order and
 * calls the matching presenter callback. The list is the only shared state and nothing removes
 * entries, so presenters stay registered after destroy, and a presenter added after setOwner gets
 * no view until setOwner is called again.
 */
package com.talrobex.superlock.base.lifecycle;

import android.content.Intent;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class LifecycleGroupImpl implements LifecycleGroup {

    private List<BasePresenter> components = new ArrayList<>();

    /**
     * Package-private, so code outside this package obtains instances through create().
     */
    LifecycleGroupImpl() {
    }

    public static LifecycleGroup create() {
        return new LifecycleGroupImpl();
    }

    @Override
    public void addComponents(BasePresenter... components) {
        for (BasePresenter presenter : components) {
            // Null entries are skipped and contains() uses equals, so registering the same
            // presenter twice keeps a single entry and it receives each event once.
            if (presenter != null && !this.components.contains(presenter)) {
                this.components.add(presenter);
            }
        }
    }

    @Override
    public void start() {
        for (BasePresenter presenter : components) {
            presenter.onStart();
        }
    }

    @Override
    public void resume() {
        for (BasePresenter presenter : components) {
            presenter.onResume();
        }
    }

    @Override
    public void pause() {
        for (BasePresenter presenter : components) {
            presenter.onPause();
        }
    }

    @Override
    public void destroy() {
        for (BasePresenter presenter : components) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setOwner(BaseView view) {
        if (view == null) {
            // A null view returns early and leaves any existing attachments untouched.
            return;
        }
        for (BasePresenter presenter : components) {
            // Reference comparison: a presenter already holding this exact view is not attached
            // again.
            if (presenter.getView() != view) {
                presenter.attachView(view);
            }
        }
    }

    @Override
    public void dispatchIntent(Intent intent) {
        for (BasePresenter presenter : components) {
            presenter.onNewIntent(intent);
        }
    }

    @Override
    public void stop() {
        for (BasePresenter presenter : components) {
            presenter.onStop();
        }
    }


    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePresenter presenter : components) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
