/*
 * Base for tasks that run themselves through ThreadUtils.runOnWorker, or pass data to
 * doInBackground through ThreadUtils.execute.
 */
package com.talrobex.superlock.work.config2;

import com.talrobex.framework.utils.ThreadUtils;

public abstract class BackgroundTask<T> implements Runnable {
    public void execute() {
        ThreadUtils.runOnWorker(this);
    }

    public void executeAsync(T data) {
        ThreadUtils.execute(() -> doInBackground(data));
    }

    public abstract void doInBackground(T data);
}
