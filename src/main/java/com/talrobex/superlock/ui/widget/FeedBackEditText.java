package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The feedback text box. Its first line names the chosen problem type; the user cannot edit that
 * line, only the screen changes it (between setChangingType(true) and setChangingType(false)).
 */
public class FeedBackEditText extends AppCompatEditText {
    private String disableModifyTypeString = "";
    private boolean changingType;

    public FeedBackEditText(Context context) {
        this(context, null);
    }

    public FeedBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An edit that touches the type line keeps what was there.
                if (!changingType && dstart < disableModifyTypeString.length()
                        && dest.toString().startsWith(disableModifyTypeString)) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        }});
    }

    public void setDisableModifyTypeString(String typeString) {
        disableModifyTypeString = typeString == null ? "" : typeString;
    }

    public void setChangingType(boolean changingType) {
        this.changingType = changingType;
    }
}
