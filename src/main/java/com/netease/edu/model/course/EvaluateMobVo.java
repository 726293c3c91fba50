/*
 * One course review with its author, score, term and an optional administrator reply, exposed
 * through getters and setters. Text getters turn null into an empty string. equals and hashCode
 * are both built on those null-safe getters, so unset text compares as empty.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

public class EvaluateMobVo implements LegalModel
{
    private long id;

    private String content;

    private String replyContent; // 管理员回复的评论

    private long commentorId;

    private float mark;

    private String nickName;

    private String realName;

    private String headUrl;

    private long termId;

    private String termName;

    private long replyGmtTime;

    private long contentModifiedTime;

    public String getReplyContent()
    {
        // No reply reads as an empty string, so equals treats a missing reply and an explicit
        // empty reply as the same.
        return StringUtil.nullToEmpty(replyContent);
    }

    public void setReplyContent(String replyContent)
    {
        this.replyContent = replyContent;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getContent()
    {
        return StringUtil.nullToEmpty(content);
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public long getCommentorId()
    {
        return commentorId;
    }

    public void setCommentorId(long commentorId)
    {
        this.commentorId = commentorId;
    }

    public float getMark()
    {
        return mark;
    }

    public void setMark(float mark)
    {
        this.mark = mark;
    }

    public String getNickName()
    {
        return StringUtil.nullToEmpty(nickName);
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * realName has a getter but no setter, unlike the other text fields.
     */
    public String getRealName()
    {
        return StringUtil.nullToEmpty(realName);
    }

    public String getHeadUrl()
    {
        return StringUtil.nullToEmpty(headUrl);
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public long getTermId()
    {
        return termId;
    }

    public void setTermId(long termId)
    {
        this.termId = termId;
    }

    public String getTermName()
    {
        return StringUtil.nullToEmpty(termName);
    }

    public void setTermName(String termName)
    {
        this.termName = termName;
    }

    public long getReplyGmtTime()
    {
        return replyGmtTime;
    }

    public void setReplyGmtTime(long replyGmtTime)
    {
        this.replyGmtTime = replyGmtTime;
    }

    public long getContentModifiedTime()
    {
        return contentModifiedTime;
    }

    public void setContentModifiedTime(long modifiedTime)
    {
        this.contentModifiedTime = modifiedTime;
    }

    @Override
    public boolean check()
    {
        return true;
    }

    @Override
    public int hashCode()
    {
        // Adds the content's hash to the id and truncates the long sum to int: empty content (hash
        // 0) with id 5 gives 5. Equal reviews share id and content, so their hashes match.
        return (int)(getContent().hashCode() + id);
    }

    @Override
    public boolean equals(Object o)
    {
        // The same reference is equal at once; null and non-review objects fail the instanceof
        // test.
        if (this == o) {
            return true;
        }
        else if (! (o instanceof EvaluateMobVo)) {
            return false;
        }
        else {
            EvaluateMobVo temp = (EvaluateMobVo)o;

            // The fields compared are id, term id, modification time, commenter, content, reply,
            // nickname and head url. Mark, realName, termName and replyGmtTime are ignored, so
            // reviews that differ only there count as equal.
            if (this.id != temp.id)
                return false;
            else if (this.termId != temp.termId)
                return false;
            else if (this.contentModifiedTime != temp.contentModifiedTime)
                return false;
            else if (this.commentorId != temp.commentorId)
                return false;
            else if (!getContent().equals(temp.getContent()))
                return false;
            else if (!getReplyContent().equals(temp.getReplyContent()))
                return false;
            else if (!getNickName().equals(temp.getNickName()))
                return false;
            else if (!getHeadUrl().equals(temp.getHeadUrl()))
                return false;
        }
        return true;
    }
}
