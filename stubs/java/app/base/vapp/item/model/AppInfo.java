package app.base.vapp.item.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the app item model of the VirtualApp engine (a commercial build that no registry
 * serves): an app that can be, or is, hidden in the virtual space. Label, icon and APK come from
 * the device's package manager, or from the engine's record once the original app is gone.
 */
public class AppInfo {
    public String packageName;
    public String appName;
    public boolean installed;
    /** The "add app" cell at the end of the list. */
    public boolean placeholder;
    public int progress;
    public boolean selected;
    public boolean supported;
    public boolean incompatible;
    public boolean is32Bit;
    public boolean needsDownload;
    public boolean isRecommend;
    private boolean firstTips = true;
    private String apkPath;
    private Drawable icon;

    public AppInfo() {
    }

    public AppInfo(PackageInfo packageInfo, boolean installed) {
        this.installed = installed;
        load(packageInfo);
    }

    public AppInfo(String packageName, boolean installed) {
        this.packageName = packageName;
        this.installed = installed;
        try {
            load(VirtualCore.S().v().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo recorded = VPackageManager.get().getPackageInfo(packageName, 0, 0);
            if (recorded != null) {
                load(recorded);
            }
        }
    }

    private void load(PackageInfo packageInfo) {
        ApplicationInfo app = packageInfo.applicationInfo;
        packageName = packageInfo.packageName;
        appName = String.valueOf(app.loadLabel(VirtualCore.S().v()));
        apkPath = app.publicSourceDir != null ? app.publicSourceDir : app.sourceDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return appName;
    }

    public String getApkPath() {
        return apkPath;
    }

    /** The device's icon, else the one the engine copied at install; null when neither is there. */
    public Drawable getIcon() {
        if (icon == null && !TextUtils.isEmpty(packageName)) {
            try {
                icon = VirtualCore.S().v().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                File copy = com.lody.virtual.os.c_2.e(packageName);
                icon = copy.exists() ? Drawable.createFromPath(copy.getPath()) : null;
            }
        }
        return icon;
    }

    /** Whether the original app is still on the device (a clone) rather than only hidden. */
    public boolean isDual() {
        return VirtualCore.S().h(packageName);
    }

    public boolean isFirstTips() {
        return firstTips;
    }

    public void setFirstTips(boolean firstTips) {
        this.firstTips = firstTips;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && TextUtils.equals(packageName, ((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    /** What the saved list of hidden apps keeps of an app. */
    public static class CachedAppRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        public String pkgName;
        public boolean installed;
        public String appName;
        public boolean isRecommend;

        public CachedAppRecord(AppInfo app) {
            pkgName = app.packageName;
            installed = app.installed;
            appName = app.appName;
            isRecommend = app.isRecommend;
        }
    }
}
