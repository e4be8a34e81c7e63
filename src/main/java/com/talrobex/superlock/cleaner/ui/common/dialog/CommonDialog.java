/*
 * Builds a modal dialog from the common_dialog layout and lets callers fill or swap its title bar,
 * content area and bottom bar. The constructor inflates the layout, and bindViews then caches
 * every sub-view, so every setter depends on that step having run. Both buttons start out wired to
 * dismiss until a caller installs its own listener. The content area can hold plain text, extra
 * views appended after it, or a full replacement made through removeAllViews. The optional
 * checkbox is appended to that same area, so a replacement removes it until showCheckBox runs
 * again. Most setters return this so calls can be chained.
 */
package com.talrobex.superlock.cleaner.ui.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.checkbox.CommonCheckBox6;
import com.talrobex.superlock.util2.SystemUtils2;

/***
 * 通用的模态对话框。
 * 包含：
 * 1、标题
 * 2、标题左右两侧icon
 * 3、可替换的标题区域View
 * 4、可替换的内容区域View
 * 5、文本内容
 * 6、可替换的底部View
 * 7、确定，取消按钮
 * 8、内容区域下方的复选框
 */
public class CommonDialog extends CommonBaseDialog {
    /**
     * The id-based button methods compare their id argument against these constants: MIDDLE
     * selects the ok button and LEFT selects the cancel button.
     */
    public static final int MIDDLE_BUTTON_ID = R.id.common_btn_middle;
    public static final int LEFT_BUTTON_ID = R.id.common_btn_left;
    public static final int RIGHT_BUTTON_ID = R.id.common_btn_right;

    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;
    private LinearLayout titleBar;
    private LinearLayout contentLayout;
    /**
     * This view is protected, unlike the other views, so subclasses can reach the bottom bar
     * directly.
     */
    protected LinearLayout bottomLayout;
    private ImageView bottomLine;
    private Button okButton;
    private Button cancelButton;

    private CommonCheckBox6 checkBox;
    /**
     * The value is held for callers through getMode and setMode, and nothing in this class reads
     * it.
     */
    private int mode;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
        // setContentView must run before bindViews, otherwise every findViewById lookup there
        // returns null.
        setContentView(R.layout.common_dialog);
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    /**
     * Creates the checkbox once and appends it after whatever the content area holds. Later calls
     * reuse it. If the content is later replaced, removeAllViews detaches it, and the next call
     * appends it again.
     */
    private void ensureCheckBox() {
        if (checkBox == null) {
            checkBox = new CommonCheckBox6(getContext());
            checkBox.setClickable(true);
            // The box gets 22 dp of padding on each side, 10 dp at the bottom and none at the top.
            int padding = SystemUtils2.dpToPx(getContext(), 22.0F);
            checkBox.setPadding(padding, 0, padding, SystemUtils2.dpToPx(getContext(), 10.0F));
        }
        if (checkBox.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Wrap_content in both directions keeps the box sized to its label instead of
            // stretching across the content area.
            contentLayout.addView(checkBox, params);
        }
    }

