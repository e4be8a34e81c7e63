/*
 * Holds the metadata of one hidden media file: its original and current path and directory, name
 * and suffix, MIME type, byte size, duration, pixel width and height, an optional rotation and a
 * crop path. It is a plain mutable bean with a full-argument constructor and an empty one.
 * FileHideInfoDao builds instances through the full constructor when reading rows, refreshes
 * existing ones through the setters, and writes them by reading every getter. It implements
 * Serializable, so a whole instance can be turned into a byte stream with its field values.
 */
package com.talrobex.superlock.entity;

import java.io.Serializable;

/**
 * 隐藏文件的信息
 */
public class FileHideInfo implements Serializable {
    /**
     * Fixed serialization version; a serialized instance can be read back only by a class
     * declaring the same value.
     */
    private static final long serialVersionUID = 11L;

    /**
     * 主键ID
     */
    private Long id;

    //文件名
    private String fileName;

    /**
     * 原始文件路径
     */
    private String originalFilePath;

    /**
     * 当前文件路径
     */
    private String currentFilePath;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 文件后缀
     */
    private String fileSuffix;

    /**
     * 原始文件所在目录
     */
    private String originalFileDir;

    /**
     * 当前文件所在目录
     */
    private String currentFileDir;

    /**
     * Boxed so it can be null; the DAO stores a null rotation as SQL NULL in the ROTATE column and
     * reads it back as null rather than 0.
     */
    private Float rotate;
    /**
     * 多媒体类型
     */
    private String dataMimeType;
    /**
     * This and the next three fields are primitives, so they are never null; the DAO maps them to
     * NOT NULL columns, and they stay 0 when the empty constructor is used.
     */
    private long size;
    private long duration;
    private int width;
    private int height;

    /**
     * Nullable; stored in the CROP_PATH column and read back as null when that column is NULL.
     */
    private String cropPath;

    /**
     * Parameter order matches the DAO's column order 0 to 14, which readEntity relies on when it
     * passes cursor values positionally, so reordering parameters must be mirrored there.
     */
    public FileHideInfo(Long id, String fileName, String originalFilePath, String currentFilePath, long updateTime,
            String fileSuffix, String originalFileDir, String currentFileDir, Float rotate, String dataMimeType,
            long size, long duration, int width, int height, String cropPath) {
        this.id = id;
        this.fileName = fileName;
        this.originalFilePath = originalFilePath;
        this.currentFilePath = currentFilePath;
        this.updateTime = updateTime;
        this.fileSuffix = fileSuffix;
        this.originalFileDir = originalFileDir;
        this.currentFileDir = currentFileDir;
        this.rotate = rotate;
        this.dataMimeType = dataMimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.cropPath = cropPath;
    }

    /**
     * Leaves every reference field null, including id, and every primitive field 0 until the
     * setters fill them.
     */
    public FileHideInfo() {
    }

    public String getCropPath() {
        return cropPath;
    }

    public String getCurrentFileDir() {
        return currentFileDir;
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public String getDataMimeType() {
        return dataMimeType;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Null until a row is inserted, when the DAO's updateKeyAfterInsert writes the generated row
     * id here; the DAO's hasKey tests exactly this for null.
     */
    public Long getId() {
        return id;
    }

    public String getOriginalFileDir() {
        return originalFileDir;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public Float getRotate() {
        return rotate;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWidth() {
        return width;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public void setCurrentFileDir(String currentFileDir) {
        this.currentFileDir = currentFileDir;
    }

    public void setCurrentFilePath(String currentFilePath) {
        this.currentFilePath = currentFilePath;
    }

    public void setDataMimeType(String dataMimeType) {
        this.dataMimeType = dataMimeType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOriginalFileDir(String originalFileDir) {
        this.originalFileDir = originalFileDir;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public void setRotate(Float rotate) {
        this.rotate = rotate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Fields appear in declaration order; string fields are wrapped in single quotes, so a null
     * string prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "FileHideInfo{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", originalFilePath='" + originalFilePath + '\'' +
                ", currentFilePath='" + currentFilePath + '\'' +
                ", updateTime=" + updateTime +
                ", fileSuffix='" + fileSuffix + '\'' +
                ", originalFileDir='" + originalFileDir + '\'' +
                ", currentFileDir='" + currentFileDir + '\'' +
                ", rotate=" + rotate +
                ", dataMimeType='" + dataMimeType + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", cropPath='" + cropPath + '\'' +
                '}';
    }
}
