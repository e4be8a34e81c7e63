/*
 * Stacks two single-line texts vertically: a title above an optional summary, centred vertically
 * in the row. The summary starts hidden, and setSummaryText shows it only for non-empty text, so a
 * row without one is just the title. setEnabled passes the enabled state to both children, so the
 * title's disabled colour follows the row.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrobex.superlock.util2.SystemUtils2;

/**
 * 两行文字（副文字可选）
 */
public class CommonRowCenterDoubleLine extends LinearLayout {

    private CommonMainTextView mainText;
    private CommonSummaryTextView summaryText;

    public CommonRowCenterDoubleLine(Context context) {
        this(context, null);
    }

    public CommonRowCenterDoubleLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams mainTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 2dp gap below the title separates it from the summary when that is shown.
        mainTextLp.bottomMargin = SystemUtils2.dpToPx(getContext(), 2f);

        mainText = new CommonMainTextView(getContext());
        summaryText = new CommonSummaryTextView(getContext());
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);
        mainText.setSingleLine();
        summaryText.setSingleLine();
        // Hidden until setSummaryText gives it text.
        summaryText.setVisibility(GONE);

        addView(mainText, mainTextLp);
        addView(summaryText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children don't take the enabled state from their parent, so both are set here; this
        // drives the title's colour list.
        mainText.setEnabled(enabled);
        summaryText.setEnabled(enabled);
    }

    public void setMainText(CharSequence text) {
        mainText.setText(text);
        // The content description mirrors the text, so accessibility services read the same words.
        mainText.setContentDescription(text);
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt where) {
        mainText.setEllipsize(where);
    }

    public void setSummaryEllipsize(TextUtils.TruncateAt where) {
        summaryText.setEllipsize(where);
    }

    public void setSummaryEms(int ems) {
        summaryText.setEms(ems);
    }

    public void setSummaryText(CharSequence text) {
        // Null or empty text hides the summary with GONE, so it adds no height to the row.
        summaryText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        summaryText.setText(text);
        summaryText.setContentDescription(text);
    }

    public void setSummaryTextColor(int colorId) {
        // Takes a colour resource id, not a colour value, and resolves it here.
        summaryText.setTextColor(getResources().getColor(colorId));
    }
}
