/*
 * Builds and caches the recommended apps list. Package names come from a stored server list when
 * one is present and non-empty, and from the built-in defaults otherwise. Names the user dismissed
 * are removed, and only installed packages become AppInfo entries marked as recommended. The built
 * list stays cached until refresh; unless the first-open add flag is set, it is cut to
 * MAX_SHOWN_COUNT. Dismissals change an in-memory map, which reaches preferences only through
 * saveDismissed.
 */
package com.talrobex.superlock.virtualapp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.util.FileStorageUtils;

import app.base.vapp.item.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 缓存推荐应用，已保存的服务器列表优先于本地默认列表
 */

public class RecommendAppCache {
	/**
	 * Applied only while the first-open add flag is unset: with 11 installed matches, only the
	 * first 8 are kept.
	 */
	public static final int MAX_SHOWN_COUNT = 8;
	private static final List<String> RECOMMEND_PACKAGES = new ArrayList<>();
	private static final String CFG_FILE_NAME = "server_recommend_apps.cfg";
	private static volatile RecommendAppCache instance = null;

	private List<AppInfo> apps;
	/**
	 * Each dismissed package name is both key and value. It is loaded from preferences once, in
	 * the constructor.
	 */
	private HashMap<String, String> dismissedPackages = null;
	private Context context = null;

	private RecommendAppCache() {
		context = AppContext.getContext();
		dismissedPackages = AppConfigPrefs.getLocalDelRecommendApps();
		if (dismissedPackages == null) {
			dismissedPackages = new HashMap<>();
		}
	}

	public static RecommendAppCache getInstance() {
		if (instance == null) {
			synchronized (VaPackageManager.class) {
				if (instance == null) {
					instance = new RecommendAppCache();
				}
			}
		}
		return instance;
	}

	public void saveDismissed() {
		// The map is written on a background thread, so dismissals made after this call are saved
		// only by a later call.
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				AppConfigPrefs.setLocalDelRecommendApps(dismissedPackages);
			}
		});
	}

	@NonNull
	synchronized public List<AppInfo> getRecommendApps() {
		if (apps != null) {
			return apps;
		}

		apps = new ArrayList<>();
		List<String> packageNames = getPackageNames();
		for (String pkg : packageNames) {
			if (!AppLabelUtils.isAppInstalled(pkg)) {
				continue;
			}
			AppInfo appInfo = new AppInfo(pkg, false);
			appInfo.isRecommend = true;
			apps.add(appInfo);
		}

		if (!AppConfigPrefs.isFirstOpenAddFlag()) {
			if (apps.size() > MAX_SHOWN_COUNT) {
				// subList is a view over the first 8 entries of the list just built.
				apps = apps.subList(0, MAX_SHOWN_COUNT);
			}
		}

		return apps;
	}

	/**
	 * 获取应用包名
	 *
	 * @return 应用包名
	 */
	@NonNull
	public List<String> getPackageNames() {
		List<String> result = RECOMMEND_PACKAGES;
		Object obj = FileStorageUtils.readObject(context, CFG_FILE_NAME);
		if (isValidStringList(obj)) {
			List<String> serverPackages = (List<String>) obj;
			if (serverPackages != null && !serverPackages.isEmpty()) {
				result = serverPackages;
			}
		}
		// 删除本地删的
		Set<String> removeKeys = dismissedPackages.keySet();
		if (!removeKeys.isEmpty()) {
			for (String pkg : removeKeys) {
				// Removes the first entry equal to each dismissed name, e.g. a dismissed
				// "com.whatsapp" at index 0 is taken out and the rest shift down.
				int index = result.indexOf(pkg);
				if (index != -1) {
					result.remove(index);
				}
			}
		}
		return result;
	}

	/**
	 * Drops the built list, so the next getRecommendApps builds it again.
	 */
	synchronized public void refresh() {
		apps = null;
	}

	/**
	 * Answers from the in-memory map, so it includes dismissals not yet saved.
	 */
	public boolean isDismissed(String pkg) {
		return dismissedPackages.containsKey(pkg);
	}

	/**
	 * Written on a background thread; getPackageNames reads the file on its next call, but the
	 * cached list changes only after refresh.
	 */
	public void saveRecommendPackages(final List<String> packages) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				FileStorageUtils.writeObject(context, CFG_FILE_NAME, packages);
			}
		});
	}

	// delete local data.
	public void dismiss(String packageName) {
		// Changes only the in-memory map; the cached list keeps the package until refresh, and
		// preferences keep the old set until saveDismissed.
		dismissedPackages.put(packageName, packageName);
	}

	private boolean isValidStringList(Object obj) {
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

		// Only the first element is inspected; a non-empty list whose first item is a String
		// passes.
		if (!(list.get(0) instanceof String)) {
			return false;
		}
		return true;
	}

	static {
		// The defaults in display order: eleven names, more than MAX_SHOWN_COUNT, so the cap can
		// apply when all are installed.
		RECOMMEND_PACKAGES.add("com.whatsapp");
		RECOMMEND_PACKAGES.add("com.facebook.orca");
		RECOMMEND_PACKAGES.add("com.facebook.katana");
		RECOMMEND_PACKAGES.add("com.instagram.android");
		RECOMMEND_PACKAGES.add("com.facebook.lite");
		RECOMMEND_PACKAGES.add("jp.naver.line.android");
		RECOMMEND_PACKAGES.add("com.zing.zalo");
		RECOMMEND_PACKAGES.add("com.twitter.android");
		RECOMMEND_PACKAGES.add("com.facebook.mlite");
		RECOMMEND_PACKAGES.add("com.snapchat.android");
		RECOMMEND_PACKAGES.add("com.kakao.talk");
	}
}
