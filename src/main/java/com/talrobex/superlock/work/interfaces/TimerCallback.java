/*
 * onTick reports the milliseconds left; onFinish signals that the countdown has ended.
 */
package com.talrobex.superlock.work.interfaces;

public interface  TimerCallback {

    void onTick(long millisUntilFinished);

    void onFinish();
}
