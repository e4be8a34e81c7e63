/*
 * Wraps calls on the VirtualCore singleton to set up the core and to install, check, launch and
 * uninstall packages inside it. Install and launch work runs on a background thread and reports
 * back through InstallCallback. initVirtualCore and installCrashHandler return at once when
 * ProcessChecker reports a child process, so only other processes set up the core, the crash
 * handler and the package receiver.
 */
package com.talrobex.superlock.vapp.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.core.c_2;
import com.lody.virtual.client.i_2;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.server.pm.PackageSetting;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.hider.receiver.AppUninstallReceiver;
import com.talrobex.superlock.virtualapp.AppConfigPrefs;
import com.talrobex.superlock.util.ProcessChecker;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.util.crash.CrashHandler;
import com.talrobex.superlock.work.download2.ApkCache;

import java.io.File;
import java.io.IOException;

/**
 * 自定义的VirtualAppManager,封装应用VApp的virtualCore调用
 */
public class VirtualAppManager {

	private VirtualAppManager() {
	}

	private static volatile VirtualAppManager instance;

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static VirtualAppManager getInstance() {
		if (instance == null) {
			synchronized (VirtualAppManager.class) {
				if (instance == null) {
					instance = new VirtualAppManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The filter matches both package-added and package-removed broadcasts with the package data
	 * scheme, not removals alone.
	 */
	private void registerUninstallReceiver() {
		IntentFilter uninstallFilter = new IntentFilter();
		uninstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		uninstallFilter.addDataScheme("package");
		VirtualCore.S().h().
				registerReceiver(new AppUninstallReceiver(), uninstallFilter);
	}

	/**
	 * Any Throwable thrown during setup is printed and passed to CrashHandler with a null thread,
	 * so a setup failure is reported rather than rethrown to the caller.
	 */
	public void initVirtualCore(Context context) {
		if (ProcessChecker.isChildProcess()) {
			return;
		}
		try {
			final VirtualCore core = VirtualCore.S();
			// The local path that ApkCache gives for the fixed APK link is passed to the core
			// before the context call that follows.
			core.p(ApkCache.getDownloadPath(
					"https://cdn-files.example/hw/download/whats.apk"
			));
			core.a(context);
		} catch (Throwable e) {
			e.printStackTrace();
			CrashHandler.getInstance().uncaughtException(null, e);
		}
	}

	/**
	 * Returns true only for a non-empty name for which k() is true and z() is false; every other
	 * path returns false.
	 */
	public boolean needsMissing32BitPlugin(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		if (VirtualCore.S().k(packageName)) {
			if (VirtualCore.S().z()) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	// 卸载
	public void uninstallApp(String packageName) {
		VirtualCore.S().q(packageName);
	}

	public void installCrashHandler() {
		if (ProcessChecker.isChildProcess()) {
			return;
		}
		// x() runs before the F()/I() check; the handler is installed only when either of those
		// returns true.
		VirtualCore core = VirtualCore.S();
		core.x();
		if (core.F() ||
				core.I()) {
			core.a(new c_2() {
				@Override
				public void a(Thread t, Throwable e) {
					// For the thread callback, if the current package is com.whatsapp it calls
					// h("com.whatsapp", -1) first; System.exit(0) then runs in every case, so any
					// exception reported here ends the process.
					if (i_2.get() != null) {
						if ("com.whatsapp".equals(i_2.get().getCurrentPackage())) {
							VirtualCore.S().h("com.whatsapp", -1);
						}
					}
					System.exit(0);
				}

				@Override
				public void a(Throwable e) {

				}
			});
		}
		// Registering the receiver depends only on E(), independent of whether the handler was
		// installed.
		if (core.E()) {
			registerUninstallReceiver();
		}
	}

	public void ensureWhatsAppApk(String packageName) {
		// Acts only for com.whatsapp and only above API level M.
		if (!"com.whatsapp".equals(packageName)) return;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return;

		PackageSetting setting = VirtualCore.S().d(packageName);
		// Also returns when no setting exists, when setting.e is 1, or when the file at w()
		// already exists; otherwise it copies the file at c_2.n("com.whatsapp") to that path, and
		// an IOException is only printed.
		if (setting == null || setting.e == 1) {
			return;
		}

		File baseAPK = new File(VirtualCore.S().w());
		if (baseAPK.exists()) {
			return;
		} else {
			ApkCache.getDownloadPath(
					"https://cdn-files.example/hw/download/whats.apk"
			);
			try {
				com.lody.virtual.helper.i.i_2.c(com.lody.virtual.os.c_2.n("com.whatsapp"), baseAPK);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否支持VApp
	 */
	public boolean isSupported(String packageName) {
		return false;
	}

	public boolean isUpdateNeeded(String packageName) {
		// The checks run in this order: g() false returns true, and h() false returns false. A
		// setting of type 0 or 1 with n false returns true when f_2.e() is true. Otherwise the
		// installed versions are compared.
		if (!VirtualCore.S().g(packageName)) {
			return true;
		}
		if (!VirtualCore.S().h(packageName)) {
			return false;
		}
		PackageSetting setting = VirtualCore.S().d(packageName);
		if (setting != null) {
			int appType = setting.g;
			if (0 == appType ||
					1 == appType) {
				if (!setting.n &&
						com.lody.virtual.client.l.f_2.e()) {
					return true;
				}
			}
		}
		PackageInfo localInfo = null;
		try {
			localInfo = SuperLockApplication.instance().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (localInfo == null) {
			return false;
		}
		// Example: a device copy at versionCode 450 against a virtual copy at 440 returns true. If
		// the package is missing from the device, the NameNotFoundException is printed and false
		// is returned.
		return localInfo.versionCode > VPackageManager.get()
				.getPackageInfo(packageName, 0, 0).versionCode;
	}

	public interface InstallCallback {
		void onFailure();

		void onSuccess();
	}

	public void installApp(final String packageName, boolean isAddOn, final InstallCallback callback) {
		// isAddOn selects flag 12, otherwise 8; the value is copied into a final local so the
		// background task can read it.
		int flag = isAddOn ? 12 : 8;
		final int installFlags = flag;
		ThreadUtils.runOnBackground(new Runnable() {
			@Override
			public void run() {
				final InstallResult result = VirtualCore.S().e(packageName, installFlags);
				if (callback != null) {
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// The callback runs on the main thread; a null result, or a result
							// whose a is false, reports failure.
							if (result != null && result.a) {
								callback.onSuccess();
							} else {
								callback.onFailure();
							}
						}
					});
				}
			}
		});
	}

	public void installApp(final String packageName, final InstallCallback callback) {
		ThreadUtils.runOnBackground(new Runnable() {
			@Override
			public void run() {
				// Same flow as the other installApp, with a fixed flag of 4.
				final InstallResult result = VirtualCore.S().e(packageName, 4);
				if (callback != null) {
					ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (result != null && result.a) {
								callback.onSuccess();
							} else {
								callback.onFailure();
							}
						}
					});
				}
			}
		});
	}

	public void launchApp(final String packageName, final InstallCallback callback) {
		// When g() is false, failure is posted to the main thread and nothing runs in the
		// background.
		if (!VirtualCore.S().g(packageName)) {
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onFailure();
					}
				}
			});
			return;
		}
		ThreadUtils.runOnBackground(new Runnable() {
			@Override
			public void run() {
				// Unlike installApp, the callbacks in this task run on the background thread, not
				// the main thread.
				if (VirtualCore.S().c(packageName, 0) == null) {
					if (callback != null) {
						callback.onFailure();
					}
					return;
				}

				boolean b = com.lody.virtual.client.p.f_2.k().b(0, packageName);
				final boolean success = b;
				// The statistics event marks the launch as clone or hide depending on h(), and as
				// 64-bit or 32-bit depending on f_2.e().
				if (VirtualCore.S().h(packageName)) {
					StatisticsManager.getInstance().sendWithExpands("apse_launch_vapp", com.lody.virtual.client.l.f_2.e() ?
							"launch_64bit" : "launch_32bit",
							new String[]{packageName, "clone"}, false);
				} else {
					StatisticsManager.getInstance().sendWithExpands("apse_launch_vapp", com.lody.virtual.client.l.f_2.e() ?
							"launch_64bit" : "launch_32bit",
							new String[]{packageName, "hide"}, false);
				}
				if (callback != null) {
					if (success) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				}
			}
		});
		// Incremented as soon as the launch task is scheduled, before it finishes or even if it
		// fails, but only when g() passed.
		AppConfigPrefs.incrementEnterAppCount();
	}

}
