/*
 * Shows exams as an expandable list in which each exam is one group with exactly one child row
 * holding its paper cards. notifyDataSetChanged copies the exams from the exam logic into a local
 * list that all group and child lookups read. Exams with jumpType 1 render an empty FrameLayout as
 * their group, and their child header is hidden. In each child row, a title click opens a paper
 * detail dialog. A bottom button click attaches a scene, opens the score summary or starts the
 * paper. A locked button click shows the lock text.
 */
package com.netease.edu.study.quiz.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IExamLogic;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.activity.ActivityScoreSummary;
import com.netease.edu.study.quiz.ui.dialog.DFPaperDetailDialog;
import com.netease.edu.study.quiz.ui.widget.ExamItemView;
import com.netease.edu.study.quiz.ui.widget.PaperCardWidget;
import com.netease.edu.study.quiz.util.QuizType;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExamListAdapter extends BaseExpandableListAdapter {
  private Context             context;
  private IExamLogic          examLogic;
  /**
   * A local copy that only notifyDataSetChanged refreshes.
   */
  private List<Exam>          exams    = new ArrayList<Exam>();
  private LayoutInflater      inflater;
  private long                termId;

  public ExamListAdapter(Context context, IExamLogic logic, long termId) {
    this.context = context;
    this.examLogic = logic;
    this.termId = termId;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public void notifyDataSetChanged() {
    // When the logic or its exam list is null, the old copy is kept and no change is announced.
    if (examLogic != null && examLogic.getExams() != null) {
      exams.clear();
      exams.addAll(examLogic.getExams());
      super.notifyDataSetChanged();
    }
  }
  
  @Override
  public int getGroupCount() {
    return exams.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Every group has exactly one child whenever any exam exists.
    return exams.isEmpty() ? 0 : 1;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groupPosition >= exams.size() ? null : exams.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Child 0 maps back to the group's own exam.
    return childPosition < getChildrenCount(groupPosition) ? getGroup(groupPosition) : null;
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Ids are plain positions.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
    // A recycled FrameLayout from a jumpType 1 group is not the inflated layout, so it is inflated
    // again.
    if (view == null || view instanceof FrameLayout) {
      view = inflater.inflate(R.layout.item_group_exam_list, null);
    }
    Exam exam = (Exam) getGroup(groupPosition);
    if (exam == null) {
      // getGroup returns null when the position is past the end of the list.
      return null;
    }
    if(exam.getJumpType() == 1){
      // Gives a blank placeholder with no title for jumpType 1.
      return new FrameLayout(context);
    }
    TextView groupName = (TextView) ViewHolder.findView(view, R.id.group_title);
    groupName.setText(exam.getName());
    return view;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
      ViewGroup parent) {
    if (view == null) {
      view = inflater.inflate(R.layout.item_child_exam_list, null);
    }
    // A position out of range returns the view without binding it.
    if (getGroup(groupPosition) == null) {
      return view;
    }
    final Exam exam = (Exam) getGroup(groupPosition);

    ExamItemView examItem = (ExamItemView) ViewHolder.findView(view, R.id.child_item_layout);

    bindExamList(examItem, exam);
    bindExamHeader(examItem, exam);

    examItem.setOnTitleClickListener(new PaperCardWidget.OnTitleClickListener() {
      @Override
      public void onTitleClick(long paperId) {
        DialogFragment dfPaperDetail = 
            DFPaperDetailDialog.newObjectiveInstance(paperId, termId, QuizType.EXAM.getValue());
        if (context instanceof AppCompatActivity) {
          dfPaperDetail.show(((AppCompatActivity) context).getSupportFragmentManager(), "ExamListAdapter");
        }
      }
    });
    examItem.setOnBottomButtonClickListener(new PaperCardWidget.OnBottomButtonClickListener() {
      @Override
      public void onBottomButtonClick(long paperId, boolean isAnswered, long answerId, boolean isSubjectPaper,boolean isFromEduOs) {
        // Checked in order: eduOs papers first, then answered papers go to the summary, and
        // everything else starts the paper.
        if(isFromEduOs){
          // The scene is "enterprise" with "102" and termId as a string, and it is attached
          // together with paperId.
          SceneScope activitySceneScope = new SceneScope("enterprise", "102", termId
              + "");
          QuizInstance.getInstance().getScope().attachScene(context, activitySceneScope, paperId);
        } else if (isAnswered) {
          // Opens the summary with quiz type 4 and notifyFromHistory true.
          ActivityScoreSummary.startSummary(context, termId, exam.getId(), paperId, answerId, 4, true,
              isSubjectPaper);
        } else {
          Bundle bundle = new Bundle();
          // Exams also pass key_quiz_id; the exercise adapter does not.
          bundle.putInt("key_quiz_type", 4);
          bundle.putLong("key_term_id", termId);
          bundle.putLong("key_paper_id", paperId);
          bundle.putLong("key_quiz_id", exam.getId());
          ActivityPaper.startPaper(context, bundle);
        }
      }
    });

    examItem.setOnLockedButtonCLickListener(new PaperCardWidget.OnLockedButtonClickListener() {
      @Override
      public void onLockedButtonClick() {
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          final DialogCommonView dialogCommonView = new DialogCommonView(context);
          builder.setView(dialogCommonView);
          final AlertDialog dialog = builder.create();

          // childPosition is always 0 because each group has one child, so the message comes from
          // the exam's first paper card.
          dialogCommonView.setMessage(exam.getPaperCards().get(childPosition).getLockContent());
          dialogCommonView.setPositiveButton(R.string.dialog_paper_nosupport_edit_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });
          dialog.show();
      }
    });
    
    return view;
  }
  
  private void bindExamList(ExamItemView examItem , Exam exam){
    List<PaperCard> paperList = exam.getPaperCards();
    examItem.setExamList(paperList);
  }

  private void bindExamHeader(ExamItemView examItem, Exam exam) {

    // For jumpType 1 only the header is hidden. Otherwise scores, description and times are filled
    // in before the header is shown.
    if (exam.getJumpType() == 1) {
      examItem.setExamItemHeaderVisiable(false);
    } else {
      examItem.updateHeaderScore(exam.getFinalScore(), exam.getExamPaperScore(), exam.getPercentScore(),
          exam.getSubjectiveScore(), exam.getObjectiveScore());
      examItem.setExamHeaderDescription(exam.getDescription());
      examItem.updateHeaderTime(exam.getDeadline(), exam.getPublishTime());
      examItem.setExamItemHeaderVisiable(true);
    }

  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
