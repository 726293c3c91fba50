/*
 * Mutable record of one download on the download side. It holds ids, url, directory, file name, a
 * status code, bytes so far and total, and a connection count, all exposed through plain getters
 * and setters. Until a setter is called each field keeps its Java default, so a fresh model has
 * status 0 and null strings. Both snapshot classes copy id, status, soFar and total from it.
 */
package com.netease.edu.filedownload.model.internal;

/**
 * 一条下载记录。status：0 新建/已清除、1 等待、2 开始、3 已连接、4 下载中、5 重试、6 暂停、7 完成、-1 出错
 */
public class FileDownloadModel {

    private int id;
    private int groupId;
    private String url;
    private String path;
    private String fileName;
    /**
     * Holds a value from the status scale in the class comment; a new model starts at 0.
     */
    private byte status;
    private long soFar;
    private long total;
    private int connectionCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public long getSoFar() {
        return soFar;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }
}
