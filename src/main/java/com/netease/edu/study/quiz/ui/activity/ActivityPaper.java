/*
 * Hosts one quiz paper screen, in which a guide page or the question page fills a single
 * container. onCreate picks the fragment from quizType and paperStyle, so readSceneScope must have
 * filled them from the intent bundle first. initData builds the paper logic from that bundle and
 * the shared handler. Each message on that handler is passed to whichever fragments are attached.
 * The logic is released when initData runs again, on destroy, and on a confirmed exit. For quiz
 * types 2 and 4, and for type 6 when enrolled, resume and pause send start and end learning
 * statistics.
 */
package com.netease.edu.study.quiz.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.logic.impl.PaperLogicImpl;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.staticstic.QuizStatistics;
import com.netease.edu.study.quiz.ui.fragment.FragmentPaperGuidePage;
import com.netease.edu.study.quiz.ui.fragment.FragmentQuestion;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;

import java.util.HashMap;
import java.util.Map;

public class ActivityPaper extends BaseActivityEdu {

  /**
   * The bundle stays null when the intent carries none, and is then passed as it is to
   * PaperLogicImpl.
   */
  private Bundle bundle;
  private IPaperLogic       paperLogic;
  private FragmentBase      guideFragment;
  private FragmentBase      questionFragment;
  /**
   * Stays null when the bundle has no style, and onCreate treats null the same as UNANSWER.
   */
  private Paper.PaperStyle  paperStyle;
  private int quizType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_paper);
    // Type 6 always opens the question page. Any other type shows the guide only for an unanswered
    // or unknown style. For example, type 2 with UNANSWER shows the guide, and type 2 with any
    // other style goes straight to the questions.
    if (quizType != 6 && (paperStyle == null || paperStyle == Paper.PaperStyle.UNANSWER)) {
      showGuideFragment();
    } else {
      showQuestionFragment();
    }
  }

  @Override
  public void readSceneScope(Intent intent) {
    if (intent == null || intent.getBundleExtra("extr_paper_bundle") == null) {
      return;
    }
    bundle = intent.getBundleExtra("extr_paper_bundle");
    quizType = bundle.getInt("key_quiz_type" ,0);
    termId = bundle.getLong("key_term_id", 0);
    isEnrollScope = bundle.getBoolean("key_isenroll",false);
    if(bundle.getSerializable("extr_paper_style") != null){
      paperStyle = (Paper.PaperStyle) bundle.getSerializable("extr_paper_style");
    }
  }

  @Override
  public void initData() {
    // Releases the previous logic so that a repeated initData does not leave an unreleased
    // instance behind.
    if (paperLogic != null) {
      paperLogic.release();
    }
    paperLogic = new PaperLogicImpl(this, bundle, handler);
  }
  
  public IPaperLogic getPaperLogic(){
    return paperLogic;
  }
  
  @Override
  public boolean handleMessage(Message msg){
    // Returns false once finishing, so no fragment sees late messages. true means the message was
    // dispatched.
    if(isFinishing() || null == msg){
      return false;
    }
    // When both fragments are attached, both receive the same message.
    if(null != questionFragment && questionFragment.isAdded()){
      questionFragment.handleMessage(msg);
    }
    if(null != guideFragment && guideFragment.isAdded()){
      guideFragment.handleMessage(msg);
    }
    return true;
  }
  
  public static void startPaper(Context context, Bundle bundle) {
    startPaper(context, bundle, 0);
  }
  
  /**
   * Uses the default filter ALL, the style UNANSWER and no manual answer view.
   */
  public static void startPaper(Context context, Bundle bundle, int position) {
    startPaper(context, bundle, position, Paper.PaperFilterType.ALL, Paper.PaperStyle.UNANSWER, false);
  }
  
  public static void startPaper(Context context, Bundle bundle, int position, Paper.PaperFilterType filterType, Paper.PaperStyle paperStyle, boolean isManualViewAnswer) {
    Intent intent = new Intent(context, ActivityPaper.class);
    // The extras are written into the caller's own bundle. With a null bundle the intent has no
    // paper bundle, so readSceneScope returns early and every field keeps its default; NEW_TASK is
    // also added only in this branch.
    if (bundle != null) {
      bundle.putInt("extr_paper_question_position", position);
      bundle.putSerializable("extr_paper_filter_type", filterType);
      bundle.putSerializable("extr_paper_style", paperStyle);
      bundle.putBoolean("extr_paper_manual_viewanswer", isManualViewAnswer);
      intent.putExtra("extr_paper_bundle", bundle);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void showQuestionFragment() {
    // The fragment is created only once, so later calls keep the existing question page. The guide
    // page has no such guard.
    if (null == questionFragment) {
      questionFragment = FragmentQuestion.newInstance();
      getSupportFragmentManager().beginTransaction().replace(R.id.paper_container, questionFragment).commit();
    }
  }
  
  private void showGuideFragment(){
    guideFragment = FragmentPaperGuidePage.newInstance();
    getSupportFragmentManager().beginTransaction().replace(R.id.paper_container, guideFragment).commit();
  }


  @Override
  protected void onDestroy() {
    if(null != paperLogic){
      paperLogic.release();
    }
    // Drops queued messages and callbacks so that none reach the fragments after destroy.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  private void showExitDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final DialogCommonView dialogCommonView = new DialogCommonView(this);
    builder.setView(dialogCommonView);
    final AlertDialog dialog = builder.create();
    dialogCommonView.setTitle("");
    dialogCommonView.setMessage(R.string.dialog_exit_paper_tip);
    dialogCommonView.setNegativeButton(R.string.dialog_exit_paper_cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialogCommonView.setPositiveButton(R.string.dialog_exit_paper_ensure, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The logic is released and nulled before finish(), so the overridden finish sees null
        // paperLogic and calls super.finish instead of showing this dialog again.
        if (paperLogic != null) {
          paperLogic.release();
        }
        paperLogic = null;
        dialog.dismiss();
        finish();
      }
    });
    dialog.show();
  }

  // 统计
  private long startTime = -1;
  /**
   * Set from the bundle. It stays -1 only if readSceneScope returned early, and it is sent to
   * statistics as a string.
   */
  private long termId = -1;
  private boolean isEnrollScope = false;

  @Override
  protected void onResume() {
    super.onResume();
    startTime = System.currentTimeMillis();
    
    // Type 6 counts only inside an enrolled scope. onPause uses the same condition, so start and
    // end events come in pairs.
    if (quizType == 4 || quizType == 2 || (quizType == 6 && isEnrollScope)) {
      HashMap<String, String> map = new HashMap<String, String>();
      putLearnParams(map);
      QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", map);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (quizType == 4 || quizType == 2 || (quizType == 6 && isEnrollScope)) {
      HashMap<String, String> map = new HashMap<String, String>();
      putEndStatistics(map);
      QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", map);
    }
  }

  @Override
  public void finish() {
    // Asks for confirmation only for a time-limited paper that can still be submitted; otherwise closes
    // at once.
    if (paperLogic != null && paperLogic.isTimeLimited() && paperLogic.canSubmit()) {
      showExitDialog();
    } else {
      super.finish();
    }
  }
  
  /**
   * startTime comes from the last onResume and endTime is the current time. For example, a resume
   * at 1000 and a pause at 5000 send "1000" and "5000".
   */
  private void putEndStatistics(Map<String, String> statisticsMap) {
    statisticsMap.put("startTime", startTime + "");
    statisticsMap.put("endTime", System.currentTimeMillis() + "");
    putLearnParams(statisticsMap);
  }

  private void putLearnParams(Map<String, String> map) {
      // Maps quiz type 2 to learnType 102, type 6 to 208 and type 4 to 103. Any other type gets no
      // learnType but still gets termId.
      switch (quizType) {
          case 2:
              map.put("learnType", "102");
              break;
          case 6:
              map.put("learnType", "208");
              break;
          case 4:
              map.put("learnType", "103");
              break;
          default:
              break;
      }
      map.put("termId", termId + "");
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      
      // Only the question fragment receives activity results; the guide page does not.
      if (questionFragment != null) {
          questionFragment.onActivityResult(requestCode, resultCode, data);
      }
  }
}
