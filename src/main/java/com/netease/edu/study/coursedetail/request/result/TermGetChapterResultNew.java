/*
 * Describes a term's chapter tree as public nodes with nested children, plus a list of sub-term
 * indexes. Validation looks only at the two top-level lists, and each may be null. Each node's
 * content sits in a data object holding ids, times, links and status codes.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.ChapterQuizMobVo;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

public class TermGetChapterResultNew implements LegalModel {

    /**
     * Root nodes of the tree. Each node holds its own children list.
     */
    public List<NodeMobVo> chapterVoList;

    public List<SubTermIndexMobVoImpl> termIndexVoList;



    @Override
    public boolean check() {
        // Nodes always pass their own check, so this validates list contents only as far as the
        // list check goes.
        return (chapterVoList == null || DataCheckUtils.checkList(chapterVoList))
                && (termIndexVoList == null || DataCheckUtils.checkList(termIndexVoList));
    }

    /*Node对象中数据*/
    public class InfoData implements LegalModel {
        /**
         * Boxed, so it is null when the content id is absent.
         */
        public Long contentId;
        public String description;
        public long liveStartTime;
        public long liveFinishedTime;
        public String externalCourseURL;
        public String jsonContent;
        public long termId;
        //内容状态
        public int contentStatus;
        //发布时间
        public long releaseTime;
        public int viewPriviledge;
        //观看状态
        public int viewStatus;
        //目标链接url
        public String targetUrl;
        //直播状态
        public int liveStatus;
        //内容类型
        public int contentType;

        @Override
        public boolean check() {
            return true;
        }
    }

    /*章节内容资源*/
    public class NodeMobVo implements LegalModel {
        //节点类型
        public int type;
        public List<ChapterQuizMobVo> quizLists;
        public long id;
        public String name;
        /**
         * Child nodes of the same type. The field is null or empty for a leaf.
         */
        public List<NodeMobVo> children;
        public int draftStatus;
        /**
         * Content of this node. It may be null.
         */
        public InfoData data;

        @Override
        public boolean check() {
            // Accepts any node, so children and data are not validated here.
            return true;
        }
    }


}
