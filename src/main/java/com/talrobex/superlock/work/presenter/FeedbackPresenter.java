/*
 * Serves the feedback screen: builds the tag choices, remembers the contact email, and sends
 * feedback either by uploading it with ConfigFetcher or by handing it to a mail app with log files
 * attached. saveDraft picks the route from how many mail apps FeedbackEmailHelper finds, while
 * submitFeedback sends through an app the caller supplies. View and context are fetched per use
 * and may be null, so each callback checks them first. Two methods open external pages with an
 * ACTION_VIEW intent, preferring a specific installed app and otherwise using a web address.
 */
package com.talrobex.superlock.work.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.bean.FeedbackResponse;
import com.talrobex.superlock.service.SyncLogService;
import com.talrobex.superlock.ui.activity.feedback.FeedbackAppInfo;
import com.talrobex.superlock.ui.activity.feedback.FeedbackEmailHelper;
import com.talrobex.superlock.ui.activity.feedback.FeedbackTag;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.FeedbackContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.BackgroundTask;
import com.talrobex.superlock.work.config2.ConfigFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter {

    /**
     * When the tag list grows beyond this many entries, an extra unfold entry is appended.
     */
    public static final int MAX_VISIBLE_ITEMS = 6;

    @Override
    public String getDeviceInfo() {
        // The feedback email wins; the recovery email is used only when it is empty, and the
        // result may still be empty.
        String email = LocalSettings.getFeedbackEmail();
        if (TextUtils.isEmpty(email)) {
            email = LocalSettings.getRetrieveEmail();
        }

        return email;
    }

    @Override
    public List<FeedbackTag.TagItem> getOptions() {
        List<FeedbackTag.TagItem> itemList = new ArrayList<>();
        Context context = getContext2();
        // Without a context the labels cannot be resolved, so an empty list is returned.
        if (context == null) {
            return itemList;
        }

        // The first two tags open guide dialogs; their handlers return the view's result, or false
        // when no view is attached.
        FeedbackTag.TagItem item = new FeedbackTag.TagItem(context.getString(R.string.forget_password),
                feedbackItem -> {
                    if (getView2() != null) {
                        return getView2().showForgetPasswordGuideDialog();
                    }
                    return false;
                },
                false,
                true);

        FeedbackTag.TagItem item2 = new FeedbackTag.TagItem(context.getString(R.string.failed_to_lock_apps),
                feedbackItem -> {
                    if (getView2() != null) {
                        return getView2().showFailLockGuideDialog();
                    }
                    return false;
                },
                false,
                true);

        itemList.add(item);
        itemList.add(item2);

        // Each string in the stored JSON array becomes a plain tag with no handler. On a
        // JSONException the tags added before the failing point stay and the rest are skipped.
        try {
            JSONArray array = new JSONArray(LocalSettings.getFeedbackTagList());
            for (int i = 0; i < array.length(); i++) {
                String s = array.getString(i);
                itemList.add(new FeedbackTag.TagItem(s, null, false, true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The "others" tag always comes after the stored tags.
        itemList.add(new FeedbackTag.TagItem(context.getString(R.string.others), null, false, true));

        // Example: two guide tags, four stored tags and "others" make 7, above 6, so the unfold
        // entry is added for 8 entries; with three stored tags the count is 6 and none is added.
        if (itemList.size() > MAX_VISIBLE_ITEMS) {
            // Empty label with both flags false; its handler passes the item's selected state to
            // the view.
            itemList.add(new FeedbackTag.TagItem("", feedbackItem -> {
                // 处理UnFold点击事件
                if (getView2() != null) {
                    getView2().onUnFoldClick(feedbackItem.isSelected());
                }
                return null;
            }, false, false));
        }

        return itemList;
    }

    @Override
    public void clearDraft(Context context) {
        StatisticsManager.getInstance().sendNormal("feedback", "join_google_plus_click", false);
        Uri uri = Uri.parse("https://plus.google.com/communities/100000000000000000000");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // getPackageInfo only tests whether that package is installed; if so the intent is
            // pinned to it, otherwise NameNotFoundException leads to an unpinned start that any
            // matching handler can take.
            context.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            intent.setPackage("com.google.android.apps.plus");
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any other exception, such as no activity able to handle the intent, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void setContact(String contactPerson) {
        LocalSettings.setFeedbackEmail(contactPerson);
    }

    @Override
    public void sendReport(String content, String contact) {
        StatisticsManager.getInstance().sendNormal("feedback", "self_feedback_click", false);
        if (getView2() != null) {
            getView2().showProgressDialog();
        }
        ConfigFetcher.uploadFeedback(content, contact, new ConfigFetcher.ResultCallback<FeedbackResponse>() {

            @Override
            public void onSuccess(FeedbackResponse data) {
                if (getView2() != null) {
                    getView2().dismissProgressDialog();
                    getView2().onFeedbackSuccess();
                }
                // The view is told of success whenever onSuccess runs; data.isSuccess() and a
                // non-null payload only decide whether log sync starts, keyed by the returned id
                // as a string.
                if (null != data && data.isSuccess() && data.getData() != null){
                    if (getContext2() != null) {
                        SyncLogService.Companion.start(getContext2(), String.valueOf(data.getData().getId()));
                    }
                }
            }

            @Override
            public void onFailure(int code, Exception error) {
                if (getView2() != null) {
                    getView2().dismissProgressDialog();
                    getView2().onFeedbackFailure("");
                }
            }
        });
        // Logged once uploadFeedback returns, not when its result arrives.
        StatisticsManager.getInstance().sendNormal("feedback", "feedback_submit", false);
    }

    @Override
    public void saveDraft(final String content, final String contact) {
        final List<FeedbackAppInfo> mailApps = FeedbackEmailHelper.getInstance().loadMailApps();
        // Routing: no mail app found means upload through sendReport; exactly one means sending
        // through it with logs; two or more leave the choice to the view's dialog.
        if (mailApps == null || mailApps.size() == 0) {
            sendReport(content,contact);
        } else if (mailApps.size() == 1) {
            new LogFileTask() {

                @Override
                public void doInBackground(List<File> file) {
                    FeedbackEmailHelper.getInstance().sendFeedback(mailApps.get(0), contact, file);
                }
            }.execute();
        } else {
            if (getView2() != null) {
                getView2().showFeedbackDialog();
            }
        }
    }

    @Override
    public void submitFeedback(final FeedbackAppInfo appInfo, final String contact) {
        // A null app makes this a no-op.
        if (appInfo == null) {
            return;
        }
        new LogFileTask() {

            @Override
            public void doInBackground(List<File> file) {
                FeedbackEmailHelper.getInstance().sendFeedback(appInfo, contact, file);
            }
        }.execute();
    }

    @Override
    public void showFeedbackPage(Context context) {
        StatisticsManager.getInstance().sendNormal("feedback", "gz_feedback_click", false);
        Intent faceBookIntent = new Intent(Intent.ACTION_VIEW);
        try {
            // The package is checked first; if installed, the app URI is kept only when
            // queryIntentActivities finds at least one default activity for it, otherwise the web
            // address is used.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            faceBookIntent.setData(Uri.parse("fb://page/100000000000000"));
            List<ResolveInfo> resolves = context.getPackageManager()
                    .queryIntentActivities(faceBookIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolves != null && resolves.size() > 0) {
                context.startActivity(faceBookIntent);
            } else {
                faceBookIntent.setData(Uri.parse("https://www.facebook.com/examplepage"));
                context.startActivity(faceBookIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: go straight to the web address.
            faceBookIntent.setData(Uri.parse("https://www.facebook.com/examplepage "));
            context.startActivity(faceBookIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects log files and passes them to executeAsync from BackgroundTask; subclasses supply
     * doInBackground, which takes a list of the same type.
     */
    abstract static class LogFileTask extends BackgroundTask<List<File>> {

        @Override
        public void run() {
            List<File> fileList = new ArrayList<>();
            String logPath = com.dianping.logan.d_2.d();
            // An empty path adds nothing, so the list passed on may be empty.
            if (!TextUtils.isEmpty(logPath)) {
                fileList.add(new File(logPath));
            }
            executeAsync(fileList);
        }
    }

}
