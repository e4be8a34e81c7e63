/*
 * Shows the stored self-update notes in the layout's description text, joining the JSON array
 * entries with newlines and turning literal backslash-n sequences into line breaks. The text is
 * set once, at construction.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;

import org.json.JSONArray;

public class TipsUpdateView extends RelativeLayout {
    private Context context;
    TextView permissionDescView;

    public TipsUpdateView(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_verify_permission_tip, this);
        permissionDescView = findViewById(R.id.tv_permission_desc);
        permissionDescView.setText(getUpdateMsg().replace("\\n", "\n"));
    }

    private String getUpdateMsg() {
        String msg = "";
        String selfUpdateInfo = LocalSettings.getSelfUpdateInfo();
        try {
            JSONArray arrayMsg = new JSONArray(selfUpdateInfo);
            for (int i = 0; i < arrayMsg.length(); i++) {
                // No newline follows the last entry, so entries a and b give a, newline, b; an
                // unparsable value leaves an empty string.
                if (i == arrayMsg.length() - 1) {
                    msg = msg + arrayMsg.getString(i);
                } else {
                    msg = msg + arrayMsg.getString(i) + "\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public TipsUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
}
