/*
 * Builds the fingerprint prompt area of the lock screen by inflating its layout into this
 * FrameLayout, then optionally restyling it from the active skin and choosing what is visible. All
 * of this happens once, in the constructor chain, so an existing instance does not pick up later
 * changes to skin or fingerprint settings.
 */
package com.talrobex.superlock.lib.core.ui.view.fingerprint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;

public class FingerPrintView extends FrameLayout {
    private ImageView fingerprintIcon;
    private TextView statusText;
    private LinearLayout fingerprintLayout;

    public FingerPrintView(@NonNull Context context) {
        this(context, null);
    }

    public FingerPrintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initViews runs once per instance, after the
     * FrameLayout itself is set up.
     */
    public FingerPrintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_fingerprint_auth, this);
        fingerprintIcon = v.findViewById(R.id.iv_fingerprint);
        statusText = v.findViewById(R.id.tv_fingerprint_status);
        fingerprintLayout = v.findViewById(R.id.layout_fingerprint);
        // Skin overrides apply only when the skin manager reports a non-empty suffix; with an
        // empty suffix the layout's own icon and text color stay.
        if (!TextUtils.isEmpty(SkinManager.getInstance().getSuffix())) {
            SkinResources skinResources = SkinManager.getInstance().getSkinResources();
            Drawable fingerPrintIcon = skinResources.getDrawable("finger_print_icon_src");
            if (fingerPrintIcon != null) {
                // The skin drawable becomes the icon's background, not its image; setBackground
                // needs API 16, so older versions use the deprecated setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    fingerprintIcon.setBackground(fingerPrintIcon);
                } else {
                    fingerprintIcon.setBackgroundDrawable(fingerPrintIcon);
                }
            }
            int status_text_color = skinResources.getColor("finger_print_status_text_color");
            statusText.setTextColor(status_text_color);
        }
        // There are three outcomes. If the helper reports fingerprint unavailable, the whole
        // layout is GONE. If it is available but not open in LockDataManager, the status text is
        // shown. If it is open, the status text is INVISIBLE, hidden but still taking its space.
        if (!FingerprintHelper.getInstance().isFingerprintAvailable()) {
            fingerprintLayout.setVisibility(GONE);
        } else if (!LockDataManager.getInstance().isFingerprintOpen()) {
            statusText.setVisibility(VISIBLE);
        } else {
            statusText.setVisibility(INVISIBLE);
        }
    }
}
