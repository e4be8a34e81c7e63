/*
 * Holds one lock-screen theme's identity, download sources, cover images, install and selection
 * flags and server status. The same class serves as the greenDAO entity. The public fields are the
 * storage. The all-argument constructor and the second set of accessors use the table's column
 * names (zhName, pluginName, pkgName, imgUrl, drawableId, errorCode, type) and map each of them
 * onto a differently named field. needsDetail reads status and coverUrl to tell whether the
 * server's detail is still missing.
 */
package com.talrobex.superlock.work.model;

import android.text.TextUtils;

/**
 * A lock-screen theme: the default one, an installed theme APK or one offered by the server. Also
 * the greenDAO entity of table THEME_MODEL (gen/ThemeModelDao), whose columns are read and written
 * through the accessors below.
 */
public class ThemeModel {
    /**
     * Boxed, so unlike the primitive fields it can hold null.
     */
    public Long id;
    public String packageName;
    /**
     * Skin resource suffix taken from the package name; "" for the default theme.
     */
    public String suffix;
    public String appLabel;
    public String apkPath;
    public String downloadUrl;
    public String appStoreUrl;
    /**
     * Read and written as the type column through getType and setType.
     */
    public int mode;
    public boolean isSelected;
    public boolean installed;
    public boolean isVip;
    public boolean isRecommend;
    public boolean isDefault;
    public String coverUrl;
    public String coverThumbUrl;
    public int coverResId;
    public int previewResId;
    public long firstInstallTime;
    /**
     * 0 ok, 2 detail request failed, 3 no detail on the server.
     */
    public int status;
    /**
     * Neither the all-argument constructor nor any accessor here covers this field or showAd.
     */
    public long sortOrder;
    public boolean showAd;

    public ThemeModel() {
    }

    /**
     * Parameters map by name onto renamed fields: zhName to appLabel, pluginName to suffix, type
     * to mode, and errorCode to status. For example, passing errorCode 3 makes needsDetail()
     * return true.
     */
    public ThemeModel(Long id, String zhName, String pluginName, String pkgName, String apkPath,
                      String downLoadUrl, String appStoreUrl, int type, boolean selected,
                      boolean installed, boolean isVip, boolean isRecommend, boolean isDefault,
                      String imgUrl, String thumbUrl, int drawableId, int previewDrawableId,
                      long firstInstallTime, int errorCode) {
        this.id = id;
        this.appLabel = zhName;
        this.suffix = pluginName;
        this.packageName = pkgName;
        this.apkPath = apkPath;
        this.downloadUrl = downLoadUrl;
        this.appStoreUrl = appStoreUrl;
        this.mode = type;
        this.isSelected = selected;
        this.installed = installed;
        this.isVip = isVip;
        this.isRecommend = isRecommend;
        this.isDefault = isDefault;
        this.coverUrl = imgUrl;
        this.coverThumbUrl = thumbUrl;
        this.coverResId = drawableId;
        this.previewResId = previewDrawableId;
        this.firstInstallTime = firstInstallTime;
        this.status = errorCode;
    }

    /**
     * Returns the same field as getPluginName.
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * True while the server's detail (cover, VIP flag) is not known for this theme.
     */
    public boolean needsDetail() {
        // Returns false only for status 0 together with a non-empty coverUrl. Status 2 or 3, or a
        // null or empty coverUrl, gives true.
        return status != 0 || TextUtils.isEmpty(coverUrl);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The zhName column is backed by appLabel.
     */
    public String getZhName() {
        return appLabel;
    }

    public void setZhName(String zhName) {
        this.appLabel = zhName;
    }

    public String getPluginName() {
        return suffix;
    }

    public void setPluginName(String pluginName) {
        this.suffix = pluginName;
    }

    public String getPkgName() {
        return packageName;
    }

    public void setPkgName(String pkgName) {
        this.packageName = pkgName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getDownLoadUrl() {
        return downloadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downloadUrl = downLoadUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public int getType() {
        return mode;
    }

    public void setType(int type) {
        this.mode = type;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean getInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The imgUrl and thumbUrl columns are backed by coverUrl and coverThumbUrl. Setting imgUrl to
     * null or empty makes needsDetail return true.
     */
    public String getImgUrl() {
        return coverUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.coverUrl = imgUrl;
    }

    public String getThumbUrl() {
        return coverThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.coverThumbUrl = thumbUrl;
    }

    public int getDrawableId() {
        return coverResId;
    }

    public void setDrawableId(int drawableId) {
        this.coverResId = drawableId;
    }

    public int getPreviewDrawableId() {
        return previewResId;
    }

    public void setPreviewDrawableId(int previewDrawableId) {
        this.previewResId = previewDrawableId;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    /**
     * The errorCode column is backed by status, the value needsDetail compares with 0.
     */
    public int getErrorCode() {
        return status;
    }

    public void setErrorCode(int errorCode) {
        this.status = errorCode;
    }
}
