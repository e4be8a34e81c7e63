/*
 * Inflates a layout holding a Lottie animation view and a text view, and plays the animation while
 * showing a formatted description of what is being scanned. startScan replaces the animator
 * listener, starts playback and sets the text. stopScan cancels playback.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

import java.util.Locale;

public class ProfessionalScanAnim extends RelativeLayout{
    private LottieAnimationView lottieView;
    private TextView descView;

    public ProfessionalScanAnim(Context context) {
        this(context,null);
    }

    public ProfessionalScanAnim(Context context, AttributeSet attr) {
        this(context, attr,0);
    }

    public ProfessionalScanAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because findViewById there looks for the children
        // that this call adds.
        LayoutInflater.from(context).inflate(R.layout.professional_scan_anim,this);
        initViews();
    }

    private void initViews(){
        lottieView = findViewById(R.id.lottie_whatapp_clear);
        descView = findViewById(R.id.tv_desc_scan);
    }

    public void startScan(String desc,Animator.AnimatorListener listener){
        // Listeners are replaced. Each startScan call drops earlier ones before adding this one.
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(listener);
        lottieView.playAnimation();
        setScanDesc(desc);
    }

    public void stopScan(){
        lottieView.cancelAnimation();
        lottieView.clearAnimation();
    }

    public void setScanDesc(String desc){
        // The description is placed into a string resource read from the app-wide context in
        // AppContext. Locale.US keeps any number formatting in that pattern the same whatever the
        // device locale.
        String showText = String.format(Locale.US, AppContext.getContext().getString(R.string.check_app_junk), desc);
        descView.setText(showText);
    }

    public void setCleanIcon(Drawable iconDrab){
    }
}
