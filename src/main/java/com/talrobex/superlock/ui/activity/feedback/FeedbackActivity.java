/*
 * Screen where the user picks a problem tag, writes a message and an optional contact, and sends
 * feedback through FeedbackPresenter. initView builds the tag row from presenter.getOptions() and
 * asks for storage write permission; each click handler and the contact field check that
 * permission first and stop if it is missing. The selected tag's text is kept as a prefix line at
 * the top of the message, and submitFeedback measures length against that prefix. With a contact
 * the message goes to presenter.sendReport, without one to presenter.saveDraft. The FeedbackView
 * methods here show progress, result toasts, guide dialogs and the mail-app picker, whose chosen
 * app is submitted with the stored message.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.activity.ImproveStabilityActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.dialog.BannerGuideDialog;
import com.talrobex.superlock.ui.dialog.CommonProgressDialog;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.widget.FeedBackEditText;
import com.talrobex.superlock.util.KeyboardUtil;
import com.talrobex.superlock.util.RequestPermissionsUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.util.inject.ViewId;
import com.talrobex.superlock.util.inject.ViewInjector;
import com.talrobex.superlock.work.callback.FeedbackContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.presenter.FeedbackPresenter;
import com.talrobex.superlock.permission.vendor.AutoStartHelper;
import com.talrobex.framework.utils.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter>
        implements FeedbackContract.FeedbackView {
    /**
     * Values for the local type in submitFeedback: 1 when no contact is entered, 2 when one is.
     */
    private static final int FEEDBACK_TYPE_EMIAL = 1;
    private static final int FEEDBACK_TYPE_HTTP = 2;
    /**
     * Prefix line of the selected tag: the problem_type text, a space, the tag text and CRLF. It
     * stays empty until a tag is chosen, and submitFeedback refuses to send while it is empty.
     */
    private String mCurrentTypeString = "";

    /**
     * Marker annotation with source retention only, applied to the local type in submitFeedback;
     * it has no members and is not visible at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackType {
    }

    /**
     * Static, so the last submitted message and contact outlive this activity instance.
     * onItemClick sends mLastMsg once an app is picked.
     */
    private static String mLastMsg;
    private static String mContact;

    private List<FeedbackTag.TagItem> mTagItems;
    private FeedbackDialog mFeedbackDialog;

    @ViewId(R.id.btn_send)
    Button mBtnSend;
    @ViewId(R.id.tag_container)
    FlexboxLayout mTagContainer;
    /**
     * Holds every tag view in the order of presenter.getOptions(), including views not currently
     * in the container, so index i here matches index i in mTagItems for onUnFoldClick.
     */
    private final List<View> mCacheTags = new ArrayList<>();
    @ViewId(R.id.editor_contact)
    EditText mEtContact;
    @ViewId(R.id.tv_facebook_join)
    TextView mTvFacebookJoin;
    @ViewId(R.id.editor)
    FeedBackEditText mEtFeedback;

    private AppCompatTextView mCurSelectedTagItem;
    private BannerGuideDialog mForgetPasswordDialog;
    private BannerGuideDialog mFailLockAPPDialog;
    /**
     * Set once a submit passes validation; after that, onBackPressed leaves without asking about
     * unsent text.
     */
    private boolean mSubmitted;
    private CommonProgressDialog mProgressDialog;

    /**
     * Built on the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
     * needed to start the activity from it.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(SuperLockApplication.instance(), FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True when requestWritePermissions with request code 10004 returns false; callers use it to
     * stop before doing their work.
     */
    private boolean haveNoStoragePermission() {
        return !RequestPermissionsUtils.requestWritePermissions(this, 10004, false);
    }

    /**
     * 判断是否拒绝了相关权限
     */
    private boolean checkPermissionDeny(@NonNull int[] grantResults) {
        // Any single non-granted result marks the request as denied. An empty results array counts
        // as allowed and sends the allow event.
        boolean denied = false;

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                break;
            }
        }

        if (!denied) { // 统计用户是否允许了权限
            StatisticsManager.getInstance().sendWithExtra("permission", "all_storage_permission_allow",
                    PermissionTransitionActivity.sourceFromRequestCode(10004), false);
        }
        return denied;
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so onDestroy can
        // call it without checks.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Toolbar navigation goes through onBackPressed so the unsent-text prompt applies there
        // too.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewInjector.inject(this);

        // Builds HTML so the app name appears underlined in a blue font after the prompt text.
        String text = getString(R.string.feedback_gz_facebook) + "<font color='#19affe'> <u>" + getString(R.string.app_name) + "</u></font>";
        mTvFacebookJoin.setText(Html.fromHtml(text));
        // Prefills the contact field only when the presenter returns non-empty text.
        final String value = presenter.getDeviceInfo();
        if (!TextUtils.isEmpty(value)) {
            mEtContact.setText(value);
        }

        setupTags();
        mBtnSend.setOnClickListener(this);
        mTvFacebookJoin.setOnClickListener(this);
        mEtFeedback.setOnClickListener(this);
        // Returning true from the touch listener consumes the touch, so without the permission the
        // contact field does not take focus or open the keyboard.
        mEtContact.setOnTouchListener((v, event) -> haveNoStoragePermission());
        // 显示反馈界面就请求一次权限弹窗
        RequestPermissionsUtils.requestWritePermissions(this, 10004, false);
    }

    @Override
    public void onBackPressed() {
        // The text includes the tag prefix line, so picking a tag alone is enough to trigger the
        // exit prompt.
        String content = mEtFeedback.getText().toString().trim();
        if (!mSubmitted && !TextUtils.isEmpty(content)) {
            CommonPromptDialog dialog = new CommonPromptDialog.Builder(this).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.feedback_exit_prompt_msg))
                    .setConfirmButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsManager.getInstance().sendNormal("dlg_action", "feedback_exit_ok", false);
                            finish();
                        }
                    })
                    .setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsManager.getInstance().sendNormal("dlg_action", "feedback_exit_close", false);
                        }
                    })
                    .create();
            dialog.show();
            StatisticsManager.getInstance().sendNormal("dlg_action", "feedback_exit_show", false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the send button and the join link stop here until the storage permission is held.
        if (haveNoStoragePermission()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_send) {
            submitFeedback();
        } else if (id == R.id.tv_facebook_join) {
            presenter.showFeedbackPage(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs, the progress dialog included, are dismissed here so they do not outlive
        // the activity's window.
        if (mForgetPasswordDialog != null) {
            mForgetPasswordDialog.dismiss();
        }
        if (mFailLockAPPDialog != null) {
            mFailLockAPPDialog.dismiss();
        }
        dismissProgressDialog();
        KeyboardUtil.hideKeyboard(this, mEtFeedback);
    }

    @Override
    public void onFeedbackFailure(String error) {
        Toast.makeText(this, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeedbackSuccess() {
        Toast.makeText(this, getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onItemClick(FeedbackAppInfo appInfo) {
        // Uses the message stored by the last submit that passed validation; before any such
        // submit in this process it is null.
        presenter.submitFeedback(appInfo, mLastMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so it gets the same unsent-text prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for every request code. After a denial, shouldShowRequestPermissionRationale
        // returns false when the user chose not to be asked again, and in that case the tip dialog
        // is opened.
        boolean denied = checkPermissionDeny(grantResults);
        boolean neverAskAgain = denied && !ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (neverAskAgain) {
            RequestPermissionsUtils.INSTANCE.openPermissionTipDialogAfterPermissionDeny(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping closes the mail-app picker so it is not left showing when the user returns.
        hiddenFeedbackDialog();
    }

    @SuppressLint("SetTextI18n")
    private void setupTags() {
        (((AppCompatTextView)findViewById(R.id.tag_title))).setText(Html.fromHtml(getString(R.string.problem_type_prefix)+ getString(R.string.problem_type)));

        // Content items become selectable tags; any other item becomes the fold/unfold button.
        mTagItems = presenter.getOptions();
        for (FeedbackTag.TagItem item : mTagItems) {
            if (item.isContent()) {
                initTagItem(item);
            } else { // 展开折叠按钮
                initUnFoldItem(item);
            }
        }
    }

    @Override
    public void onUnFoldClick(boolean unFold) {
        if (unFold) { // 展开剩余的
            // Inserts cached tags 6 through size-2 in front of the button. This expects the button
            // to be the last item in mTagItems, after at least six content tags. Example: with
            // nine tags plus the button, views 6, 7 and 8 go to indexes 6 to 8 and the button
            // moves to index 9.
            for (int i = 6; i < mTagItems.size() - 1; i++) {
                mTagContainer.addView(mCacheTags.get(i), i);
            }
        } else {
            // Folding removes the same range: with ten items, 10 - 6 - 1 = 3 views are removed
            // starting at index 6, leaving six tags and the button.
            mTagContainer.removeViews(6, mTagItems.size() - 6 - 1);
        }
    }


    @Override
    public void showFeedbackDialog() {
        // The picker is built once and kept, so its app list is the one loaded when it was first
        // shown.
        if (mFeedbackDialog == null) {
            mFeedbackDialog = new FeedbackDialog(this);
            mFeedbackDialog.setItemListener(this);
        }
        // Calling this while the picker is showing closes it instead of reopening it.
        if (mFeedbackDialog.isShowing()) {
            mFeedbackDialog.dismiss();
        } else {
            mFeedbackDialog.show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initTagItem(FeedbackTag.TagItem item) {
        AppCompatTextView tagItem = ((AppCompatTextView)LayoutInflater.from(this)
                .inflate(R.layout.item_feedback_tag, mTagContainer, false));
        // Only the first six tags go into the container; the rest wait in mCacheTags until
        // unfolded. The button, added afterwards, lands right after the sixth tag.
        if (mTagContainer.getChildCount() < 6) {
            mTagContainer.addView(tagItem);
        }
        mCacheTags.add(tagItem);

        tagItem.setText(item.getContent());
        tagItem.setTag(item);
        tagItem.setOnClickListener(v -> {
            if (haveNoStoragePermission()) {
                return;
            }
            // The previous tag view and its TagItem are both deselected so only one tag stays
            // selected.
            if (mCurSelectedTagItem != null && mCurSelectedTagItem.getTag() != null) {
                FeedbackTag.TagItem tagItem1 = (FeedbackTag.TagItem) mCurSelectedTagItem.getTag();
                tagItem1.setSelected(false);
                mCurSelectedTagItem.setSelected(false);
                mCurSelectedTagItem.setTag(tagItem1);
            }
            mCurSelectedTagItem = (AppCompatTextView)v;
            mCurSelectedTagItem.setSelected(true);
            FeedbackTag.TagItem feedbackTagItem = (FeedbackTag.TagItem) mCurSelectedTagItem.getTag();
            if (feedbackTagItem != null) {
                // Every occurrence of the old prefix is removed from the current text and the new
                // prefix is put in front, so switching tags keeps what the user typed. Example:
                // text P1 + "app crashes" becomes P2 + "app crashes" when the tag changes from P1
                // to P2.
                String lastTypeString = mCurrentTypeString;
                mCurrentTypeString = getString(R.string.problem_type) + " " + feedbackTagItem.getContent() + "\r\n";
                mEtFeedback.setDisableModifyTypeString(mCurrentTypeString);
                String editString = "";
                if (mEtFeedback.getText() != null) {
                    String tempString = mEtFeedback.getText().toString();
                    editString = tempString.replace(lastTypeString, "");
                }
                // setChangingType is true only while code replaces the text, around this one
                // setText.
                mEtFeedback.setChangingType(true);
                mEtFeedback.setText(mCurrentTypeString + editString);
                mEtFeedback.setChangingType(false);
                // Moves the cursor to the end so typing continues after the existing text.
                mEtFeedback.setSelection(mEtFeedback.getText().length());

                feedbackTagItem.setSelected(true);
                // If the callback returns true, the keyboard is hidden. With no callback, or a
                // false result, the keyboard opens for typing.
                if (feedbackTagItem.getClickCallback() != null
                        && feedbackTagItem.getClickCallback().invoke(feedbackTagItem)) {
                    KeyboardUtil.hideKeyboard(this, mEtFeedback);
                } else {
                    KeyboardUtil.showKeyboard(this, mEtFeedback);
                }
            }
        });
    }

    /**
     * 折叠展开按钮
     */
    private void initUnFoldItem(FeedbackTag.TagItem feedbackTagItem) {
        AppCompatImageView tagItem = ((AppCompatImageView)LayoutInflater.from(this)
                .inflate(R.layout.item_feedback_up_down, mTagContainer, false));
        mTagContainer.addView(tagItem);
        mCacheTags.add(tagItem);

        tagItem.setTag(feedbackTagItem);
        tagItem.setOnClickListener(v -> {
            if (haveNoStoragePermission()) {
                return;
            }
            FeedbackTag.TagItem tagItem1 = (FeedbackTag.TagItem) v.getTag();
            if (tagItem1 != null) {
                // Each tap flips the item's selected state and turns the arrow 180 degrees while
                // selected, then runs the item's callback.
                tagItem1.setSelected(!tagItem1.isSelected());
                tagItem.setRotation(tagItem1.isSelected() ? 180f : 0f);
                if (tagItem1.getClickCallback() != null) {
                    tagItem1.getClickCallback().invoke(tagItem1);
                }
            }
        });
    }

    private void hiddenFeedbackDialog() {
        if (mFeedbackDialog == null) {
            return;
        }
        if (!mFeedbackDialog.isShowing()) {
            return;
        }
        mFeedbackDialog.dismiss();
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Checks run in this order, and each failure shows a toast and stops: network, a selected tag,
     * text beyond the prefix, minimum length, and a maximum of 1000 characters.
     */
    void submitFeedback() {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mCurrentTypeString) || mCurSelectedTagItem == null) {
            Toast.makeText(this, getString(R.string.prolem_type_select_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String msg = mEtFeedback.getText().toString().trim();
        String contact = mEtContact.getText().toString().trim();
        // msg is trimmed but mCurrentTypeString still ends in CRLF. A message holding only the tag
        // line therefore does not match here and passes on to the length check.
        if (msg.isEmpty() || msg.replace(mCurrentTypeString, "").trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            return;
        }
        // The minimum is 20 characters beyond the prefix. If the message is only the trimmed tag
        // line of 11 characters, minLength is 31 and the toast reports 20 missing. Otherwise the
        // untrimmed prefix length is added, so with a 13-character prefix a 30-character message
        // is 3 short.
        int minLength = 20;
        if (TextUtils.equals(mCurrentTypeString.trim(), msg)) {  // 如果只有一个关键字，检查length需要把关键字的长度去掉
            minLength += mCurrentTypeString.trim().length();
        } else {
            minLength += mCurrentTypeString.length();
        }
        if (msg.length() < minLength) {
            int nonWord = minLength - msg.length();
            Toast.makeText(this, String.format(getString(R.string.feedback_lack_words), nonWord), Toast.LENGTH_SHORT).show();
            return;
        }
        // The 1000-character limit counts the prefix line as well.
        if (msg.length() > 1000) {
            Toast.makeText(this, getString(R.string.feedback_limit_words), Toast.LENGTH_SHORT).show();
            return;
        }
        // State is changed only after every check has passed.
        mSubmitted = true;
        mLastMsg = msg;
        // The statistics extra is the prefix line without the problem_type text, that is, the tag
        // label with its leading space and trailing CRLF.
        String mailPrefix = mCurrentTypeString.replace(getString(R.string.problem_type), "");
        StatisticsManager.getInstance().sendWithExtra("setting_page", "feedback_tags_click", mailPrefix, false);
        mContact = contact;
        presenter.setContact(mContact);
        KeyboardUtil.hideKeyboard(this, mEtFeedback);
        // An empty contact selects saveDraft; any contact text selects sendReport.
        @FeedbackType int type = FEEDBACK_TYPE_EMIAL;
        if (!TextUtils.isEmpty(contact)) {
            type = FEEDBACK_TYPE_HTTP;
        }
        switch (type) {
            case FEEDBACK_TYPE_EMIAL:
                presenter.saveDraft(mContact, mLastMsg);
                break;
            case FEEDBACK_TYPE_HTTP:
                presenter.sendReport(mContact, mLastMsg);
                break;
            default:
                break;
        }

    }

    /**
     * 弹窗提示忘记密码的解决方法
     */
    @Override
    public boolean showForgetPasswordGuideDialog() {
        // Returns true only when the dialog is shown. It is not shown after the user chose to stop
        // the prompt, or while the activity is finishing or destroyed.
        if (LocalSettings.isFeedbackNoMorePromptForgetPasswordGuide()) {
            return false;
        }
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.password_guide1);
        images.add(R.drawable.password_guide2);
        images.add(R.drawable.password_guide3);
        images.add(R.drawable.password_guide4);
        // A one-element array lets the lambdas below share and change the no-prompt flag.
        final boolean[] otherBtnClick = {false};
        // The first callback does nothing. The second stores the no-prompt setting and sets the
        // flag. The third, given the dialog, sends the close event unless the flag is set.
        mForgetPasswordDialog = new BannerGuideDialog(this).setImages(images).setCallbacks(() -> null, () -> {
            otherBtnClick[0] = true;
            LocalSettings.setFeedbackNoMorePromptForgetPasswordGuide(true);
            StatisticsManager.getInstance().sendNormal("setting_page", "password_window_no_prompt", false);
            return null;
        }, dialog -> {
            if (otherBtnClick[0]) { // 已点击“不再提示”，不再统计关闭
                return;
            }
            StatisticsManager.getInstance().sendNormal("setting_page", "password_window_off", false);
        });
        mForgetPasswordDialog.show();
        StatisticsManager.getInstance().sendNormal("setting_page", "password_window_show", false);
        return true;
    }

    /**
     * 弹窗引导用户前往提升稳定性的设置页
     */
    @Override
    public boolean showFailLockGuideDialog() {
        if (LocalSettings.isFeedbackNoMorePromptFailLockAppGuide()) { // 已经点击“不再提示”
            return false;
        }
        // Beyond the no-prompt setting, the guide shows only when some stability permission is
        // still missing and AutoStartHelper reports a vendor package version.
        if (LocalSettings.isAllStabilityPermissionGranted()) {
            return false;
        }
        if (TextUtils.isEmpty(AutoStartHelper.getVendorPackageVersion())) {
            return false;
        }
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.fail_lock_app_guide1);
        // The second image depends on isBatteryOptimizationPageExit; when it returns false, the
        // image named for below Android 7 is used.
        if (RequestPermissionsUtils.isBatteryOptimizationPageExit(this)) {
            images.add(R.drawable.fail_lock_app_guide2);
        } else {
            images.add(R.drawable.fail_lock_app_guide2_under_android_7);
        }

        final boolean[] otherBtnClick = {false};
        mFailLockAPPDialog = new BannerGuideDialog(this).setImages(images)
                .setButtonText(getString(R.string.go_set), getString(R.string.no_prompt))
                .setCallbacks(() -> {
                    ImproveStabilityActivity.start(this, false);
                    StatisticsManager.getInstance().sendNormal("setting_page", "stability_window_set", false);
                    return null;
                }, () -> {
                    otherBtnClick[0] = true;
                    LocalSettings.setFeedbackNoMorePromptFailLockAppGuide(true);
                    StatisticsManager.getInstance().sendNormal("setting_page", "stability_window_no_prompt", false);
                    return null;
                }, dialog -> {
                    if (otherBtnClick[0]) { // 已点击“不再提示”，不再统计关闭
                        return;
                    }
                    StatisticsManager.getInstance().sendNormal("setting_page", "stability_window_off", false);
                });
        mFailLockAPPDialog.show();
        StatisticsManager.getInstance().sendNormal("setting_page", "stability_window_show", false);
        return true;
    }

    @Override
    public void showProgressDialog() {
        // Created lazily and reused; show is skipped when the dialog is already visible, so
        // repeated calls do not stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
