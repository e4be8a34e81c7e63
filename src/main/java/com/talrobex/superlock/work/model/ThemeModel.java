package com.talrobex.superlock.work.model;

/**
 * 主题（greenDAO实体，表THEME_MODEL，见ThemeModelDao）
 */
public class ThemeModel {

    private Long id;
    private String zhName;
    private String pluginName;
    private String pkgName;
    private String apkPath;
    private String downLoadUrl;
    private String appStoreUrl;
    private int type;
    private boolean selected;
    private boolean installed;
    private boolean isVip;
    private boolean isRecommend;
    private boolean isDefault;
    private String imgUrl;
    private String thumbUrl;
    private int drawableId;
    private int previewDrawableId;
    private long firstInstallTime;
    private int errorCode;

    public ThemeModel() {
    }

    public ThemeModel(Long id, String zhName, String pluginName, String pkgName, String apkPath, String downLoadUrl, String appStoreUrl, int type, boolean selected, boolean installed, boolean isVip, boolean isRecommend, boolean isDefault, String imgUrl, String thumbUrl, int drawableId, int previewDrawableId, long firstInstallTime, int errorCode) {
        this.id = id;
        this.zhName = zhName;
        this.pluginName = pluginName;
        this.pkgName = pkgName;
        this.apkPath = apkPath;
        this.downLoadUrl = downLoadUrl;
        this.appStoreUrl = appStoreUrl;
        this.type = type;
        this.selected = selected;
        this.installed = installed;
        this.isVip = isVip;
        this.isRecommend = isRecommend;
        this.isDefault = isDefault;
        this.imgUrl = imgUrl;
        this.thumbUrl = thumbUrl;
        this.drawableId = drawableId;
        this.previewDrawableId = previewDrawableId;
        this.firstInstallTime = firstInstallTime;
        this.errorCode = errorCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getPreviewDrawableId() {
        return previewDrawableId;
    }

    public void setPreviewDrawableId(int previewDrawableId) {
        this.previewDrawableId = previewDrawableId;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
