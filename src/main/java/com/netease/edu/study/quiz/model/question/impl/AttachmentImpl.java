/*
 * Attachment model that copies every field of an attachment DTO at construction and exposes the
 * name as its title, plus the id. The DTO must not be null, because each field is read from it
 * straight away.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.AttachmentDto;
import com.netease.edu.study.quiz.model.question.Attachment;
import com.netease.framework.util.NoProguard;

/**
 * 作业附件实现
 */

public class AttachmentImpl implements Attachment, NoProguard {

    private long id;
    private String name;
    private int position;
    private long gmtCreate;
    private int type;
    private String url;
    private String nosKey;
    private String nosBucket;
    private int draftStatus;


    public AttachmentImpl(AttachmentDto dto) {
        this.id = dto.getId();
        this.name = dto.getName();
        this.position = dto.getPosition();
        this.gmtCreate = dto.getGmtCreate();
        this.type = dto.getType();
        this.url = dto.getUrl();
        this.nosKey = dto.getNosKey();
        this.nosBucket = dto.getNosBucket();
        this.draftStatus = dto.getDraftStatus();
    }


    public String getTitle() {
        return name;
    }

    public long getId() {
        return id;
    }
}
