/*
 * A settings row built from detail_switch_item with a title, a detail line and a checkbox. Callers
 * fill the texts with setTexts, read or change the state through getCheckBox, and listen for taps
 * on the whole row.
 */
package com.talrobex.superlock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;

/**
 * 自定义的开关ItemView
 *
 */
public class DetailSwitchItem extends RelativeLayout {
    private Context context;
    CheckBox checkBox;
    TextView titleView;
    TextView detailView;

    public DetailSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }


    /**
     * Inflates with this view as the root, so the children are attached directly and the lookups
     * that follow find them.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.detail_switch_item, this);
        titleView = findViewById(R.id.tv_title);
        detailView = findViewById(R.id.tv_detail);
        checkBox = findViewById(R.id.checkbox);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setViewListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setTexts(String title, String detail) {
        titleView.setText(title);
        detailView.setText(detail);
    }
}
