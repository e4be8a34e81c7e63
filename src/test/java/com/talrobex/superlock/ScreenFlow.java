package com.talrobex.superlock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;

import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The screens the app starts, and running its main thread and clock while other threads work. */
public class ScreenFlow {
    private Intent last;

    /** Whether the app has started that screen; its intent is then intent(). */
    public boolean started(Class<?> screen) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                last = next;
            }
        }
        return last != null;
    }

    public Intent intent() {
        return last;
    }

    public void forget() {
        last = null;
    }

    /** The header of the result page started. */
    public CleanResultHeaderModel header() {
        return last.getParcelableExtra("key_header_model");
    }

    /** Runs the main thread and its clock until done (up to 30 s). */
    public static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the view, or one inside it, shows that text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the monitor service sends when the app in front changes from pre to top. */
    public static void switchTo(ComponentName pre, ComponentName top) {
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "android.action.service.switch.app");
        bundle.putParcelable("key_pre_component_name", pre);
        bundle.putParcelable("key_current_component_name", top);
        DispatchContentProvider.dispatch(RuntimeEnvironment.getApplication(), bundle);
    }

    /** An app installed on the device. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** An app installed on the device with a launcher entry under that label. */
    public static void install(String packageName, String label) throws Exception {
        install(packageName);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
        launcher.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }
}
