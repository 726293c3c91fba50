/*
 * Lists exercises as a progress header row followed by one row per paper card, on top of
 * AdapterBase over an IExerciseLogic. rebuildItems puts a HeaderItem with the answered and total
 * counts at index 0, then appends the logic's cards. getItemViewType maps position 0 to the header
 * layout and every other position to the card layout. Card rows are bound by bindCard. A title
 * click opens a detail dialog, a bottom button click attaches a scene, opens the summary or starts
 * the paper, and a locked button click shows the card's lock text. positionOfPaper turns a paper
 * id into a list position that allows for the header.
 */
package com.netease.edu.study.quiz.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IExerciseLogic;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.activity.ActivityScoreSummary;
import com.netease.edu.study.quiz.ui.dialog.DFPaperDetailDialog;
import com.netease.edu.study.quiz.ui.widget.ExercisesPageHeader;
import com.netease.edu.study.quiz.ui.widget.PaperCardWidget;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.edu.study.quiz.util.QuizType;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.TimeUtil;

import java.util.List;

public class ExercisesListAdapter extends AdapterBase<IExerciseLogic> {
  
  /**
   * termId is passed to every dialog, scene and launch these rows start.
   */
  public ExercisesListAdapter(Context context, IExerciseLogic data, long termId) {
    super(context,data);
    this.termId = termId;    
  }
  
  private long termId;
  
  @Override
  protected void rebuildItems() {
    HeaderItem headerItem = new HeaderItem();
    headerItem.doneCount = data.getAnsweredCount();
    headerItem.totalCount = data.getQuestionCount();
    // With no exercises in total, returns before adding the header or any cards.
    if(headerItem.totalCount == 0){
      return;
    }
    // Slot 0 is reused for the header and every old item after it is dropped, so the list becomes
    // the header plus the current cards. For example, 5 old items and 3 cards give 4 items.
    if (items.isEmpty()) {
      items.add(headerItem);
    } else {
      items.set(0,headerItem);
      items.subList(1, items.size()).clear();
    }
    items.addAll(data.getCards());
  }

  @Override
  public View getView(int position, View itemView, ViewGroup parent) {
    if (itemView == null || itemView.getTag() == null) {
      // Tag 为null的itemView需要重新inflate
      if (getItemViewType(position) == 0) {
        // 第一项专用布局
        itemView = inflater.inflate(R.layout.item_header_exercise_list, null);
      } else {
        // PaperCard列表项专用布局
        itemView = inflater.inflate(R.layout.item_exercise_list, null);
      }
    }
    // The view type is checked again, because a recycled view with a tag skips the inflate above.
    if (getItemViewType(position) == 0) {
      HeaderItem headerData = (HeaderItem) getItem(position);
      ExercisesPageHeader headerView = (ExercisesPageHeader) ViewHolder.findView(itemView, R.id.exercise_page_header);
      bindHeader(headerView, headerData);
    } else if (getItemViewType(position) == 1) {
      // Position 0 is the header, so card rows start at 1.
      final PaperCard card = (PaperCard) getItem(position);
      PaperCardWidget paperCard = (PaperCardWidget) ViewHolder.findView(itemView, R.id.page_card);
      bindCard(paperCard, card);
      paperCard.setOnTitleClickListener(new PaperCardWidget.OnTitleClickListener() {
        @Override
        public void onTitleClick(long paperId) {
          DialogFragment dfPaperDetail = 
              DFPaperDetailDialog.newInstance(paperId, termId, QuizType.EXERCISE.getValue(),card.getPaperType());
          if (context instanceof AppCompatActivity) {
            dfPaperDetail.show(((AppCompatActivity) context).getSupportFragmentManager(), "ExercisesListAdapter");
          }
        }
      });
      paperCard.setOnBottomButtonClickListener(new PaperCardWidget.OnBottomButtonClickListener() {
        @Override
        public void onBottomButtonClick(long paperId, boolean isSubmit, long answerId,
            boolean isSubjectPaper, boolean isFromEduOs) {
          // Checked in order: eduOs papers, then submitted subjective papers go to the summary.
          // Everything else, including submitted objective papers, opens the paper.
          if (isFromEduOs) {
            SceneScope activitySceneScope = new SceneScope("enterprise", "102",
                termId + "");
            QuizInstance.getInstance().getScope().attachScene(context, activitySceneScope, paperId);
          } else if (isSubmit && card.getPaperType() != null && card.getPaperType().isSubjectType()) {
            // 主观题直接跳转到结果页面
            ActivityScoreSummary.startSummary(context, termId, 0, paperId, answerId, 2,
                true, isSubjectPaper);
          } else {
            // Uses quiz type 2 with no quiz id. startPaper then defaults to position 0 and the
            // UNANSWER style.
            Bundle bundle = new Bundle();
            bundle.putInt("key_quiz_type", 2);
            bundle.putLong("key_term_id", termId);
            bundle.putLong("key_paper_id", paperId);
            ActivityPaper.startPaper(context, bundle);
          }
        }
      });
      paperCard.setOnLockedButtonClickListener(new PaperCardWidget.OnLockedButtonClickListener() {
        @Override
        public void onLockedButtonClick() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final DialogCommonView dialogCommonView = new DialogCommonView(context);
            builder.setView(dialogCommonView);
            final AlertDialog dialog = builder.create();

            // The lock text comes from the card bound to this row.
            dialogCommonView.setMessage(card.getLockContent());
            dialogCommonView.setPositiveButton(R.string.dialog_paper_nosupport_edit_button, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
            dialog.show();
        }
      });
    }
    return itemView;
  }

