/*
 * Declares the feedback screen's presenter and view. The presenter gathers device info, keeps a
 * draft and contact, offers tag options and submits feedback for an app with email content. The
 * view reports success or a failure message, shows and hides a progress dialog and the feedback
 * dialog, and handles unfold clicks.
 */
package com.talrobex.superlock.work.callback;

import android.content.Context;
import android.view.View;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.ui.activity.feedback.FeedbackAppInfo;
import com.talrobex.superlock.ui.activity.feedback.FeedbackDialog;
import com.talrobex.superlock.ui.activity.feedback.FeedbackTag;

import java.util.List;

public interface FeedbackContract {
    interface FeedbackPresenter {

        String getDeviceInfo();

        void saveDraft(String content, String contact);

        void sendReport(String sendTo, String last);

        void showFeedbackPage(Context context);

        List<FeedbackTag.TagItem> getOptions();

        void clearDraft(Context context);

        void submitFeedback(FeedbackAppInfo appInfo, String emailContent);

        void setContact(String contact);
    }

    /**
     * An implementer must also handle view clicks and FeedbackDialog item picks, since this
     * interface extends both listener types.
     */
    interface FeedbackView extends BaseView, View.OnClickListener, FeedbackDialog.FeedbackItemListener {
        void onFeedbackSuccess();

        void onFeedbackFailure(String failure);

        void showFeedbackDialog();

        void showProgressDialog();

        void dismissProgressDialog();

        boolean showFailLockGuideDialog();

        boolean showForgetPasswordGuideDialog();

        void onUnFoldClick(boolean unfold);
    }
}
