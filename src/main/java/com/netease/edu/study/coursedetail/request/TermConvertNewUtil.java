/*
 * Converts the server's single node tree for a term into the chapter → lesson → unit structure
 * that the chapter list uses. convert copies the term index list unchanged. It then has
 * fillChapters walk the top-level nodes in order. Each node is dispatched on its type: type 1
 * becomes a chapter whose children become lessons, type 2 becomes a lesson wrapped in a made-up
 * chapter, and type 3 becomes one unit wrapped in a made-up lesson and chapter. Made-up ids are
 * derived from the node id plus a fixed offset, and all position numbering lives in local
 * counters, so the class keeps no state between calls.
 */
package com.netease.edu.study.coursedetail.request;

import android.text.TextUtils;

import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.coursedetail.request.result.TermGetChapterResultNew;
import com.netease.edu.study.coursedetail.request.result.TermGetChapterResultNew.NodeMobVo;
import com.netease.edu.study.coursedetail.request.result.TermGetChaptersResult;
import com.netease.edu.study.database.model.ChapterMobVoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 把后台返回的统一节点树转换为章节、课、节结构
 */
public class TermConvertNewUtil {

    /**
     * Builds a fresh TermGetChaptersResult from nodeMobVo, stamping termId on every chapter,
     * lesson and unit it creates. nodeMobVo must not be null, and fillChapters iterates its
     * chapterVoList without a null check, so that list must be present too.
     */
    public static TermGetChaptersResult convert(TermGetChapterResultNew nodeMobVo, long termId){

        TermGetChaptersResult mResult = new TermGetChaptersResult();
        mResult.setTermIndexVoList(nodeMobVo.termIndexVoList);

        List<NodeMobVo> chapterVoList = nodeMobVo.chapterVoList;
        ArrayList<ChapterMobVoImpl> mChapters = new ArrayList<ChapterMobVoImpl>();

        fillChapters(chapterVoList, mChapters, termId);

        mResult.setChapterVoList(mChapters);
        return mResult;
    }

