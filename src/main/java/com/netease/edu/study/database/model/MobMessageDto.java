/*
 * Wraps the greenDAO message row with link-type and message-type constants, a read flag, a check
 * of whether the message's link type is supported, and persistence helpers. save() updates the row
 * with the same id or inserts a new one; doLoad and doLoadAll copy rows into new objects through
 * the private constructor, and clear() deletes every row. The title and richContent fields are
 * plain fields of this class and are not filled by the copy constructor, so loaded messages have
 * them null until set.
 */
package com.netease.edu.study.database.model;

import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDMobMessageDto;
import com.netease.edu.study.database.greendao.GDMobMessageDtoDao;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MobMessageDto extends GDMobMessageDto implements ISavable, LegalModel {
    /**
     * 带链接的消息
     */
    public static final int LINK_TYPE_MESSAGE = 2;
    public static final int LINK_TYPE_URL = 3;
    /**
     * 消息列表
     */
    public static final int LINK_TYPE_MESSAGE_LIST = 4;

    /**
     * 不带链接,纯文本
     */
    public static final int LINK_TYPE_RICH_MESSAGE = 10;

    /**
     * 跳转课程学习页
     */
    public static final int LINK_TYPE_COURSE_LEARN = 20;

    /**
     * 课程相关的消息
     */
    public static final int LINK_TYPE_COURSE = 1;

    public static final int LINK_TYPE_COURSE_ANNOUNCEMENT = 21;

    public static final int LINK_TYPE_YKT_COURSE = 5;
    public static final int LINK_TYPE_YKT_COURSE_INTRO = 6;

    /**
     * 新增公告
     */
    public static final int TYPE_NEW_ANNOUNCEMENT = 551;

    /**
     * 新增课件
     */
    public static final int TYPE_NEW_COURSEWARE = 552;

    public static final int TYPE_YKT_NEW_COURSEWARE = 555;

    /**
     * Neither this nor richContent is among the columns the copy constructor sets.
     */
    private String title;
    private String richContent;

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MobMessageDto() {
    }

    public boolean isReaded() {
        // A missing status counts as unread, just like 0.
        Integer status = super.getStatus();//status为0时表示没读, 其他值表示已读
        return status != null && status != 0;
    }

    public boolean supportRead() {
        // A missing link type is treated as unsupported.
        Integer linkTypeValue = getLinkType();
        if (linkTypeValue == null) {
            return false;
        }
        int linkType = linkTypeValue;
        // Six link types count as supported: course learn, course announcement, the two YKT course
        // types, URL and rich message; the others, including LINK_TYPE_MESSAGE,
        // LINK_TYPE_MESSAGE_LIST and LINK_TYPE_COURSE, return false.
        return linkType == LINK_TYPE_COURSE_LEARN
                || linkType == LINK_TYPE_COURSE_ANNOUNCEMENT
                || linkType == LINK_TYPE_YKT_COURSE
                || linkType == LINK_TYPE_URL
                || linkType == LINK_TYPE_RICH_MESSAGE
                || linkType == LINK_TYPE_YKT_COURSE_INTRO;
    }

    /**
     * Copies the stored columns from a database row, id included, so a later save() updates that
     * same row.
     */
    private MobMessageDto(GDMobMessageDto gmd) {
        setBigType(gmd.getBigType());
        setContent(gmd.getContent());
        setGDEXTRA(gmd.getGDEXTRA());
        setGmtCreate(gmd.getGmtCreate());
        setGmtModified(gmd.getGmtModified());
        setId(gmd.getId());
        setLinkContent(gmd.getLinkContent());
        setLinkType(gmd.getLinkType());
        setMessageBody(gmd.getMessageBody());
        setStatus(gmd.getStatus());
        setType(gmd.getType());

    }

    public static void clear() {
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDMobMessageDtoDao()
                .deleteAll();
    }//end method

    @Override
    public boolean save() {
        // Upsert keyed on the message id: an existing row is overwritten with this object's
        // columns, otherwise the object is inserted. Always returns true.
        GDMobMessageDtoDao gdMobMessageDtoDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDMobMessageDtoDao();
        List<GDMobMessageDto> dbListMobMessageDto = gdMobMessageDtoDao.queryBuilder()
                .where(GDMobMessageDtoDao.Properties.id.eq(getId()))
                .list();

        GDMobMessageDto dbmobMessageDto = null;
        if (dbListMobMessageDto != null && !dbListMobMessageDto.isEmpty()) {
            dbmobMessageDto = dbListMobMessageDto.get(0);
        }

        if (dbmobMessageDto != null) {
            setId(getId());
            gdMobMessageDtoDao.update(this);
        } else {
            gdMobMessageDtoDao.insert(this);
        }

        return true;

    }

    public static MobMessageDto doLoad(long id) {
        // Returns the single row with this id as a new MobMessageDto, or null when there is none.
        List<GDMobMessageDto> dbListMobMessageDto = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDMobMessageDtoDao()
                .queryBuilder()
                .where(GDMobMessageDtoDao.Properties.id.eq(id))
                .limit(1)
                .list();

        MobMessageDto mobMessageDto = null;
        if (dbListMobMessageDto != null && !dbListMobMessageDto.isEmpty()) {
            GDMobMessageDto gmd = dbListMobMessageDto.get(0);
            mobMessageDto = new MobMessageDto(gmd);
        }

        return mobMessageDto;
    }

    public static List<MobMessageDto> doLoadAll() {
        // Returns an empty list, never null, when the table has no rows.
        List<MobMessageDto> ret = new ArrayList<MobMessageDto>();

        List<GDMobMessageDto> dbListMobMessageDto = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion()
                .getGDMobMessageDtoDao()
                .loadAll();
        if (dbListMobMessageDto != null && !dbListMobMessageDto.isEmpty()) {
            for (GDMobMessageDto gmd : dbListMobMessageDto) {
                ret.add(new MobMessageDto(gmd));
            }
        }

        return ret;
    }//end method

    @Override
    public boolean check() {
        // Requires id, both timestamps and link type to be present; status, type and content are
        // not checked.
        return getId() != null
                && getGmtCreate() != null
                && getGmtModified() != null
                && getLinkType() != null;
    }

}//end class
