/*
 * Exercises SubjectPaperDraftUtil's static store of subjective-answer drafts, keyed by paper id
 * and then by question id. It covers saving, overwriting, removal per question, deletion per
 * paper, clearing everything and the edit timestamp. Every read goes through loadDraftMap's
 * callback via the load helper. The assertions expect that callback to have run before
 * loadDraftMap returns.
 */
package com.netease.edu.study.quiz.util;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class SubjectPaperDraftUtilTest {

    /**
     * Holds the map each load call received, keyed by paper id; a null map from the callback is
     * stored as null.
     */
    private final Map<Long, Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft>> loaded = new HashMap<Long, Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft>>();

    @Test
    public void draftsAreKeptPerPaperAndQuestionUntilRemoved() {
        SubjectPaperDraftUtil.saveDraft(61L, 201L, "第一稿");
        SubjectPaperDraftUtil.saveDraft(61L, 202L, "另一题");
        // This second save for paper 61, question 201 replaces the first, so the paper keeps two
        // entries, not three.
        SubjectPaperDraftUtil.saveDraft(61L, 201L, "第二稿");
        SubjectPaperDraftUtil.saveDraft(62L, 301L, "别的试卷");
        // 重新读盘也在
        SubjectPaperDraftUtil.flushDrafts();
        assertEquals("第二稿", load(61L).get(201L).getDraftContent());
        assertEquals(2, load(61L).size());

        // 空内容即删除该题草稿；交卷看成绩后整张试卷的草稿清掉
        SubjectPaperDraftUtil.saveDraft(61L, 202L, "");
        // Saving empty content for question 202 removed its entry, leaving only question 201.
        assertEquals(1, load(61L).size());
        SubjectPaperDraftUtil.removeDraft(61L, 201L);
        // Removing the last question leaves no map at all for the paper, so load returns null
        // rather than an empty map.
        assertNull(load(61L));
        SubjectPaperDraftUtil.deleteDraft(62L);
        assertNull(load(62L));

        SubjectPaperDraftUtil.saveDraft(63L, 401L, "草稿");
        // clearAllDrafts drops the drafts of every paper, including paper 63 saved just before.
        SubjectPaperDraftUtil.clearAllDrafts();
        assertTrue(load(63L) == null);
    }

    @Test
    public void editingADraftRecordsTheTimeOfTheEdit() throws Exception {
        SubjectPaperDraftUtil.saveDraft(64L, 501L, "第一稿");
        // The pause puts beforeEdit after the first save's time, so the check below fails if the
        // first timestamp were kept.
        Thread.sleep(20);
        long beforeEdit = System.currentTimeMillis();
        SubjectPaperDraftUtil.saveDraft(64L, 501L, "第二稿");

        // 改稿后的草稿须比其间服务器保存的版本新，恢复时才不会被当成过期删掉
        assertEquals("第二稿", load(64L).get(501L).getDraftContent());
        // lastModifyTime must be at least the clock reading taken just before the second save.
        assertTrue(load(64L).get(501L).getLastModifyTime() >= beforeEdit);
    }

    private Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft> load(final long paperId) {
        // Clearing first means a callback that never runs shows up as null instead of a stale map
        // from an earlier load.
        loaded.remove(paperId);
        SubjectPaperDraftUtil.loadDraftMap(paperId, new SubjectPaperDraftUtil.LoadDraftMapCallback() {
            public void onDraftMapLoaded(Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft> draftMap) {
                loaded.put(paperId, draftMap);
            }
        });
        return loaded.get(paperId);
    }
}
