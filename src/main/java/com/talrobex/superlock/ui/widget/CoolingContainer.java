/*
 * Plays a three-stage cooling animation in an inflated layout and shows the device temperature.
 * show() makes the view visible and scales the centre area from 0 to 1 over 1200 ms. The end of
 * that scale starts the Lottie animation, whose end scales the centre back to 0 over 1100 ms and
 * hides the tips text. The end of the scale-out is forwarded to the listener passed to show().
 * isCoolingRunning reports whether any stage is active, and detaching from the window cancels the
 * chain.
 */
package com.talrobex.superlock.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.util.TempUnitConverter;
import com.talrobex.superlock.work.config.LocalSettings;

public class CoolingContainer extends FrameLayout {
    //lottie动画
    LottieAnimationView coolingAnimView;
    //清理提示
    TextView cleanTipsView;
    //设备的温度
    TextView devTempView;
    //中心区域的动画容器
    ConstraintLayout centerLayout;
    //中心动画缩小的动画
    ObjectAnimator scaleOutAnimator;
    //中心区域放大的动画
    ObjectAnimator scaleInAnimator;
    /**
     * Listener passed to show(). It is notified only when the scale-out ends and is cleared on
     * detach.
     */
    private Animator.AnimatorListener animationEndListener;
    public static final int DURATION_SCALE_IN = 1200;
    public static final int DURATION_SCALE_OUT = 1100;

    public CoolingContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * This constructor inflates layout_cooling into this view and binds the child views used by
     * the animation and text methods.
     */
    public CoolingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_cooling,this);
        coolingAnimView = findViewById(R.id.cooling_anim_view);
        cleanTipsView = findViewById(R.id.tv_clean_tips);
        devTempView = findViewById(R.id.tv_dev_temp);
        centerLayout = findViewById(R.id.cooling_anim_center);
    }

    private void playScaleInAnimation(){
        // A new animator on each call. Its end callback, not a timer, starts the next stage, so
        // the Lottie animation begins only after the scale-in finishes.
        scaleInAnimator=ObjectAnimator.ofPropertyValuesHolder(centerLayout,
                PropertyValuesHolder.ofFloat("scaleX",0f,1f),
                PropertyValuesHolder.ofFloat("scaleY",0f,1f)
                );
        scaleInAnimator.setDuration(DURATION_SCALE_IN);
        scaleInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playCoolingAnimation();
            }
        });
        scaleInAnimator.start();
    }

    /**
     * 中心区域缩小的动画
     */
    private void playScaleOutAnimation(){
        scaleOutAnimator = ObjectAnimator.ofPropertyValuesHolder(centerLayout,
                PropertyValuesHolder.ofFloat("scaleX",1f,0f),
                PropertyValuesHolder.ofFloat("scaleY",1f,0f)
        );
        scaleOutAnimator.setDuration(DURATION_SCALE_OUT);
        scaleOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(animation);
                }
            }
        });
        scaleOutAnimator.start();
       // The tips text is hidden as soon as the scale-out starts, not when it ends.
       cleanTipsView.setVisibility(View.INVISIBLE);
    }

    /**
     * 扫描图标动画
     */
    private void playCoolingAnimation(){
        coolingAnimView.playAnimation();
        // Clearing old listeners first stops repeated show() calls from stacking end listeners,
        // each of which would start another scale-out.
        coolingAnimView.removeAllAnimatorListeners();
        coolingAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playScaleOutAnimation();
            }
        });
    }

    /**
     * 展示扫描动画
     */
    public void show(AnimatorListenerAdapter listener){
        this.setVisibility(View.VISIBLE);
        animationEndListener=listener;
        playScaleInAnimation();
    }

    public void setCleanTips(String cleanTips){
        cleanTipsView.setText(cleanTips);
    }

    public void setCoolingDeviceTemp(float temp){
        Logger.e("setCoolingDeviceTemp:"+temp);
        // The cast truncates toward zero, so 38.7 is shown as 38℃.
        int deviceTemp= (int) temp;
        devTempView = findViewById(R.id.tv_dev_temp);
        // A unit setting of -2 selects the Fahrenheit text from TempUnitConverter; any other value
        // shows Celsius.
        if (LocalSettings.getSettingTemperatureUnit() == -2){
            devTempView.setText((TempUnitConverter.toFahrenheit(deviceTemp)+"℉"));
        } else {
            devTempView.setText((deviceTemp + "℃"));
        }

    }

    /**
     * 判断动画是否正在播放
     */
    public boolean isCoolingRunning(){
        // The animators stay null until the first show(), hence the null checks. Any one running
        // stage counts as running.
        if (scaleInAnimator != null && scaleInAnimator.isRunning()) return true;
        if (coolingAnimView.isAnimating()) return true;

        return scaleOutAnimator != null && scaleOutAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before cancelling because ObjectAnimator.cancel() on a running animator fires
        // onAnimationEnd. A cancelled scale-out therefore has no caller to notify.
        animationEndListener=null;
        if (scaleInAnimator != null){
            scaleInAnimator.cancel();
        }
        if (scaleOutAnimator != null) {
            scaleOutAnimator.cancel();
        }

        // Done last because cancelling a running scale-in fires its end callback, which starts the
        // Lottie animation; this call stops it.
        coolingAnimView.cancelAnimation();

    }
}
