/*
 * Lets the user rate a term from one to five stars and write a short review, then submits both
 * through CourseRequestManager.addTermEvaluate. A factory method sets courseId, termId, the
 * starting evaluate and an optional Callback on the new instance. onCreateView builds the views
 * from that state, and the rating listener keeps a grade label in step with the stars. Submitting
 * puts a loading view in place of the button and stores the request id so onDestroy can cancel it.
 * Either answer shows a toast, restores the button and dismisses the dialog, and only success
 * reaches the Callback.
 */
package com.netease.edu.study.coursedetail.ui.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.widget.util.RatingBarLayerDrawableBuilder;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;
import com.netease.framework.widget.EmojiCharacterFilter;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.skinswitch.SkinManager;

import java.util.Arrays;

/**
 * 编辑评分弹窗
 */
@Instrumented
public class DFMyEvaluateEditDialog extends DialogFragment implements
        View.OnClickListener,
        RatingBar.OnRatingBarChangeListener {
    /**
     * Five labels indexed by grade - 1 and resolved once, when the class loads; updateGradeText
     * clamps the grade so the index stays within 0..4.
     */
    private static final String[] gradeLabels = new String[] {
            ResourcesUtils.getString(R.string.coursedetail_bad),
            ResourcesUtils.getString(R.string.coursedetail_general),
            ResourcesUtils.getString(R.string.coursedetail_good),
            ResourcesUtils.getString(R.string.coursedetail_recommend),
            ResourcesUtils.getString(R.string.coursedetail_very_good) };
    private TextView submitButton;
    private EditText contentEdit;
    private RatingBar ratingBar;
    private View loadingView;
    private TextView gradeText, ratingTitle;

    private long courseId, termId;
    private EvaluateMobVo evaluate;
    /**
     * A no-op default, so the success listener can call callback without a null check when a
     * factory was given null.
     */
    private Callback callback = new Callback() {
        @Override
        public void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult result) {
            // DO NOTHING
        }
    };

    /**
     * Stays 0 until a submit starts. onDestroy() cancels whatever id is held here.
     */
    private int requestId = 0;

    /**
     * Only newAssembleInstance can set this; when it is true, initViews replaces the rating title
     * text.
     */
    private boolean assembleMode = false;

    /**
     * When evaluate is null, a fresh one holding only mark is made, so the dialog opens with that
     * star count and an empty text box. A given evaluate is used as is, and its own mark wins over
     * the mark argument.
     */
    public static DFMyEvaluateEditDialog newInstance(long courseId, long termId, int mark, EvaluateMobVo evaluate, Callback callback) {
        DFMyEvaluateEditDialog df = new DFMyEvaluateEditDialog();
        df.courseId = courseId;
        df.termId = termId;
        if (null == evaluate) {
            df.evaluate = new EvaluateMobVo();
            df.evaluate.setMark(mark);
        } else {
            df.evaluate = evaluate;
        }
        if (callback != null) {
            df.callback = callback;
        }
        return df;
    }

    public static DFMyEvaluateEditDialog newAssembleInstance(long courseId, long termId, int mark, EvaluateMobVo evaluate , int evaluationType,  Callback callback) {
        DFMyEvaluateEditDialog df = new DFMyEvaluateEditDialog();

        // Only evaluationType 15 turns on assembleMode; any other value builds the same dialog as
        // newInstance.
        if(evaluationType == 15)  {
            df.assembleMode = true;
        }

        df.courseId = courseId;
        df.termId = termId;
        if (null == evaluate) {
            df.evaluate = new EvaluateMobVo();
            df.evaluate.setMark(mark);
        } else {
            df.evaluate = evaluate;
        }
        if (callback != null) {
            df.callback = callback;
        }
        return df;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                 android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        setCancelable(true);
        TraceMachine.exitMethod();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        View view = inflater.inflate(
                R.layout.dialog_course_detail_evaluate_edit, container, false);
        initViews(view);
        SkinManager.getInstance().applySkin("DFEditEvaluateDialog", view);
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The window is sized here because getDialog() has a window only once the dialog exists;
        // the width is fixed at 270dp and the height follows the content.
        Window window = getDialog().getWindow();

        window.setLayout(Util.dpToPx(getActivity(), 270),
                         ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending submit so its listeners do not touch a destroyed dialog's views; the
        // skin key must match the one passed to applySkin in onCreateView.
        RequestManager.getInstance().cancelRequest(requestId);
        SkinManager.getInstance().removeSkinView("DFEditEvaluateDialog");
        super.onDestroy();
    }

    private void initViews(View view) {
        // evaluate, the ids and the callback live only in this instance, so a dialog the system
        // recreates (rotation, process restore) has none: it closes instead of failing on them.
        if (evaluate == null) {
            dismissAllowingStateLoss();
            return;
        }
        submitButton = (TextView) view.findViewById(R.id.evaluate_my_submit);
        contentEdit = (EditText) view.findViewById(R.id.evaluate_my_content);
        ratingBar = (RatingBar) view.findViewById(R.id.evaluate_my_rating_edit);
        loadingView = view.findViewById(R.id.loading_view);
        gradeText = (TextView) view.findViewById(R.id.evaluate_my_grade);
        ratingTitle = (TextView) view.findViewById(R.id.evaluate_my_rating_title);

        submitButton.setOnClickListener(this);

        // 评分控件
        ratingBar.setMax(5);
        // The mark is cast to int for the progress, which on this five-step bar is the star count.
        ratingBar.setProgress((int) evaluate.getMark());
        try {
            // Three layers for the drawable builder: the empty star first, then the full star,
            // used for both the second and third layers.
            Bitmap[] rateIconList = new Bitmap[3];
            rateIconList[0] =
                    ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_big_star_empty"));
            rateIconList[1] =
                    ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_big_star_full"));
            rateIconList[2] = rateIconList[1];
            Drawable rateDrawable =
                    RatingBarLayerDrawableBuilder.createRatingDrawable(rateIconList);
            if (null != rateDrawable) {
                ratingBar.setProgressDrawable(rateDrawable);
                ratingBar.setIndeterminateDrawable(rateDrawable);
            }
        } catch (Resources.NotFoundException e) {
            // A missing skin image is only logged, and the bar keeps the drawable from its layout.
            NTLog.error("DFEditEvaluateDialog",e.getMessage());
        }
        ratingBar.setOnRatingBarChangeListener(this);

        // 评价文本框
        contentEdit.setHorizontallyScrolling(false);
        contentEdit.setLines(4);
        contentEdit.setText(StringUtil.isEmpty(evaluate.getContent()) ? "" : evaluate
                .getContent());
        // emoji过滤
        InputFilter [] filters = contentEdit.getFilters();
        // Copying into an array one slot longer keeps every filter already on the field and adds
        // the emoji filter last.
        InputFilter [] newFilters = Arrays.copyOf(filters,filters.length+1);//数组扩容
        newFilters[filters.length] = new EmojiCharacterFilter();
        contentEdit.setFilters(newFilters);

        // 星评等级指示文本
        updateGradeText((int) evaluate.getMark());

        if(assembleMode) {
            ratingTitle.setText(R.string.coursedetail_evaluate_assemble);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.evaluate_my_submit) {
            submitEvaluate();
        }
    }

    private void submitEvaluate() {
        // The score is the bar's progress, a whole star count from 0 to 5; a bar left at 0 is
        // still sent as 0.
        final int score = (int) ratingBar.getProgress();
        final String content = contentEdit.getText().toString();
        // Text over 100 characters only shows a toast and sends nothing, so the user can shorten
        // it and submit again; exactly 100 characters passes.
        if (content.length() > 100) {
            ToastUtil.showToast(R.string.coursedetail_evaluate_tips);
        } else {
            /// 打点
            logSubmitScore(score);

            showLoading();
            // The returned id replaces requestId so onDestroy cancels this request; a second tap
            // cannot happen meanwhile because showLoading hides the button.
            requestId = CourseRequestManager.getInstance().addTermEvaluate(courseId, termId, score,
                                                                           content, new Response.Listener<TermAddEvaluateResult>() {
                        @Override
                        public void onResponse(TermAddEvaluateResult result) {
                            ToastUtil.showToast(R.string.coursedetail_evaluate_success_tips);
                            // The callback runs before the dismiss, while the dialog is still
                            // attached.
                            callback.onEvaluateSubmitted(content, score, result);
                            hideLoading();
                            // The answer may come while the app is in the background, after the
                            // state was saved.
                            dismissAllowingStateLoss();
                        }
                    }, new StudyErrorListenerImp("DFEditEvaluateDialog") {
                        @Override
                        public void onError(int errorCode, String errorMsg, VolleyError error, boolean isIntercept) {
                            super.onError(errorCode, errorMsg, error, isIntercept);
                            ToastUtil.showToast(R.string.coursedetail_evaluate_failed_tips);
                            hideLoading();
                            // The qualified this makes sure the dialog's method is called, not one
                            // inherited from the listener's superclass. As on success, the answer
                            // may come after the state was saved.
                            DFMyEvaluateEditDialog.this.dismissAllowingStateLoss();
                        }
                    }

                    );
        }
    }

    /**
     * Records the submit with two fixed numeric ids and a label that carries the score; for
     * example, score 4 gives 提交评价-4星.
     */
    private void logSubmitScore(int score) {
        CourseDetailStatistics.getInstance().record(
                1124,
                1326, "提交评价-"
                + score + "星");
    }


    /**
     * Swaps the submit button for the loading view; hideLoading reverses this on both success and
     * failure.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clamps to 1..5 before indexing, so a 0-star rating shows gradeLabels[0], the same label as 1
     * star, and 5 stars shows gradeLabels[4].
     */
    private void updateGradeText(int grade) {
        if (grade < 1) {
            grade = 1;
        }
        if (grade > 5) {
            grade = 5;
        }
        gradeText.setText(gradeLabels[grade - 1]);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        // The float rating is truncated, so 3.5 gives grade 3 and gradeLabels[2].
        updateGradeText((int) rating);
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

    /**
     * Passed to the factories and called only after a successful submit, with the text and score
     * that were sent and the server result.
     */
    public interface Callback {
        /**
         * 评论提交成功
         */
        void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult result);
    }
}
