/*
 * Shows a push as an activity pinned to the top of the screen, built from intent extras. The two
 * factory methods fill the extras. onCreate reads the model id and either shows the unread-count
 * reminder for 88005 or lays out the PushUIElement passed in. A tap on the content sends a click
 * broadcast built by PushMgr and finishes the page, and a static weak reference to the newest
 * instance lets destroySelf close it from anywhere.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.cleaner.work.newpush.model.PushUIElement;
import com.talrobex.superlock.notification.support.NotificationIconLoader;

import java.lang.ref.WeakReference;

/**
 * A push shown as a page at the top of the screen, where no overlay may be drawn: the push of a
 * model, or the strong reminder of unread private messages (88005).
 */
public class ImitateNotificationActivity extends Activity {
    /**
     * Weak, so the static field does not keep a finished activity alive.
     */
    private static WeakReference<ImitateNotificationActivity> current;

    public static Intent createIntentFromNotification(Context context, int modelId, PushUIElement element, int pushType) {
        Intent intent = new Intent(context, ImitateNotificationActivity.class);
        intent.putExtra(PushMgr.KEY_MODEL_ID, modelId);
        intent.putExtra(PushMgr.KEY_UI_ELEMENT, element);
        intent.putExtra(PushMgr.KEY_PUSH_TYPE, pushType);
        // Needed when the intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createIntentStrongReminder(Context context, int modelId, int unReadCount) {
        Intent intent = new Intent(context, ImitateNotificationActivity.class);
        intent.putExtra(PushMgr.KEY_MODEL_ID, modelId);
        intent.putExtra(PushMgr.KEY_UN_READ_COUNT, unReadCount);
        return intent;
    }

    public static void destroySelf() {
        ImitateNotificationActivity activity = current != null ? current.get() : null;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer instance replaces the older one here, so destroySelf closes the latest.
        current = new WeakReference<>(this);
        getWindow().setGravity(Gravity.TOP);
        int modelId = getIntent().getIntExtra(PushMgr.KEY_MODEL_ID, -1);
        if (modelId == 88005) {
            // A missing count shows as 0.
            int unReadCount = getIntent().getIntExtra(PushMgr.KEY_UN_READ_COUNT, 0);
            setContentView(R.layout.layout_permanent_notification_private_msg);
            ((TextView) findViewById(R.id.tv_notification_num)).setText(String.valueOf(unReadCount));
            findViewById(R.id.root_container).setOnClickListener(v -> click(PushMgr.buildStrongReminderIntent(unReadCount, PushMgr.FROM_ACTIVITY)));
            return;
        }
        PushUIElement element = getIntent().getParcelableExtra(PushMgr.KEY_UI_ELEMENT);
        // Without a UI element there is nothing to draw, so the page closes at once.
        if (element == null) {
            finish();
            return;
        }
        setContentView(element.getLayoutId());
        ImageView iconView = findViewById(R.id.iv_push_icon);
        // -1 means no drawable: the icon is loaded from an app package, the one from
        // getNewInstallPackageName for 88004 and from getLastExitAppName otherwise.
        if (element.getIconResId() == -1) {
            String pkg = modelId == 88004 ? PushConfig.getNewInstallPackageName() : PushConfig.getLastExitAppName();
            iconView.setImageBitmap(NotificationIconLoader.getInstance().loadIconIfNotDefault(pkg));
        } else {
            iconView.setImageResource(element.getIconResId());
        }
        // preparePushModel sets a small icon only when the model's icon style asks for the app's
        // icon; otherwise it stays -1 and the view keeps its layout default.
        if (element.getSmallIconResId() != -1) {
            ((ImageView) findViewById(R.id.iv_push_icon_small)).setImageResource(element.getSmallIconResId());
        }
        ((TextView) findViewById(R.id.tv_push_desc)).setText(Html.fromHtml(element.getBody()));
        ((TextView) findViewById(R.id.tv_push_button)).setText(element.getButtonText());
        View close = findViewById(R.id.iv_push_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> finish());
        // The click intent is built from a fresh model that carries only the id as push type and
        // the element shown.
        PushModel model = new PushModel();
        model.setPushType(modelId);
        model.setPushUiElement(element);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setOnClickListener(v -> click(PushMgr.buildClickIntent(model, PushMgr.FROM_ACTIVITY)));
    }

    private void click(Intent clickIntent) {
        sendBroadcast(clickIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, since a newer page may have taken it.
        if (current != null && current.get() == this) {
            current = null;
        }
    }
}
