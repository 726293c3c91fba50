/*
 * Plain entity that holds one row of the GDATTACHMENT table: a nullable Long id plus six string
 * columns, all of which can be set after construction. GDAttachmentDao fills it through the full
 * constructor or the setters and writes it back through the getters.
 */
package com.netease.edu.module.question.db.greendao;

/**
 * Entity mapped to table "GDATTACHMENT".
 */
public class GDAttachment {

    /**
     * The id stays null until the entity is inserted, and then GDAttachmentDao's
     * updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String url;
    private String name;
    private String localPath;
    /**
     * Kept as a String and stored as TEXT, so no numeric parsing happens here.
     */
    private String size;
    private String key;
    private String gdExtra;

    /**
     * Leaves every field null. The readEntity overload that fills an existing entity uses the
     * setters instead.
     */
    public GDAttachment() {
    }

    public GDAttachment(Long id, String url, String name, String localPath, String size, String key, String gdExtra) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.localPath = localPath;
        this.size = size;
        this.key = key;
        this.gdExtra = gdExtra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGdExtra() {
        return gdExtra;
    }

    public void setGdExtra(String gdExtra) {
        this.gdExtra = gdExtra;
    }

}