    /**
     * This listener is the default for both buttons. As a field initializer it runs after the
     * super constructor and before the constructor body, so it is already set when bindViews
     * attaches it.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private void bindViews() {
        rootView = findViewById(R.id.common_dialog_root);

        titleText = (TextView) findViewById(R.id.common_txt_title);
        contentText = (TextView) findViewById(R.id.common_txt_content);
        titleLeftIcon = (ImageView) findViewById(R.id.common_img_title_left);
        titleRightIcon = (ImageView) findViewById(R.id.common_img_title_right);
        titleBar = (LinearLayout) findViewById(R.id.common_ll_title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.common_ll_content);
        bottomLayout = (LinearLayout) findViewById(R.id.common_ll_bottom);
        bottomLine = (ImageView) findViewById(R.id.common_ll_bottom_line);
        okButton = (Button) findViewById(R.id.common_ll_btn_ok);
        cancelButton = (Button) findViewById(R.id.common_ll_btn_cancel);

        // setOkListener, setCancelListener, setOkButton, setCancelButton and setButtonListener
        // replace this listener outright, so a custom listener must call dismiss itself if the
        // dialog should close.
        okButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
    }

    public void setBlueTheme(boolean isBlue) {
        if (isBlue) {
            rootView.setBackgroundResource(R.drawable.common_dialog_bg_blue);
        } else {
            rootView.setBackgroundResource(R.drawable.common_dialog_bg);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle sets the window title, while the title bar here is a separate TextView,
        // so both are written; the content description lets accessibility services read the title.
        super.setTitle(title);
        titleText.setText(title);
        titleText.setContentDescription(title);
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the resource string, unlike the getString used by the
        // button and content setters.
        setTitle(getContext().getText(titleId));
    }

    public CommonDialog setOkText(CharSequence text) {
        okButton.setText(text);
        okButton.setContentDescription(text);
        return this;
    }

    public CommonDialog setOkTextRes(int textId) {
        return setOkText(getContext().getString(textId));
    }

    public CommonDialog setCancelText(CharSequence text) {
        cancelButton.setText(text);
        cancelButton.setContentDescription(text);
        return this;
    }

    public CommonDialog setCancelTextRes(int textId) {
        return setCancelText(getContext().getString(textId));
    }

    public CommonDialog setContentText(CharSequence text) {
        contentText.setText(text);
        contentText.setContentDescription(text);
        return this;
    }

    public CommonDialog setContentTextRes(int textId) {
        return setContentText(getContext().getString(textId));
    }

    public TextView getContentText() {
        return contentText;
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public CommonDialog setCancelListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
        return this;
    }

    public CommonDialog setOkListener(View.OnClickListener l) {
        okButton.setOnClickListener(l);
        return this;
    }

    public CommonDialog setCancelButton(String text, View.OnClickListener click) {
        cancelButton.setText(text);
        cancelButton.setContentDescription(text);
        cancelButton.setOnClickListener(click);
        return this;
    }

    public CommonDialog setOkButton(String text, View.OnClickListener click) {
        okButton.setText(text);
        okButton.setContentDescription(text);
        okButton.setOnClickListener(click);
        return this;
    }

    /**
     * 设置 button 的可见性
     * @param id id
     * @param visibility visibility
     */
    public void setButtonVisible(int id, boolean visibility) {
        // Any id other than MIDDLE_BUTTON_ID or LEFT_BUTTON_ID is ignored. A hidden button uses
        // GONE, so it gives up its space in the row.
        if (id == MIDDLE_BUTTON_ID) {
            okButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else if (id == LEFT_BUTTON_ID) {
            cancelButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置 button 的点击事件
     */
    public void setButtonListener(int id, View.OnClickListener click) {
        if (id == MIDDLE_BUTTON_ID) {
            okButton.setOnClickListener(click);
        } else if (id == LEFT_BUTTON_ID) {
            cancelButton.setOnClickListener(click);
        }
    }

    public void setButtonText(int id, int resId) {
        if (id == MIDDLE_BUTTON_ID) {
            okButton.setText(resId);
            // setText(int) resolves the resource itself, but the content description needs the
            // string, so the resource is looked up a second time here.
            okButton.setContentDescription(getContext().getResources().getString(resId));
        } else if (id == LEFT_BUTTON_ID) {
            cancelButton.setText(resId);
            cancelButton.setContentDescription(getContext().getResources().getString(resId));
        }
    }

    public void setBottomLineVisible(boolean visiable) {
        if (visiable) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void hideTitleBar() {
        // With the title bar gone, the top padding of the content parent would leave an empty gap,
        // so only that side is zeroed and the other three sides keep their values.
        LinearLayout layout = (LinearLayout) findViewById(R.id.common_ll_content_parent);
        layout.setPadding(layout.getPaddingLeft(), 0, layout.getPaddingRight(), layout.getPaddingBottom());
        titleBar.setVisibility(View.GONE);
    }

    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.common_ll_content).getLayoutParams();
        // The margin is in raw pixels, not dp, and is written on the live LayoutParams object; the
        // setVisibility(GONE) calls above already request a layout, and that layout picks up this
        // change.
        layoutParams.bottomMargin = 20;
    }

    public void showCheckBox(String tips, View.OnClickListener listener) {
        ensureCheckBox();
        checkBox.setText(tips);
        // A null listener keeps whatever listener was set earlier rather than clearing it.
        if (listener != null) {
            checkBox.setOnClickListener(listener);
        }
    }

    public boolean isCheckBoxChecked() {
        // checkBox exists only after showCheckBox has run at least once, so that call must come
        // first.
        return checkBox.isChecked();
    }

    public ImageView getTitleLeftIcon() {
        return titleLeftIcon;
    }

    public ImageView getTitleRightIcon() {
        return titleRightIcon;
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public CommonDialog(Context context, int title, int content) {
        // Both resources are resolved with getString, which drops any styling, before delegating.
        this(context, context.getString(title), context.getString(content));
    }

    public CommonDialog(Context context, CharSequence title,
                        CharSequence content) {
        // Unlike setTitle, this writes the TextViews directly, so Dialog.setTitle is not called
        // for this title.
        this(context);
        titleText.setText(title);
        contentText.setText(content);
        titleText.setContentDescription(title);
        contentText.setContentDescription(content);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int type) {
        this.mode = type;
    }

    /**
     * 设置title区域的自定义布局
     */
    public void setTitleBarResource(int resId) {
        replaceChildLayout(titleBar, resId);
    }

    /**
     * 设置title区域的自定义view
     */
    public void setTitleBarView(View view) {
        replaceChildView(titleBar, view);
    }

    /**
     * 使用自定义的View对内容区域进行替换
     */
    public void replaceContent(View view) {
        // removeAllViews drops every current child, including the checkbox if it was shown.
        replaceChildView(contentLayout, view);
    }

    /**
     * 只显示内容区域的文本标记
     */
    public void showContentText() {
        replaceContent(contentText);
        // Resetting the visibility undoes an earlier hideContentText.
        contentText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏内容区域的文字，但是不是替换
     */
    public void hideContentText() {
        // The view stays in the hierarchy, so content added with addContentView or
        // addContentLayout keeps its position.
        contentText.setVisibility(View.GONE);
    }

    /**
     * 添加内容区域的自定义布局
     *
     * @param layoutId 添加到内容区域
     */
    public View addContentLayout(int layoutId) {
        // Inflating with a null root drops the layout_ attributes of the layout's root element,
        // and addView then gives the view default params.
        View view = getLayoutInflater().inflate(layoutId, null);
        // The new view is appended after the existing children, which means it lands below the
        // checkbox if the checkbox was shown before.
        contentLayout.addView(view);
        return view;
    }

    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void replaceContentWithLayout(int layoutId) {
        replaceChildLayout(contentLayout, layoutId);
    }

    /**
     * 设置底部区域的自定义布局
     */
    public void setBottomLayoutRes(int layoutId) {
        replaceChildLayout(bottomLayout, layoutId);
    }

    /**
     * 设置底部区域的自定义view
     */
    public void setBottomView(View view) {
        replaceChildView(bottomLayout, view);
    }

    private void replaceChildView(ViewGroup rootView, View childView) {
        // Clearing first matters because addView throws if the child still has a parent, and that
        // covers re-adding a view that already belonged to this group.
        rootView.removeAllViews();
        rootView.addView(childView);
    }

    private void replaceChildLayout(ViewGroup rootView, int layoutId) {
        rootView.removeAllViews();
        // With a non-null root, inflate attaches the inflated views to rootView and keeps their
        // layout_ attributes.
        getLayoutInflater().inflate(layoutId, rootView);
    }
}
