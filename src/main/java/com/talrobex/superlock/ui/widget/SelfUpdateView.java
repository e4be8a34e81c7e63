/*
 * Shows a self-update prompt whose button label depends on the stored update type and whose
 * message lists the stored update notes, one per line. The mode is read in the two-argument
 * constructor before initViews, which needs it to pick the label; the one-argument constructor
 * delegates there. Setters let the caller fill the title and description and attach the button's
 * click handler.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;

import org.json.JSONArray;

public class SelfUpdateView extends RelativeLayout {
    private Context context;
    int mode;
    TextView titleView;
    TextView closeView;
    TextView messageView;
    TextView descView;
    Button actionButton;

    public SelfUpdateView(Context context) {
        this(context, null);
    }

    private void initViews() {
        View.inflate(context, R.layout.self_update_view, this);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.tv_close);
        messageView = findViewById(R.id.tv_msg);
        descView = findViewById(R.id.tv_desc);
        actionButton = findViewById(R.id.btn);
        // mode 3: the update package is ready to install
        if (mode == 3) {
            actionButton.setText(context.getString(R.string.install_directly));
        } else {
            actionButton.setText(context.getString(R.string.update_lock_master));
        }
        String message = "";
        String selfUpdateInfo = LocalSettings.getSelfUpdateInfo();
        try {
            // The stored info is parsed as a JSON array of strings, each entry followed by a
            // newline, so entries a and b give a, newline, b, newline. On a parse error the
            // exception is printed and whatever was appended so far is shown.
            JSONArray arrayMsg = new JSONArray(selfUpdateInfo);
            for (int i = 0; i < arrayMsg.length(); i++) {
                message = message + arrayMsg.getString(i) + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMessage(message);
    }

    public void setBtnOnClickListener(OnClickListener l) {
        actionButton.setOnClickListener(l);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setMessage(String msg) {
        // Literal backslash-n sequences in the text become real line breaks.
        messageView.setText(msg.replace("\\n", "\n"));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public SelfUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.mode = LocalSettings.getSelfUpdateType();
        initViews();
    }
}