    /**
     * Appends one ChapterMobVoImpl to mChapters for each top-level node of type 1, 2 or 3, in
     * input order. It stops at the first null node.
     */
    private static void fillChapters(List<NodeMobVo> chapterVoList, List<ChapterMobVoImpl> mChapters, long termId) {

        // These counters live outside the loop, so numbering runs across the whole term. For nodes
        // [type 1 with two type-2 children, type 2], the chapters get positions 1 and 2 and the
        // lessons get 1, 2 and 3.
        int position = 1;
        int lessonPosition = 1; // 课序号
        int unitPosition = 1; // 节序号
        for (NodeMobVo chapter : chapterVoList) {
            // A null node ends the whole walk, not just this entry, so any nodes after it are
            // dropped from the result.
            if(null == chapter){
                break;
            }

            // Each top-level node gets its own lesson and unit lists, so nothing leaks from one
            // chapter into the next.
            List<LessonMobVo> mLessonVoList = new ArrayList<LessonMobVo>();
            List<LessonUnitMobVo> mUnitList = new ArrayList<LessonUnitMobVo>();

            switch (chapter.type) {
                /* 单元 */
                case 1:
                    ChapterMobVoImpl chapterMobVo = ChapterMobVoImpl.create();
                    chapterMobVo.setId(chapter.id);
                    chapterMobVo.setTermId(termId);
                    chapterMobVo.setPosition(position++);
                    if (!TextUtils.isEmpty(chapter.name)) {
                        chapterMobVo.setName(chapter.name);
                    }
                    // When data is null, releaseTime, description and draftStatus all stay unset,
                    // even though draftStatus is read from the node itself rather than from data.
                    if (null != chapter.data) {
                        chapterMobVo.setReleaseTime(chapter.data.releaseTime);
                        if (!TextUtils.isEmpty(chapter.data.description)) {
                            chapterMobVo.setDescription(chapter.data.description);
                        }

                        chapterMobVo.setDraftStatus(chapter.draftStatus);
                    }

                    if (chapter.children != null && chapter.children.size() > 0) {
                        // Numbers only the units made from type-3 children in this chapter. It
                        // restarts at 1 for each chapter.
                        int lessonOrUnitPosition = 1;
                        /* 内容或课*/
                        for (NodeMobVo child : chapter.children) {
                            // A null or type-1 child ends the loop, so the remaining siblings of
                            // this chapter are not converted.
                            if (null == child || child.type == 1) {
                                break;
                            }

                            // Every child that reaches this point adds one lesson. A child whose
                            // type is neither 2 nor 3 therefore adds a lesson with no fields set.
                            LessonMobVo mLessonVo = new LessonMobVo();

                            //包含节（unit）的话，就构造成一个节
                            if(child.type == 3){
                                // A unit sitting directly under a chapter gets a made-up lesson
                                // holding just that unit. For child id 42, the lesson id is
                                // 1000000000000042.
                                mUnitList = new ArrayList<LessonUnitMobVo>();

                                mLessonVo.setId(1000000000000000L + child.id);
                                mLessonVo.setChapterId(chapter.id);
                                mLessonVo.setTermId(termId);
                                mLessonVo.setPosition(lessonPosition++);
                                // The made-up lesson takes its name from the enclosing chapter
                                // node, not from the unit.
                                if (!TextUtils.isEmpty(chapter.name)) {
                                    mLessonVo.setName(chapter.name);
                                }

                                LessonUnitMobVo mUnit = new LessonUnitMobVo();
                                mUnit.setId(child.id);
                                mUnit.setTermId(termId);
                                // Uses the same sum as the lesson id above, so the unit points at
                                // its made-up lesson.
                                mUnit.setLessonId(1000000000000000L + child.id);
                                mUnit.setChapterId(chapter.id);
                                if (!TextUtils.isEmpty(child.name)) {
                                    mUnit.setName(child.name);
                                }
                                mUnit.setDraftStatus(child.draftStatus);
                                if (null != child.data) {
                                    mUnit.setContentType(child.data.contentType);
                                    mUnit.setContentId(child.data.contentId);
                                    mUnit.setViewStatus(child.data.viewStatus);
                                    mUnit.setStartTime(child.data.liveStartTime);
                                    mUnit.setFinishedTime(child.data.liveFinishedTime);
                                    mUnit.setContentStatus(child.data.liveStatus);
                                    // The position is assigned only inside the data check, so a
                                    // unit without data neither gets a number nor consumes one.
                                    mUnit.setPosition(lessonOrUnitPosition++);
                                    mUnit.setTargetUrl(child.data.targetUrl);
                                    mUnit.setExternalCourseURL(child.data.externalCourseURL);
                                    if (!TextUtils.isEmpty(child.data.jsonContent)) {
                                        mUnit.setJsonContent(child.data.jsonContent);
                                    }
                                    // The lesson's view privilege comes from its single unit's
                                    // data.
                                    mLessonVo.setViewPriviledge(child.data.viewPriviledge);
                                }
                                mUnitList.add(mUnit);
                                mLessonVo.setUnits(mUnitList);
                            } else if (child.type == 2) {
                                // A lesson node keeps its own id, unlike the made-up lessons,
                                // which get an offset id.
                                mLessonVo.setId(child.id);
                                mLessonVo.setChapterId(chapter.id);
                                mLessonVo.setTermId(termId);
                                mLessonVo.setPosition(lessonPosition++);
                                if (!TextUtils.isEmpty(child.name)) {
                                    mLessonVo.setName(child.name);
                                }

                                if (null != child.data) {
                                    mLessonVo.setReleaseTime(child.data.releaseTime);
                                    if (!TextUtils.isEmpty(child.data.description)) {
                                        mLessonVo.setDescription(child.data.description);
                                    }
                                    mLessonVo.setViewStatus(child.data.viewStatus);
                                }

                                //如果第二层还有节（unit）的话，就构造成一个节
                                if (null != child.children && child.type == 2) {
                                    // Unit numbering restarts at 1 for each lesson.
                                    int lessonUnitPosition = 1;
                                    mUnitList = new ArrayList<LessonUnitMobVo>();
                                    for (NodeMobVo lessonUnit : child.children) {

                                        // A null or type-1 grandchild stops the loop, and every
                                        // later sibling is skipped with it.
                                        if (null == lessonUnit || child.type == 3 || lessonUnit.type == 1) {
                                            break;
                                        }

                                        // 出现了第三层，因此抛弃第三层，只显示两层
                                        if (lessonUnit.type == 2) {
                                            break;
                                        }

                                        LessonUnitMobVo mUnit = new LessonUnitMobVo();
                                        mUnit.setId(lessonUnit.id);
                                        mUnit.setTermId(termId);
                                        mUnit.setLessonId(child.id);
                                        mUnit.setChapterId(chapter.id);
                                        if (!TextUtils.isEmpty(lessonUnit.name)) {
                                            mUnit.setName(lessonUnit.name);
                                        }

                                        if (null != lessonUnit.data) {
                                            mUnit.setContentType(lessonUnit.data.contentType);
                                            mUnit.setContentId(lessonUnit.data.contentId);
                                            mUnit.setViewStatus(lessonUnit.data.viewStatus);
                                            mUnit.setDraftStatus(lessonUnit.draftStatus);
                                            mUnit.setStartTime(lessonUnit.data.liveStartTime);
                                            mUnit.setFinishedTime(lessonUnit.data.liveFinishedTime);
                                            mUnit.setContentStatus(lessonUnit.data.liveStatus);
                                            // As above, only units that carry data receive and use
                                            // up a position number.
                                            mUnit.setPosition(lessonUnitPosition++);
                                            mUnit.setTargetUrl(lessonUnit.data.targetUrl);
                                            mUnit.setExternalCourseURL(lessonUnit.data.externalCourseURL);
                                            if (!TextUtils.isEmpty(lessonUnit.data.jsonContent)) {
                                                mUnit.setJsonContent(lessonUnit.data.jsonContent);
                                            }
                                            // Each unit overwrites the lesson's view privilege, so
                                            // the last unit with data decides it.
                                            mLessonVo.setViewPriviledge(lessonUnit.data.viewPriviledge);
                                        }
                                        mUnitList.add(mUnit);
                                        // The same list is set again on every pass. A lesson with
                                        // no accepted units never has setUnits called.
                                        mLessonVo.setUnits(mUnitList);
                                    }
                                }
                            }
                            // The lesson is added even when none of its units were accepted.
                            mLessonVoList.add(mLessonVo);
                        }
                    }

                    // The quiz list is passed through from the node as is.
                    chapterMobVo.setQuizs(chapter.quizLists);
                    chapterMobVo.setLessons(mLessonVoList);
                    mChapters.add(chapterMobVo);
                    break;
                /* 课 */
                case 2:
                    ChapterMobVoImpl extraChapterMobVo = ChapterMobVoImpl.create();
                    // A lesson at the top level gets a made-up chapter whose id is
                    // 2000000000000000 plus the node id. For id 7 that is 2000000000000007, and
                    // the lesson's chapterId below uses the same sum.
                    extraChapterMobVo.setId(2000000000000000L + chapter.id);
                    extraChapterMobVo.setTermId(termId);
                    extraChapterMobVo.setPosition(position++);

                    LessonMobVo mLessonVo = new LessonMobVo();
                    mLessonVo.setId(chapter.id);
                    mLessonVo.setTermId(termId);
                    mLessonVo.setChapterId(2000000000000000L + chapter.id);
                    // Continues the term-wide lesson counter, so this lesson follows any lessons
                    // from earlier chapters.
                    mLessonVo.setPosition(lessonPosition++);
                    if (!TextUtils.isEmpty(chapter.name)) {
                        mLessonVo.setName(chapter.name);
                    }
                    if (null != chapter.data) {
                        // The release time goes to both the made-up chapter and the lesson. The
                        // chapter gets no name or description.
                        extraChapterMobVo.setReleaseTime(chapter.data.releaseTime);
                        mLessonVo.setReleaseTime(chapter.data.releaseTime);
                        if (!TextUtils.isEmpty(chapter.data.description)) {
                            mLessonVo.setDescription(chapter.data.description);
                        }
                        mLessonVo.setViewStatus(chapter.data.viewStatus);
                    }

                    if (null != chapter.children && chapter.children.size() > 0) {
                        // Numbers this lesson's units from 1. Only units with data take a number.
                        int unitOrLiveOrTest = 1;
                        /* 节 */
                        for (NodeMobVo child : chapter.children) {
                            // Only unit-like children are taken. The first null, type-1 or type-2
                            // child stops the loop.
                            if (null == child || child.type == 1 || child.type == 2) {
                                break;
                            }

                            LessonUnitMobVo mUnitVo = new LessonUnitMobVo();
                            mUnitVo.setId(child.id);
                            mUnitVo.setTermId(termId);
                            mUnitVo.setChapterId(2000000000000000L + chapter.id);
                            mUnitVo.setLessonId(chapter.id);
                            if (!TextUtils.isEmpty(child.name)) {
                                mUnitVo.setName(child.name);
                            }

                            if (null != child.data) {
                                mUnitVo.setContentType(child.data.contentType);
                                mUnitVo.setContentId(child.data.contentId);
                                mUnitVo.setViewStatus(child.data.viewStatus);
                                mUnitVo.setDraftStatus(child.draftStatus);
                                mUnitVo.setStartTime(child.data.liveStartTime);
                                mUnitVo.setFinishedTime(child.data.liveFinishedTime);
                                mUnitVo.setContentStatus(child.data.liveStatus);
                                mUnitVo.setPosition(unitOrLiveOrTest++);
                                mUnitVo.setTargetUrl(child.data.targetUrl);
                                mUnitVo.setExternalCourseURL(child.data.externalCourseURL);
                                if (!TextUtils.isEmpty(child.data.jsonContent)) {
                                    mUnitVo.setJsonContent(child.data.jsonContent);
                                }
                                // The last child with data decides the lesson's view privilege.
                                mLessonVo.setViewPriviledge(child.data.viewPriviledge);
                            }
                            mUnitList.add(mUnitVo);
                        }
                    }

                    // This is the per-node list created before the switch, so a lesson with no
                    // accepted children gets an empty list.
                    mLessonVo.setUnits(mUnitList);
                    mLessonVoList.add(mLessonVo);

                    extraChapterMobVo.setLessons(mLessonVoList);

                    mChapters.add(extraChapterMobVo);
                    break;
                /* 额外课*/
                case 3:
                    // A standalone unit is wrapped twice. For node id 5, the chapter id is
                    // 2000000000000005, the lesson id is 1000000000000005 and the unit keeps id 5.
                    ChapterMobVoImpl extraLessonChapterMobVo = ChapterMobVoImpl.create();
                    extraLessonChapterMobVo.setId(2000000000000000L + chapter.id);
                    extraLessonChapterMobVo.setTermId(termId);
                    extraLessonChapterMobVo.setPosition(position++);

                    LessonMobVo extraLessonMobVo = new LessonMobVo();
                    extraLessonMobVo.setId(1000000000000000L + chapter.id);
                    extraLessonMobVo.setTermId(termId);
                    extraLessonMobVo.setChapterId(2000000000000000L + chapter.id);
                    extraLessonMobVo.setPosition(lessonPosition++);
                    if (null != chapter.data) {
                        // The external course URL is set on both the made-up lesson and the unit.
                        extraLessonMobVo.setExternalCourseURL(chapter.data.externalCourseURL);
                    }

                    LessonUnitMobVo extraUnitMobVo = new LessonUnitMobVo();
                    extraUnitMobVo.setId(chapter.id);
                    extraUnitMobVo.setTermId(termId);
                    extraUnitMobVo.setChapterId(2000000000000000L + chapter.id);
                    extraUnitMobVo.setLessonId(1000000000000000L + chapter.id);
                    if (!TextUtils.isEmpty(chapter.name)) {
                        extraUnitMobVo.setName(chapter.name);
                    }

                    if (null != chapter.data) {
                        extraLessonChapterMobVo.setReleaseTime(chapter.data.releaseTime);
                        extraLessonMobVo.setReleaseTime(chapter.data.releaseTime);

                        extraUnitMobVo.setContentType(chapter.data.contentType);
                        extraUnitMobVo.setContentId(chapter.data.contentId);
                        extraUnitMobVo.setViewStatus(chapter.data.viewStatus);
                        extraUnitMobVo.setDraftStatus(chapter.draftStatus);
                        extraUnitMobVo.setStartTime(chapter.data.liveStartTime);
                        extraUnitMobVo.setFinishedTime(chapter.data.liveFinishedTime);
                        extraUnitMobVo.setContentStatus(chapter.data.liveStatus);
                        // unitPosition is shared by all top-level type-3 nodes and never resets,
                        // so three of them get 1, 2 and 3 even when chapters sit between them. It
                        // advances only when data is present.
                        extraUnitMobVo.setPosition(unitPosition++);
                        extraUnitMobVo.setTargetUrl(chapter.data.targetUrl);
                        extraUnitMobVo.setExternalCourseURL(chapter.data.externalCourseURL);
                        if (!TextUtils.isEmpty(chapter.data.jsonContent)) {
                            extraUnitMobVo.setJsonContent(chapter.data.jsonContent);
                        }
                        extraLessonMobVo.setViewPriviledge(chapter.data.viewPriviledge);
                    }
                    mUnitList.add(extraUnitMobVo);
                    extraLessonMobVo.setUnits(mUnitList);
                    mLessonVoList.add(extraLessonMobVo);
                    extraLessonChapterMobVo.setLessons(mLessonVoList);

                    mChapters.add(extraLessonChapterMobVo);
                    break;
                // Nodes of any other type are skipped without advancing any counter.
                default:
                    break;
            }
        }
    }
}
