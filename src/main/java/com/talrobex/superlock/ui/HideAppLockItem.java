/*
 * A row inflated from hide_app_icon_item showing an icon, a title, a subtitle and a detail text,
 * plus a button whose click listener the caller supplies.
 */
package com.talrobex.superlock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

/**
 * 自定义的隐藏型图标应用Item
 *
 */
public class HideAppLockItem extends RelativeLayout {
    private Context context;
    ImageView iconView;
    Button actionButton;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;

    public HideAppLockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hide_app_icon_item, this);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_sub_title);
        detailView = findViewById(R.id.tv_detail);
        iconView = findViewById(R.id.imageView1);
        actionButton = findViewById(R.id.btn);

    }

    public void setButtonListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * Only content is parsed as HTML, so markup in title or subtitle is shown literally. All four
     * views are overwritten on each call, so a reused row shows no leftovers from earlier data.
     */
    public void setContent(String title, String subtitle, String content, Drawable icon) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        detailView.setText(Html.fromHtml(content));
        iconView.setImageDrawable(icon);
    }
}
