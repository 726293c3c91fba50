/*
 * Holds a course unit's document resource as the server sends it: the page count, the page last
 * read, a download URL with its decrypt key and the last learning timestamp, plus several values
 * that can only be set. The LegalModel check accepts an instance only when the download URL is
 * present, so after validation getDocumentUrl returns a non-empty value.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;

public class UnitDocResourceMobVo implements LegalModel {

    private int numOfPages;

    private int learnTextPage;

    private String nosDownloadUrl;

    private String decryptKey;

    private long lastLearnTime;

    private String filename;

    private String slideTimes;

    private int whRatio;

    private int status;

    private String nosSwfUrl;

    private int indexPage;

    public int getNumOfPages() {
        return numOfPages;
    }

    public int getLearnTextPage() {
        return learnTextPage;
    }

    /**
     * Exposes nosDownloadUrl under another name; it is the same value that check tests.
     */
    public String getDocumentUrl() {
        return nosDownloadUrl;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public long getLastLearnedTimestamp() {
        return lastLearnTime;
    }

    public void setNumOfPages(int numOfPages) {
        this.numOfPages = numOfPages;
    }

    public void setLearnTextPage(int learnTextPage) {
        this.learnTextPage = learnTextPage;
    }

    public void setNosDownloadUrl(String nosDownloadUrl) {
        this.nosDownloadUrl = nosDownloadUrl;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSlideTimes(String slideTimes) {
        this.slideTimes = slideTimes;
    }

    public void setWhRatio(int whRatio) {
        this.whRatio = whRatio;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNosSwfUrl(String nosSwfUrl) {
        this.nosSwfUrl = nosSwfUrl;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    /**
     * Returns false for both a null and an empty download URL, since TextUtils.isEmpty treats them
     * alike; the page counts and the key are not checked.
     */
    @Override
    public boolean check() {
        return !TextUtils.isEmpty(nosDownloadUrl);
    }
}
