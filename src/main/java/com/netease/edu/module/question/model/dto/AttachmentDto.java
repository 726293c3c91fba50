/*
 * Holds one attachment's metadata: id, name, type, size, storage key and bucket, URL, position and
 * draft state. It builds these DTOs from domain Attachment models; BasicQuestionDto converts them
 * back into Attachment objects.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.edu.model.question.answer.Attachment;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

public class AttachmentDto implements LegalModel {
    private long id;
    private String name;
    private int type;
    private long size;
    private String nosKey;
    private String nosBucket;
    private String url;
    private int position;
    private int draftStatus;

    public AttachmentDto() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getNosKey() {
        return nosKey;
    }

    public String getNosBucket() {
        return nosBucket;
    }

    public int getDraftStatus() {
        return draftStatus;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean check() {
        return true;
    }

    /**
     * Copies id, name, type, storage key and bucket, size and URL one-for-one, keeping input
     * order, into a new list. Position and draftStatus are not copied and stay 0. An empty input
     * gives an empty list.
     */
    public  static List<AttachmentDto> convertFromModels(List<Attachment> models) {
        List<AttachmentDto> dtos = new ArrayList<AttachmentDto>();
        for (Attachment model : models) {
            AttachmentDto dto = new AttachmentDto();
            dto.id = model.getId();
            dto.name = model.getName();
            dto.type = model.getType();
            dto.nosKey = model.getNosKey();
            dto.nosBucket = model.getNosBucket();
            dto.size = model.getSize();
            dto.url = model.getUrl();

            dtos.add(dto);
        }

        return dtos;
    }
}
