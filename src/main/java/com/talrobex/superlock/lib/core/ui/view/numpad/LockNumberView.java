/*
 * Builds the PIN pad entirely in code, without a layout file. A key click updates the count of
 * entered digits and the dots, then tells the NumPadListener. The view keeps only the count; the
 * digits themselves are left to the listener. clear() puts the pad into a wrong state that paints
 * every dot red and ignores keys until reset() is called.
 */
package com.talrobex.superlock.lib.core.ui.view.numpad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;
import com.talrobex.superlock.lib.skin.keys.SkinKeys;
import com.talrobex.superlock.lib.usage.PasswordChecker;

/**
 * PIN pad: a row of dots for the digits entered (as many as the configured PIN length) over the
 * keys 1-9, clear, 0 and delete. Each key is tagged with its digit, "clear" or "delete".
 */
public class LockNumberView extends LinearLayout implements View.OnClickListener {

    /**
     * Told of each accepted digit, of clear, and of every delete press, even one made when no dot
     * is filled.
     */
    public interface NumPadListener {
        void onNumberInput(int number);

        void onClear();

        void onDelete();
    }

    /**
     * Its child count is the PIN length fixed at construction, and it caps how many digits are
     * accepted.
     */
    private final LinearLayout dotsRow;
    private NumPadListener listener;
    private boolean tactileFeedback;
    /**
     * Number of digits entered so far, from 0 to the number of dots.
     */
    private int entered;
    /**
     * Set by clear() and dropped only by reset(). While it is set, every dot is red and clicks do
     * nothing beyond haptic feedback.
     */
    private boolean wrong;
    private int colorText = Color.WHITE;
    private int colorDotNormal = Color.argb(0x60, 0xFF, 0xFF, 0xFF);
    private int colorDotChecked = Color.WHITE;
    private int colorDotError = Color.rgb(0xF4, 0x43, 0x36);

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Skin colours and key backgrounds are used only when PasswordChecker accepts the current
        // skin suffix for the number pad; otherwise the white defaults apply.
        SkinResources skin = PasswordChecker.supportsNumberPad(SkinManager.getInstance().getSuffix())
                ? SkinManager.getInstance().getSkinResources() : null;
        if (skin != null) {
            colorText = skin.getColor(SkinKeys.NUMBER_ITEM_TEXT_COLOR);
        }
        float dp = getResources().getDisplayMetrics().density;

        dotsRow = new LinearLayout(context);
        dotsRow.setGravity(Gravity.CENTER);
        // Example: a length of 4 makes four 12dp dots, each with 8dp side margins, 16dp above and
        // 24dp below.
        for (int i = 0; i < AppLockManager.getInstance().getConfig().passwordLength; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(Math.round(12 * dp), Math.round(12 * dp));
            lp.setMargins(Math.round(8 * dp), Math.round(16 * dp), Math.round(8 * dp), Math.round(24 * dp));
            dotsRow.addView(dot, lp);
        }
        addView(dotsRow);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // With three columns these fill rows of 1-3, 4-6 and 7-9, then clear, 0 and delete.
        // onClick tells the keys apart only by these tags, so both places must change together.
        String[] tags = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "clear", "0", "delete"};
        for (String tag : tags) {
            TextView key = new TextView(context);
            key.setTag(tag);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(colorText);
            if ("clear".equals(tag)) {
                key.setText(R.string.lock_number_clear);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if ("delete".equals(tag)) {
                key.setText(R.string.lock_number_delete);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                key.setText(tag);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                // Only digit keys get a background: the skin's item drawable when there is one,
                // otherwise a thin ring in the text colour.
                Drawable bg = skin == null ? null : skin.getDrawable(SkinKeys.NUMBER_ITEM_BG);
                key.setBackground(bg != null ? bg : ring());
            }
            key.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = Math.round(72 * dp);
            lp.height = Math.round(72 * dp);
            lp.setMargins(Math.round(10 * dp), Math.round(8 * dp), Math.round(10 * dp), Math.round(8 * dp));
            keys.addView(key, lp);
        }
        addView(keys, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); // centred by the gravity
        // Paints every dot in its empty colour before any input.
        updateDots();
    }

    private GradientDrawable ring() {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The ring's stroke is one dp wide, rounded to whole pixels.
        ring.setStroke(Math.round(getResources().getDisplayMetrics().density), colorText);
        return ring;
    }

    public void setOnNumPadListener(NumPadListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Empties the dots, for a new entry.
     */
    public void reset() {
        entered = 0;
        wrong = false;
        updateDots();
    }

    /**
     * Shows the entry as wrong until reset.
     */
    public void clear() {
        wrong = true;
        updateDots();
    }

    @Override
    public void onClick(View v) {
        // Haptic feedback comes before the wrong check, so a blocked key still vibrates.
        if (tactileFeedback) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (wrong) {
            return;
        }
        // Every tag set in the constructor that is not clear or delete is a digit string, so
        // parseInt accepts it.
        String tag = (String) v.getTag();
        if ("clear".equals(tag)) {
            entered = 0;
            updateDots();
            if (listener != null) {
                listener.onClear();
            }
        } else if ("delete".equals(tag)) {
            if (entered > 0) {
                entered--;
                updateDots();
            }
            if (listener != null) {
                listener.onDelete();
            }
        } else if (entered < dotsRow.getChildCount()) {
            entered++;
            updateDots();
            if (listener != null) {
                listener.onNumberInput(Integer.parseInt(tag));
            }
        }
    }

    private void updateDots() {
        for (int i = 0; i < dotsRow.getChildCount(); i++) {
            // Each update builds new drawables, so a dot's colour depends only on wrong and
            // entered: all red when wrong, otherwise white for the first entered dots and faint
            // white for the rest. Example: 2 entered of 4 gives two white dots and two faint ones.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(wrong ? colorDotError : (i < entered ? colorDotChecked : colorDotNormal));
            dotsRow.getChildAt(i).setBackground(dot);
        }
    }
}