  @Override
  public int getViewTypeCount() {
    // Must match the two values, 0 and 1, that getItemViewType returns.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    } else {
      return 1;
    }
  }

  private void bindHeader(ExercisesPageHeader header, HeaderItem headerData) {
    header.updateProgress(headerData.doneCount, headerData.totalCount);
  }

  private void bindCard(PaperCardWidget card, PaperCard cardData) {
    // Views are recycled, so state from an earlier card is reset before binding.
    card.reset();
    card.setPaperCardTitle(cardData.getTitle());
    card.setPaperId(cardData.getTestId());
    card.setAnswerId(cardData.getAnswerId());
    card.setPaperType(cardData.getPaperType());
    // Redirect cards get start time, deadline and both scores; other cards get only deadline,
    // score and lock.
    if(cardData.isRedirect()){
      card.setEduOsInfo(cardData.getStartTime(), cardData.getDeadline(), cardData.getFinalScore(), cardData.getTotalScore(), false , cardData.isLock());
    } else {
      card.setExerciseInfo(cardData.getDeadline(), cardData.getFinalScore(), cardData.isLock());
    }
    // Checked in order: subjective, objective, redirect, then anything else. Subjective cards show
    // the evaluate tip, objective cards clear it, and both are enterable and marked finished once
    // submitted.
    if (cardData.getPaperType() == PaperType.SUBJECTIVE) {
      card.setEnterButtonState(true, true);
      card.setScoreTip(cardData.getEvaluateType());
      card.setFinished(cardData.hasSubmitted());
    } else if (cardData.getPaperType() == PaperType.OBJECTIVE) {
      card.setEnterButtonState(true, true);
      card.setScoreTip(null);
      card.setFinished(cardData.hasSubmitted());
    } else if(cardData.isRedirect()){
      // 未设置开始时间或已过开始时间，视为进行中
      if(cardData.getStartTime() <= 0 || cardData.getStartTime() < TimeUtil.getCurrentTime()){
        // For example, a start time of 0, or one already in the past, enables entry; a future
        // start time leaves it disabled.
        card.setEnterButtonState(true, true);
      }else {
        card.setEnterButtonState(false, true);
      }
      card.setFinished(cardData.hasSubmitted());
    } else {
      // A card with no known type that is not a redirect gets both button flags false, and its
      // finished state is not set here.
      card.setEnterButtonState(false, false);
      card.setScoreTip(cardData.getEvaluateType());
    }
  }
  
  /**
   * Counts through the cards up to and including the match, so the result is that card's list
   * position behind the header. For example, a match on the third card gives 3. With no match the
   * result equals the card count, which is the last card. No cards give 0, the header.
   */
  public int positionOfPaper(long testId) {
    int position = 0;
    if (data == null || data.getCards() == null || data.getCards().size() <= 0) {
      return position;
    }

    List<PaperCard> cards = data.getCards();
    if (cards == null) {
      return position;
    }

    for (int i = 0; i < cards.size(); i++) {
      position++;
      if (cards.get(i).getTestId() == testId) {
        break;
      }
    }

    return position;
  }

  /**
   * The row-0 item, holding the answered count and the total count shown in the progress header.
   */
  private class HeaderItem {
    int doneCount;
    int totalCount;
  }
}
