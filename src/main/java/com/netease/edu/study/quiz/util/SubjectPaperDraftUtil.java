/*
 * Keeps per-question answer drafts for subjective papers in the "SubjectDraft" file cache. There
 * is one entry per paper, keyed by the paper id as a string, holding a JSON list of
 * SubjectLocalDraft. Single-question updates load the entry asynchronously, rebuild a question-id
 * map with parseDraftMap, change it, then write the whole list back through saveDraftList. An
 * empty map or list removes the entry instead of saving it. loadDraftMap hands the parsed map to a
 * caller's callback, while flushDrafts and clearAllDrafts act on the whole cache.
 */
package com.netease.edu.study.quiz.util;

import com.google.gson.reflect.TypeToken;
import com.netease.edu.study.quiz.util.filecache.FileCacheManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectPaperDraftUtil {

    public static void loadDraftMap(final long paperId, final LoadDraftMapCallback callback) {
        // An invalid id or a missing callback returns silently, so the caller is never notified.
        if (paperId <= 0 || callback == null) {
            return;
        }
        FileCacheManager.getInstance("SubjectDraft").load("" + paperId, new FileCacheManager.LoadListener() {
            @Override
            public void onLoaded(FileCacheManager.FileCacheEntity fileCacheEntity) {
                // The map is null when there is no valid entry or parsing failed, and empty when
                // the entry holds an empty list.
                callback.onDraftMapLoaded(parseDraftMap(fileCacheEntity));
            }
        });
    }

    public static void clearAllDrafts() {
        FileCacheManager.getInstance("SubjectDraft").clearAll();
    }

    public static void flushDrafts() {
        FileCacheManager.getInstance("SubjectDraft").flush();
    }

    public static void deleteDraft(long paperId) {
        // Ids of zero or less are ignored.
        if (paperId > 0) {
            FileCacheManager.getInstance("SubjectDraft").remove("" + paperId);
        }
    }

    public static void saveDraftMap(long paperId, Map<Long, SubjectLocalDraft> draftMap) {
        // A null map leaves the stored entry untouched, while an empty one deletes it; paperId is
        // not range-checked here, unlike in the other public methods.
        if (draftMap == null) {
            return;
        }
        if (draftMap.isEmpty()) {
            FileCacheManager.getInstance("SubjectDraft").remove("" + paperId);
            return;
        }
        try {
            // Only the map values are stored; on load, the keys are rebuilt from each draft's
            // questionId. Any exception, whether in serializing or saving, is logged and
            // swallowed.
            String draftData = new LegalModelParser().toJson(
                    new ArrayList<>(draftMap.values()),
                    new TypeToken<List<SubjectLocalDraft>>() {
                    }.getType());
            FileCacheManager.getInstance("SubjectDraft").save("" + paperId, draftData);
        } catch (Exception e) {
            NTLog.error("SubjectPaperDraftUtil", "saveDraftMap error");
        }
    }

    public static void saveDraft(final long paperId, final long questionId, final String content) {
        if (paperId <= 0 || questionId <= 0) {
            return;
        }
        FileCacheManager.getInstance("SubjectDraft").load("" + paperId, new FileCacheManager.LoadListener() {
            @Override
            public void onLoaded(FileCacheManager.FileCacheEntity fileCacheEntity) {
                // A null map means there is no valid entry or its content could not be parsed.
                Map<Long, SubjectLocalDraft> draftMap = parseDraftMap(fileCacheEntity);
                if (draftMap != null) {
                    SubjectLocalDraft existDraftData = draftMap.get(questionId);
                    if (existDraftData != null) {
                        // Content that StringUtil.isEmpty treats as empty deletes the question's
                        // existing draft rather than storing it.
                        if (StringUtil.isEmpty(content)) {
                            draftMap.remove(questionId);
                        } else {
                            // The content changes and lastModifyTime records this save.
                            existDraftData.setLastModifyTime(System.currentTimeMillis());
                            existDraftData.setDraftContent(content);
                        }
                    } else if (!StringUtil.isEmpty(content)) {
                        draftMap.put(questionId, new SubjectLocalDraft(questionId,
                                System.currentTimeMillis(), content));
                    }
                    // If removal emptied the map, saveDraftList deletes the paper's entry instead
                    // of saving an empty list.
                    saveDraftList(paperId, new ArrayList<>(draftMap.values()));
                } else if (!StringUtil.isEmpty(content)) {
                    SubjectLocalDraft newDraftData = new SubjectLocalDraft(questionId,
                            System.currentTimeMillis(), content);
                    List<SubjectLocalDraft> draftList = new ArrayList<>();
                    draftList.add(newDraftData);
                    saveDraftList(paperId, draftList);
                }
            }
        });
    }

    public static void removeDraft(final long paperId, final long questionId) {
        if (paperId <= 0 || questionId <= 0) {
            return;
        }
        FileCacheManager.getInstance("SubjectDraft").load("" + paperId, new FileCacheManager.LoadListener() {
            @Override
            public void onLoaded(FileCacheManager.FileCacheEntity fileCacheEntity) {
                Map<Long, SubjectLocalDraft> draftMap = parseDraftMap(fileCacheEntity);
                if (draftMap != null) {
                    SubjectLocalDraft existDraftData = draftMap.get(questionId);
                    // Removing a question that has no draft still rewrites the same list.
                    if (existDraftData != null) {
                        draftMap.remove(questionId);
                    }
                    saveDraftList(paperId, new ArrayList<>(draftMap.values()));
                } else {
                    // A missing, invalid or unparseable entry is deleted outright.
                    FileCacheManager.getInstance("SubjectDraft").remove("" + paperId);
                }
            }
        });
    }

    private static void saveDraftList(long paperId, List<SubjectLocalDraft> draftList) {
        if (draftList == null) {
            return;
        }
        try {
            if (draftList.isEmpty()) {
                FileCacheManager.getInstance("SubjectDraft").remove("" + paperId);
            } else {
                String draftData = new LegalModelParser().toJson(draftList,
                        new TypeToken<List<SubjectLocalDraft>>() {
                        }.getType());
                FileCacheManager.getInstance("SubjectDraft").save("" + paperId, draftData);
            }
        } catch (Exception e) {
            NTLog.error("SubjectPaperDraftUtil", "saveDraftList error");
        }
    }

    private static Map<Long, SubjectLocalDraft> parseDraftMap(FileCacheManager.FileCacheEntity fileCacheEntity) {
        Map<Long, SubjectLocalDraft> draftMap = null;
        try {
            // An absent or invalid entry leaves the result null rather than an empty map.
            if (fileCacheEntity != null && fileCacheEntity.isValid()) {
                LegalModelParser modelParser = new LegalModelParser();
                draftMap = new HashMap<>();
                List<SubjectLocalDraft> draftList = (List<SubjectLocalDraft>) modelParser.fromJson(
                        fileCacheEntity.getContent(),
                        new TypeToken<List<SubjectLocalDraft>>() {
                        }.getType());
                if (draftList != null && !draftList.isEmpty()) {
                    for (SubjectLocalDraft draftData : draftList) {
                        // If the stored list repeats a question id, the later draft replaces the
                        // earlier one.
                        draftMap.put(draftData.questionId, draftData);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception discards the partly built map, so callers treat the paper as having no
            // drafts.
            draftMap = null;
            NTLog.error("SubjectPaperDraftUtil", "loadPaperDraft error");
        }
        return draftMap;
    }

    public static interface LoadDraftMapCallback {
        void onDraftMapLoaded(Map<Long, SubjectLocalDraft> draftMap);
    }

    public static class SubjectLocalDraft implements LegalModel {
        private long questionId;
        private long lastModifyTime;
        private String draftContent;

        public SubjectLocalDraft(long questionId, long lastModifyTime, String draftContent) {
            this.questionId = questionId;
            this.lastModifyTime = lastModifyTime;
            this.draftContent = draftContent;
        }

        public long getQuestionId() {
            return questionId;
        }

        public long getLastModifyTime() {
            return lastModifyTime;
        }

        public String getDraftContent() {
            // Never returns null; a null draft reads as "".
            return StringUtil.nullToEmpty(draftContent);
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public void setLastModifyTime(long lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setDraftContent(String draftContent) {
            this.draftContent = draftContent;
        }

        @Override
        public boolean check() {
            // A draft counts as legal only with a positive question id, the same bound saveDraft
            // and removeDraft enforce.
            if (questionId <= 0) {
                return false;
            }
            return true;
        }
    }
}
