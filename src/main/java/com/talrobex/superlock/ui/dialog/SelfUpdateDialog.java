/*
 * Builds a self-update prompt whose action button label depends on the update type. Its message is
 * a list of lines read from a JSON array string kept in LocalSettings, and all of this is filled
 * in by initViews during construction. Callers then set the title, the description and the action
 * button's listener.
 */
package com.talrobex.superlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;

import org.json.JSONArray;

public class SelfUpdateDialog extends Dialog {
    Context context;

    TextView titleView;
    TextView messageView;
    TextView descView;
    Button actionButton;
    TextView closeView;
    int updateType;

    public SelfUpdateDialog(Context context, int updateType) {
        super(context, R.style.Dialog);
        this.updateType = updateType;
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_self_update);
        this.context = context;
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.tv_close);
        messageView = findViewById(R.id.tv_msg);
        descView = findViewById(R.id.tv_desc);
        actionButton = findViewById(R.id.btn);

        // Type 3 gets the install-directly label; every other type shows the update label.
        if (this.updateType == 3) {
            this.actionButton.setText(this.context.getString(R.string.install_directly));
        } else {
            this.actionButton.setText(this.context.getString(R.string.update_lock_master));
        }

        // Joins the array entries one per line; for example ["Fix A","Fix B"] becomes "Fix A\nFix
        // B\n" with a trailing newline. If parsing or reading fails, the loop stops and the lines
        // collected so far are shown, which is empty if the array never parsed.
        String item = LocalSettings.getSelfUpdateInfo();
        String msg = "";
        try {
            JSONArray array = new JSONArray(item);
            for (int i = 0; i < array.length(); i++) {
                item = array.getString(i);
                msg = msg + item + '\n';
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMessageText(msg);
    }


    public void setMessageText(String s) {
        // Turns the two-character sequence backslash-n into a real line break, so escaped newlines
        // in the stored text display correctly.
        this.messageView.setText(s.replace("\\n", "\n"));
    }

    public void setTitleText(String ls) {
        this.titleView.setText(ls);
    }


    public void setDescText(String desc) {
        this.descView.setText(desc);
    }

    public void setActionListener(View.OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
    }
}
