/*
 * Simple mutable record of one hidden file: a timestamp, the file name, its path, the directory it
 * belongs to, and an int type. The five-argument constructor sets those fields in one call, while
 * the empty constructor leaves the strings null and the numbers 0 for the setters to fill. Unlike
 * FileHideInfo it does not implement Serializable.
 */
package com.talrobex.superlock.entity;

/**
 * 已隐藏文件的记录
 */

public class FileHideRecord {
    //时间戳
    private long timestamp;
    //文件名
    private String name ;

    //文件路径
    private String path;

    //文件所属目录
    private String dir;

    private String tag;

    //类型
    private int type;



    public FileHideRecord(long timestamp, String name, String path, String dir,int type) {
        this.timestamp = timestamp;
        this.name = name;
        this.path = path;
        this.dir = dir;
        this.type=type;
    }

    public FileHideRecord() {
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
