/*
 * Shows the cooling result along with a 60-second countdown kept in a static timer, so a reopened
 * screen picks up the running countdown instead of restarting it. Each instance attaches itself as
 * the timer's listener on creation and detaches on destroy. When the timer finishes, the screen
 * marks cooling as done in LocalSettings. Later instances then show the finished text until
 * coolingIsEnable clears that flag.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.interfaces.TimerCallback;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

public class CoolingResultActivity extends ClearResultActivity implements TimerCallback {
    private boolean countDown = false;
    private static final String KEY_COUNTDOWN = "countDown";
    /**
     * Static so it outlives any one screen; it reports to a single listener, the most recently
     * attached instance.
     */
    private static CountdownTimer sGlobalTimer;

    public static Intent createIntent(Context context, CleanResultHeaderModel data, String from, boolean countDown) {
        Intent intent = new Intent(context, CoolingResultActivity.class);
        intent.putExtra("key_header_model", data);
        intent.putExtra(KEY_COUNTDOWN, countDown);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        return intent;
    }

    public static void start(Context context, CleanResultHeaderModel model, String from, boolean countDown) {
        context.startActivity(createIntent(context, model, from, countDown));
    }

    @Override
    protected void afterAnimEnd() {
        if (!countDown) return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countDown = getIntent().getBooleanExtra(KEY_COUNTDOWN, false);
        // 当前已降温
        if (LocalSettings.isCoolingCountDownFinish()) {
            mTvResult.setText(R.string.txt_cooling_finish);
        } else {
            // The timer is still running, so its last known seconds are shown at once instead of
            // waiting up to a second for the next tick.
            if (sGlobalTimer == null || sGlobalTimer.finished) {
                // 第一次启动 or 之前计时已完成
                setGlobalTimer();
            } else {
                // 全局计时器还在，直接接上就行
                mTvResult.setText(getString(R.string.txt_cooling_countdown, String.valueOf(sGlobalTimer.secondsLeft)));
                sGlobalTimer.setListener(this);
            }
        }
    }

    /**
     * 倒数计时器
     */
    static class CountdownTimer extends CountDownTimer {

        /**
         * Once true, this timer is never reused; setGlobalTimer creates a new one instead.
         */
        private boolean finished = false;
        /**
         * Starts at 60 to match the 60000 ms duration and is updated on each tick.
         */
        private int secondsLeft = 60;
        private TimerCallback listener;

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setListener(TimerCallback listener) {
            this.listener = listener;
        }

        /**
         * Clears only a matching listener, so destroying an older screen cannot detach a newer
         * one.
         */
        public void clearListener(TimerCallback listener) {
            if (this.listener == listener) this.listener = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 42500 ms gives 42.
            secondsLeft = (int) (millisUntilFinished / 1000);
            Logger.e("onTick:" + secondsLeft + ",this=" + this);
            if (listener != null) listener.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finished = true;
            secondsLeft = 0;
            if (listener != null) listener.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sGlobalTimer != null) sGlobalTimer.clearListener(this);
    }

    @Override
    public void onFinish() {
        //计时器结束,状态设置为true
        mTvResult.setText(R.string.txt_cooling_finish);
        // The persisted flag makes later screens show the finished text without starting a timer.
        LocalSettings.setCoolingCountDownFinish(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTvResult.setText(getString(R.string.txt_cooling_countdown, String.valueOf(millisUntilFinished / 1000)));
    }

    /**
     * Creates and starts a new 60000 ms timer ticking every 1000 ms only when there is none or the
     * last one has finished. Otherwise it keeps the running timer, and in both cases it attaches
     * this screen.
     */
    protected void setGlobalTimer() {
        if (sGlobalTimer == null || sGlobalTimer.finished) {
            sGlobalTimer = new CountdownTimer(1000 * 60, 1000);
            sGlobalTimer.start();
        }
        sGlobalTimer.setListener(this);
    }
}
