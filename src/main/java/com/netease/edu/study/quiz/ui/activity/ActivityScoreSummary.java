/*
 * Shows the score summary of one answered paper inside a fragment, using ids and flags that
 * startSummary puts into the intent. readSceneScope copies those extras into fields, derives
 * paperType from the subjective flag, and onCreate passes them all to FragmentScoreSummary.
 * initTitle then reads quizType from the intent, which chooses both the title and the statistics
 * learnType. Each resume and pause sends a start or end learning event.
 */
package com.netease.edu.study.quiz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.staticstic.QuizStatistics;
import com.netease.edu.study.quiz.ui.fragment.FragmentScoreSummary;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;

import java.util.HashMap;
import java.util.Map;

public class ActivityScoreSummary extends BaseActivityEdu {

  /**
   * The initial 4 is overwritten in initTitle whenever an intent exists. A missing extra gives 0,
   * which means the exercise title and learnType 102.
   */
  private int quizType = 4;
  private long termId;
  private long quizId;
  private long quizPaperId;
  private long answerCommitId;

  private boolean notifyFromHistory;

  public static void startSummary(Context context, long termId, long quizId, long quizPaperId, long answerCommitId,
      int quizType, boolean notifyFromHistory, boolean isSubject) {
    Intent intent = new Intent(context, ActivityScoreSummary.class);
    intent.putExtra("key_quiz_type", quizType);
    intent.putExtra("key_term_id", termId);
    intent.putExtra("key_quiz_id", quizId);
    // readSceneScope reads the paper id back under this same key.
    intent.putExtra("key_papaer_id", quizPaperId);
    intent.putExtra("key_answer_commit_id", answerCommitId);
    intent.putExtra("key_notify_from_history", notifyFromHistory);
    intent.putExtra("key_is_subject_question", isSubject);
    context.startActivity(intent);
  }

  private PaperType paperType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_score_summary);
    // paperType must already be set by readSceneScope, because its value is read here.
    FragmentScoreSummary fragmentScoreSummary = FragmentScoreSummary.newInstance(termId, quizId, quizPaperId,
        answerCommitId, notifyFromHistory, paperType.getValue());
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentScoreSummary).commit();
    initTitle();
  }

  @Override
  public void readSceneScope(Intent intent) {
    // A true flag gives SUBJECTIVE; a false or missing flag gives OBJECTIVE.
    paperType = intent.getBooleanExtra("key_is_subject_question", false) ? PaperType.SUBJECTIVE : PaperType.OBJECTIVE;
    termId = intent.getLongExtra("key_term_id", 0);
    quizId = intent.getLongExtra("key_quiz_id", 0);
    quizPaperId = intent.getLongExtra("key_papaer_id", 0);
    answerCommitId = intent.getLongExtra("key_answer_commit_id", 0);
    notifyFromHistory = intent.getBooleanExtra("key_notify_from_history", false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initTitle() {
    if (getIntent() != null) {
      quizType = getIntent().getIntExtra("key_quiz_type", 0);
      // Only quiz type 4 gets the exam title; every other value gets the exercise title.
      if (quizType == 4) {
        setTitle(R.string.quiz_exam_score);
      } else {
        setTitle(R.string.quiz_exercise_score);
      }
    }

  }

  // 统计
  private long startTime = -1;

  @Override
  protected void onResume() {
    super.onResume();
    startTime = System.currentTimeMillis();
    HashMap<String, String> map = new HashMap<String, String>();
    putLearnParams(map);
    QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", map);
  }

  @Override
  protected void onPause() {
    super.onPause();
    HashMap<String, String> map = new HashMap<String, String>();
    putEndStatistics(map);
    QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", map);
  }

  /**
   * startTime is the time of the last onResume and endTime is the time of this pause.
   */
  private void putEndStatistics(Map<String, String> statisticsMap) {
    statisticsMap.put("startTime", startTime + "");
    statisticsMap.put("endTime", System.currentTimeMillis() + "");
    putLearnParams(statisticsMap);
  }

  private void putLearnParams(Map<String, String> map) {
    // Only two learnType values are possible here: 103 for type 4 and 102 for everything else.
    if (quizType == 4) {
      map.put("learnType", "103");
    } else {
      map.put("learnType", "102");
    }
    map.put("termId", termId + "");
    NTLog.log("PaperType为：", paperType + "");
  }
}
