/*
 * Process-wide holder of the apps list, rebuilt by reload from a serialized file of cached
 * records. A record is kept only if it is marked installed and its package still resolves, first
 * through the system PackageManager and then through VPackageManager. getApps hands out the live
 * list, and reload clears and refills that same list, so earlier holders see the new contents.
 */
package com.talrobex.superlock.virtualapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lody.virtual.client.ipc.VPackageManager;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.util.FileStorageUtils;

import app.base.vapp.item.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppCache {
	private List<AppInfo> apps = new ArrayList<>();
	private static final String SERIAL_FILE_NAME = "va_pkg_info_serial.cfg";
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object. The
	 * lock is VaPackageManager.class, the same one RecommendAppCache.getInstance uses.
	 */
	private static volatile InstalledAppCache instance = null;
	private Context context;
	private PackageManager packageManager;

	private InstalledAppCache() {
		context = AppContext.getContext();
		packageManager = context.getPackageManager();
	}

	public static InstalledAppCache getInstance() {
		if (instance == null) {
			synchronized (VaPackageManager.class) {
				if (instance == null) {
					instance = new InstalledAppCache();
				}
			}
		}
		return instance;
	}

	public List<AppInfo> getApps() {
		return apps;
	}

	public void reload() {

		// Clears in place instead of assigning a new list, keeping references returned by getApps
		// current.
		if (apps != null && !apps.isEmpty()) {
			apps.clear();
		}

		List<AppInfo.CachedAppRecord> cached = null;
		Object obj = FileStorageUtils.readObject(context, SERIAL_FILE_NAME);
		// Only the first element's type is checked before the unchecked cast; an unreadable, empty
		// or wrong-typed file leaves apps empty.
		if (isValidAppList(obj)) {
			cached = (ArrayList<AppInfo.CachedAppRecord>) obj;
		}

		if (cached != null) {
			for (int i = 0; i < cached.size(); i++) {
				AppInfo.CachedAppRecord record = cached.get(i);
				if (record == null) {
					continue;
				}
				String pkgName = record.pkgName;
				// Records not marked installed are dropped without a package lookup.
				if (!record.installed) {
					continue;
				}

				// A package found by neither package manager is dropped.
				PackageInfo packageInfo = queryPackageInfo(pkgName);
				if (packageInfo == null) {
					continue;
				}
				AppInfo appInfo = new AppInfo(packageInfo.packageName, record.installed);
				// The app name saved in the record fills in when the new AppInfo has none.
				if (TextUtils.isEmpty(appInfo.appName)) {
					appInfo.appName = record.appName;
				}
				appInfo.isRecommend = record.isRecommend;
				apps.add(appInfo);
			}

		}
	}

	private PackageInfo queryPackageInfo(String packageName) {
		PackageInfo packageInfo;
		try {
			// Any exception from the system lookup falls back to the virtual package manager;
			// reload skips a null result from either path.
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			packageInfo = VPackageManager.get().getPackageInfo(packageName, 0, 0);
		}
		return packageInfo;
	}

	private boolean isValidAppList(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof List)) {
			return false;
		}
		List list = (List) obj;

		if (list.isEmpty()) {
			return false;
		}

		if (!(list.get(0) instanceof AppInfo.CachedAppRecord)) {
			return false;
		}
		return true;
	}

}
