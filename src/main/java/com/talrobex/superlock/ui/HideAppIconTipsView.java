/*
 * A tips panel inflated from hide_app_icon_tips with two HTML-formatted instruction texts and a
 * confirm button whose click handling is supplied by the caller.
 */
package com.talrobex.superlock.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

import java.util.Locale;

/**
 * 隐藏应用图标的提示视图
 *
 */
public class HideAppIconTipsView extends RelativeLayout {
    private Context context;

    TextView firstTipView;
    TextView secondTipView;
    Button knowButton;

    public HideAppIconTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hide_app_icon_tips, this);
        firstTipView = view.findViewById(R.id.tv_start_applock_method1);
        secondTipView = view.findViewById(R.id.tv_start_applock_method2);
        knowButton = view.findViewById(R.id.btn_i_know);

        // The first tip string is a format pattern whose placeholder is filled with a second
        // string resource. Locale.US keeps formatting independent of the device locale, and the
        // formatted result is then parsed as HTML.
        String factoryName = String.format(Locale.US, context.getString(R.string.start_applock_method1), getResources().getString(R.string.domobile_com));
        firstTipView.setText(Html.fromHtml(factoryName));

        secondTipView.setText(Html.fromHtml(context.getString(R.string.start_applock_method2)));

    }

    /**
     * Only the button's clicks are exposed; the panel itself installs no listener.
     */
    public void setBtnKnowListener(OnClickListener listener) {
        knowButton.setOnClickListener(listener);
    }
}
