/*
 * Implements Attachment as a plain value whose private fields are written only by the nested
 * CREATOR builder, which nested-class access allows. The builder creates one instance up front.
 * Each setter writes one field on that instance and returns the builder for chaining, and build
 * returns that same instance rather than a copy.
 */
package com.netease.edu.model.question.answer.impl;

import com.netease.edu.model.question.answer.Attachment;

/**
 * 文件附件
 */
public class FileAttachmentImpl implements Attachment {

    private long id;
    private String name;
    private int type;
    private long size;
    private String nosKey;
    private String nosBucket;
    private String url;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getNosKey() {
        return nosKey;
    }

    @Override
    public String getNosBucket() {
        return nosBucket;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public static class CREATOR {
        private FileAttachmentImpl attachment = new FileAttachmentImpl();

        public CREATOR setId(long id) {
            attachment.id = id;
            return this;
        }

        public CREATOR setName(String name) {
            attachment.name = name;
            return this;
        }

        public CREATOR setType(int type) {
            attachment.type = type;
            return this;
        }

        public CREATOR setSize(long size) {
            attachment.size = size;
            return this;
        }

        public CREATOR setNosKey(String nosKey) {
            attachment.nosKey = nosKey;
            return this;
        }

        public CREATOR setNosBucket(String nosBucket) {
            attachment.nosBucket = nosBucket;
            return this;
        }

        public CREATOR setUrl(String url) {
            attachment.url = url;
            return this;
        }

        /**
         * Calling a setter after build, or calling build twice, changes or returns the one shared
         * instance, so each attachment needs its own CREATOR.
         */
        public Attachment build() {
            return attachment;
        }
    }
}
