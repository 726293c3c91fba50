/*
 * Holds one row of the GDMOB_MESSAGE_DTO table as a plain mutable bean that GDMobMessageDtoDao
 * reads from and writes to. Each of the eleven fields is boxed so that a SQL NULL round-trips as
 * null. The constructor's parameter order is the column order the DAO uses when it builds an
 * instance from a cursor. The class is marked deprecated.
 */
package com.netease.edu.study.database.greendao;

/**
 * 消息数据表
 */
@Deprecated
public class GDMobMessageDto {

    /**
     * Primary key stored in the "ID" column. If it is null at insert time, the DAO stores the
     * SQLite-assigned row id here afterwards.
     */
    private Long id;
    /**
     * gmtCreate and gmtModified are INTEGER columns read with getLong; this class neither sets nor
     * compares them.
     */
    private Long gmtCreate;
    private Long gmtModified;
    private Integer type;
    private Integer bigType;
    private Integer status;
    private Integer linkType;
    private String content;
    private String linkContent;
    private String messageBody;
    private String GDEXTRA;

    public GDMobMessageDto() {
    }

    /**
     * Positional order must match the DAO's readEntity: id, the two times, four Integer codes,
     * then three Strings and GDEXTRA.
     */
    public GDMobMessageDto(Long id, Long gmtCreate, Long gmtModified, Integer type, Integer bigType, Integer status, Integer linkType, String content, String linkContent, String messageBody, String GDEXTRA) {
        this.id = id;
        this.gmtCreate = gmtCreate;
        this.gmtModified = gmtModified;
        this.type = type;
        this.bigType = bigType;
        this.status = status;
        this.linkType = linkType;
        this.content = content;
        this.linkContent = linkContent;
        this.messageBody = messageBody;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getBigType() {
        return bigType;
    }

    public void setBigType(Integer bigType) {
        this.bigType = bigType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}
