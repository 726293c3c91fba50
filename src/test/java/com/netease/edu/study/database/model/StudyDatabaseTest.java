/*
 * Tests the study database's stored models against a real database under Robolectric. Before each
 * test, openDatabase opens a helper and builds a DatabaseModuleImpl whose config hands out
 * sessions on it; after each test, closeDatabase closes the helper and clears DatabaseInstance's
 * helper. The tests call only the static save, query, load and delete methods of the Impl and Po
 * classes, which are never given the database as an argument. Each test checks which key fields a
 * lookup matches on, and that saving a record whose keys are already stored updates that row
 * instead of adding one.
 */
package com.netease.edu.study.database.model;

import android.util.Pair;

import com.google.gson.Gson;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StudyDatabaseTest {

    private StudyGreenDaoHelper helper;

    @Before
    public void openDatabase() {
        // The helper is kept in a field so that closeDatabase can close it; the DaoMaster is built
        // on its writable database.
        helper = new StudyGreenDaoHelper(RuntimeEnvironment.getApplication(), "netease_cloud_study.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        // The module object is not stored. The static methods under test find the database without
        // being handed it, and closeDatabase resets DatabaseInstance's helper to null after every
        // test.
        new DatabaseModuleImpl(new IDatabaseConfig() {
            // 每次取新会话：没有实体缓存，读到的都来自数据库
            @Override
            public DaoSession getDaoSeesion() {
                return master.newSession();
            }

            @Override
            public String getTokenDes3EntryptKey() {
                return "";
            }

            @Override
            public String getAbsoluteDownloadPath(String staticName, int moduleType) {
                // For a staticName of "x", this gives "x/download/".
                return staticName + "/download/";
            }
        });
    }

    @After
    public void closeDatabase() {
        // The helper is closed first and DatabaseInstance's helper is then nulled, so a later test
        // cannot use a database that this test has already closed.
        helper.close();
        DatabaseInstance.getInstance().setDatabaseHelper(null);
    }

    /**
     * The course id is always 11, the content id is unitId + 100, and the title is "课时" followed
     * by the unit id; unit 44 gives content id 144 and title 课时44.
     */
    private static CourseDownloadItem buildItem(int courseType, long termId, long lessonId, long unitId, int fileType) {
        return new CourseDownloadItemImpl.Builder().setCourseType(courseType).setCourseId(11).setTermId(termId)
                .setLessonId(lessonId).setUnitId(unitId).setContentId(unitId + 100).setTitle("课时" + unitId)
                .setFileName("file_0").setFileType(fileType).build();
    }

    @Test
    public void downloadItemSavedThroughDatabaseReadsBack() {
        CourseDownloadItem item = buildItem(1, 22, 33, 44, 2);
        assertTrue(item.save());

        // The lookup uses course type 1, course 11, unit 44 and file type 2, the same values
        // buildItem was given.
        CourseDownloadItem loaded = CourseDownloadItemImpl.queryItem(1, 11, 44, 2);
        assertEquals(item.getId(), loaded.getId());
        assertEquals("课时44", loaded.getTitle());
        assertEquals("file_2", loaded.getFileName());
        // The term id 22 survives the round trip through the database.
        assertEquals(22, loaded.getTermIdLong());
    }

    @Test
    public void downloadItemQueriesMatchCourseTypeResourceAndFileType() {
        CourseDownloadItem video = buildItem(1, 22, 33, 44, 2);
        video.save();
        buildItem(1, 23, 34, 45, 0).save();
        CourseDownloadItem lessonPdf = buildItem(2, 22, 36, 47, 0);
        lessonPdf.save();

        // 非 0 课程类型按单元匹配，0 类型按课时匹配
        assertEquals(video.getId(), CourseDownloadItemImpl.queryItem(1, 11, 44).getId());
        // Type 1 matches by unit, so lesson id 33 finds nothing, even though the stored item has
        // that lesson.
        assertNull(CourseDownloadItemImpl.queryItem(1, 11, 33));
        // The file type must match too: the stored item has 2 and the query asks for 0.
        assertNull(CourseDownloadItemImpl.queryItem(1, 11, 44, 0));
        // The course type is part of the key; the only type-2 record has unit 47, so unit 44 finds
        // none.
        assertNull(CourseDownloadItemImpl.queryItem(2, 11, 44));
        assertEquals(video.getId(), CourseDownloadItemImpl.queryItemWithTermId(1, 22, 44, 2).getId());
        // With the term id in the key, term 23 misses the item stored under term 22.
        assertNull(CourseDownloadItemImpl.queryItemWithTermId(1, 23, 44, 2));
        // Only the item saved with term 23 and unit 45 belongs to that term.
        assertEquals(1, CourseDownloadItemImpl.doLoadAll(1, "11", 23).size());

        // 再次保存只更新原记录
        video.setStatus(3);
        video.save();
        assertEquals(3, CourseDownloadItemImpl.queryItem(1, 11, 44).getStatusInt());
        // Three distinct items plus one re-save still leave three rows.
        assertEquals(3, CourseDownloadItemImpl.doQueryAll().size());

        // Deleting two of the three items leaves the one with unit 45.
        CourseDownloadItemImpl.deleteItems(Arrays.asList(video, lessonPdf));
        List<CourseDownloadItem> left = CourseDownloadItemImpl.doQueryAll();
        assertEquals(1, left.size());
        assertEquals(45, left.get(0).getUnitIdLong());
        CourseDownloadItemImpl.clear();
        assertTrue(CourseDownloadItemImpl.doQueryAll().isEmpty());
    }

    @Test
    public void downloadItemBuiltAgainForAStoredUnitUpdatesItsRecord() {
        // The second item is a new object with the same keys, so the match on key fields, not on
        // the object's own id, turns its save into an update: one row, with status 16.
        buildItem(2, 22, 33, 44, 0).save();
        CourseDownloadItem again = buildItem(2, 22, 33, 44, 0);
        again.setStatus(16);
        again.save();

        List<CourseDownloadItem> all = CourseDownloadItemImpl.doQueryAll();
        assertEquals(1, all.size());
        assertEquals(16, all.get(0).getStatusInt());
    }

    @Test
    public void learnRecordUnitsLookUpByUnitAndTerm() {
        // The arguments are term, unit, then a value that decides the last unit: unit 2 with 300
        // beats unit 1 with 100, and unit 3 belongs to term 6.
        LearnRecordUnitImpl.save(5, 1, 100);
        LearnRecordUnitImpl.save(5, 2, 300);
        LearnRecordUnitImpl.save(6, 3, 200);

        assertEquals(5, LearnRecordUnitImpl.load(1).getTermIdLong());
        assertEquals(2, LearnRecordUnitImpl.loadAllInTerm(5).size());
        assertEquals(2, LearnRecordUnitImpl.loadLastUnit(5).getUnitIdLong());

        // 同一学期同一单元再次保存是更新，最近学习的单元随之改变
        LearnRecordUnitImpl.save(5, 1, 400);
        // Term 5 still has two rows; unit 1 now carries 400, the largest value, so it becomes the
        // last unit.
        assertEquals(2, LearnRecordUnitImpl.loadAllInTerm(5).size());
        assertEquals(1, LearnRecordUnitImpl.loadLastUnit(5).getUnitIdLong());

        // delete takes a term id: both term-5 units go, and the term-6 unit 3 stays.
        LearnRecordUnitImpl.delete(5);
        assertEquals(0, LearnRecordUnitImpl.loadAllInTerm(5).size());
        assertNull(LearnRecordUnitImpl.load(1));
        assertEquals(6, LearnRecordUnitImpl.load(3).getTermIdLong());
    }

    @Test
    public void learnRecordTermsLookUpByTermAndComponentTerm() {
        // The value create returns has to be cast to reach setRefComponentCidAndTid.
        LearnRecordTermImpl sub = (LearnRecordTermImpl) LearnRecordTermImpl.create();
        sub.setTermId(8);
        sub.setRefComponentCidAndTid(new Pair<Long, Long>(70L, 80L));
        sub.save();
        LearnRecordTermImpl again = (LearnRecordTermImpl) LearnRecordTermImpl.create();
        again.setTermId(8);
        again.setLastLearnUnitId(99);
        again.setRefComponentCidAndTid(new Pair<Long, Long>(70L, 80L));
        // This is term 8 again, so the save updates the first record instead of adding another.
        again.save();

        assertEquals(99, LearnRecordTermImpl.load(8).getLastLearnUnitIdLong());
        // Sub-term records are found by the second value of the component pair, 80, not by the
        // record's own term id, 8.
        assertEquals(1, LearnRecordTermImpl.loadSubTermLearnRecords(80).size());
        assertTrue(LearnRecordTermImpl.loadSubTermLearnRecords(8).isEmpty());

        LearnRecordTermImpl.delete(8);
        assertNull(LearnRecordTermImpl.load(8));
    }

    @Test
    public void learnTimeRecordsLoadAndClearPerUser() {
        // Two records are saved for u1 and one for u2, with unit ids 1, 2 and 3.
        new LearnRecordSubmitPo(record("u1", 1)).save();
        new LearnRecordSubmitPo(record("u1", 2)).save();
        new LearnRecordSubmitPo(record("u2", 3)).save();

        assertEquals(2, LearnRecordSubmitPo.loadAll("u1").size());
        assertEquals(3, LearnRecordSubmitPo.loadAll("").size());

        LearnRecordSubmitPo.clear("u1");
        // After clear, loadAll for that user gives null rather than an empty list.
        assertNull(LearnRecordSubmitPo.loadAll("u1"));
        // u2's record is untouched and still converts back to a DTO with unit id 3.
        assertEquals(3, LearnRecordSubmitPo.loadAll("u2").get(0).convertToDto().getUnitId());
        LearnRecordSubmitPo.clear(null);
        // Both calls accept a null uid, and the test expects loadAll(null) to give null after
        // clear(null).
        assertNull(LearnRecordSubmitPo.loadAll(null));
    }

    /**
     * Only the uid and the fourth constructor argument, the unit id, vary between records.
     */
    private static LearnRecordSubmitDto record(String uid, long unitId) {
        LearnRecordSubmitDto dto = new LearnRecordSubmitDto(1, 9, 1, unitId, 1000, 2000);
        dto.setUid(uid);
        return dto;
    }

    @Test
    public void chaptersAndEnrolledTermsLookUpByTheirKeys() {
        // Chapter 31 is saved twice, the second time renamed, so term 7 ends up with two chapters.
        chapter(31, 2).save();
        chapter(30, 1).save();
        ChapterMobVoImpl renamed = chapter(31, 2);
        renamed.setName("第二章");
        renamed.save();

        List<ChapterMobVo> chapters = ChapterMobVoImpl.doLoadList(7);
        assertEquals(2, chapters.size());
        // Chapter 30 was saved second but has position 1 and comes first; it also has the lower
        // id.
        assertEquals(30, chapters.get(0).getIdLong());
        assertEquals("第二章", ChapterMobVoImpl.doLoad(31).getName());

        Gson gson = new Gson();
        // Gson builds the object from JSON, so only id and isEnroll are set.
        MyCourseTermIndexMobPo enrolled = gson.fromJson("{\"id\":41,\"isEnroll\":true}", MyCourseTermIndexMobPo.class);
        enrolled.save();
        gson.fromJson("{\"id\":42,\"isEnroll\":false}", MyCourseTermIndexMobPo.class).save();
        // Only enrolled terms are loaded: 41, but not 42.
        List<TermIndexMobVo> terms = MyCourseTermIndexMobPo.doLoadTerms();
        assertEquals(1, terms.size());
        assertEquals(41, terms.get(0).getIdLong());
        MyCourseTermIndexMobPo.deleteItems(Arrays.<TermIndexMobVo>asList(enrolled));
        // After the delete, doLoad finds nothing for id 41.
        assertNull(MyCourseTermIndexMobPo.doLoad(41));
    }

    /**
     * Every chapter belongs to term 7, the term that doLoadList reads back.
     */
    private static ChapterMobVoImpl chapter(long id, int position) {
        ChapterMobVoImpl chapter = ChapterMobVoImpl.create();
        chapter.setId(id);
        chapter.setTermId(7L);
        chapter.setPosition(position);
        return chapter;
    }
}
