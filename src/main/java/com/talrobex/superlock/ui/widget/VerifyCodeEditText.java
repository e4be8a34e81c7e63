/*
 * Draws a six-slot verification code entry over an EditText: a TextWatcher mirrors the typed text
 * into mEmailCode, and onDraw paints six underline segments with one centred character above each.
 * onDraw does not call super, so the normal text and cursor are not drawn. onLayout sizes the
 * segments from the measured width, so drawing relies on a layout pass having run. The listener
 * set through setVerifyCodeActionListener gets the code when the IME done action is pressed, and
 * also on any edit that leaves exactly six characters.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.talrobex.superlock.R;

public class VerifyCodeEditText extends AppCompatEditText {
    /**
     * Number of underline slots; the completion callback fires only when the text length equals
     * this value, and only this many characters are drawn.
     */
    public static final int MAX_INPUT_NUM = 6;
    /**
     * Stroke width of the underlines, and also the strip kept free at the bottom so the line stays
     * inside the view.
     */
    private static final int LINE_HEIGHT = 5;
    /**
     * Mirror of the current text, set on every text change; it is null until the first change, so
     * getmEmailCode and the done action can hand out null.
     */
    private String mEmailCode;
    private int mLineWidth;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private OnDoneListener mListener;
    /**
     * Consumes the IME done action, returning true even when no listener is set; other actions
     * return false so default handling goes on.
     */
    private TextView.OnEditorActionListener mEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mListener != null) {
                    mListener.onDoneAction(mEmailCode);
                }
                return true;
            }
            return false;
        }
    };

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
        disableCopyAndPaste();
        setCursorVisible(false);
        addTextChangedListener(new CodeWatcher());
        setOnEditorActionListener(mEnterListener);
        requestFocus();
    }

    private void disableCopyAndPaste() {
        setLongClickable(false);
        setTextIsSelectable(false);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste toolbar appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode,
                                               MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }
        });
    }

    /**
     * Reports every context menu item as handled without performing it, which blocks paste and the
     * other text actions.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        return true;
    }


    private void initPaint() {
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(LINE_HEIGHT);
        mLinePaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_7fb7fe, null));
        mLinePaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(80);
        mTextPaint.setStrokeWidth(10);
        mTextPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_7fb7fe, null));
        mTextPaint.setAntiAlias(true);
    }

    public String getmEmailCode() {
        return mEmailCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Spreads the leftover width over the five gaps between six segments: at width 650,
        // onLayout gives mLineWidth 75, so margin is (650 - 450) / 5 = 40 and the last segment
        // ends exactly at 650.
        final int margin = (getWidth() - MAX_INPUT_NUM * mLineWidth) / (MAX_INPUT_NUM - 1);
        for (int index = 0; index < MAX_INPUT_NUM; index++) {
            float xStart = index * (mLineWidth + margin);
            canvas.drawLine(xStart, getHeight() - LINE_HEIGHT, mLineWidth * (index + 1) + margin * index, getHeight() - LINE_HEIGHT, mLinePaint);
        }
        if (TextUtils.isEmpty(mEmailCode)) {
            return;
        }
        // 计算baseline
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from the vertical centre of the glyph box to the baseline; adding it to a cell's
        // centerY centres the character vertically.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        // Characters past the sixth are not drawn, because there are only six cells.
        final int inputLength = Math.min(mEmailCode.length(), MAX_INPUT_NUM);
        for (int index = 0; index < inputLength; index++) {
            // Each cell spans the same horizontal range as its underline and the full height above
            // it.
            Rect rect = new Rect((mLineWidth + margin) * index, 0, index * margin + mLineWidth * (index + 1), getHeight() - LINE_HEIGHT);
            // 文字居中显示
            String cur = mEmailCode.substring(index, index + 1);
            float baseLine = rect.centerY() + distance;
            canvas.drawText(cur, rect.centerX(), baseLine, mTextPaint);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 计算线宽度
        mLineWidth = (int) (getMeasuredWidth() / (MAX_INPUT_NUM * 2 + 1) * 1.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetInput() {
        // setText triggers the watcher, which already stores an empty string; the explicit
        // assignment and invalidate keep the field cleared and the view redrawn.
        setText("");
        mEmailCode = "";
        invalidate();
    }

    public interface OnDoneListener {

        /**
         * Fired on the done action or when the code is complete.
         *
         * @param content 此刻的内容
         */
        void onDoneAction(String content);
    }

    /**
     * 设置自定义回车事件
     *
     * @param listener 回调
     */
    public void setVerifyCodeActionListener(OnDoneListener listener) {
        mListener = listener;
    }


    private class CodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mEmailCode = s.toString();

            invalidate();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on each edit that leaves exactly six characters: deleting the sixth and
            // retyping it fires again, while typing a seventh does not.
            if (!TextUtils.isEmpty(mEmailCode) && mEmailCode.length() == MAX_INPUT_NUM) {
                if (mListener != null) {
                    mListener.onDoneAction(mEmailCode);
                }
            }
        }
    }

}
