/*
 * Renders one quiz question as an answer board and reports whether it counts as answered. The type
 * code from the view model picks one of three layout managers (1 choice, 2 judge, 3 completion),
 * and that manager rebuilds the option views inside rootView. The managers report clicks and
 * changes back through OptionObserver; this class then updates option selection in the view model
 * and pushes the answered state to the status listener. Callers set a view model and call
 * update(), or use animateToNext/animateToPrevious, which swap the model and rebuild the board
 * while it is off-screen.
 */
package com.netease.edu.study.live.tools.answer.ui.box;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.answerboard.ChoiceLayoutManager;
import com.netease.edu.study.live.tools.answer.ui.box.answerboard.CompletionLayoutManager;
import com.netease.edu.study.live.tools.answer.ui.box.answerboard.JudgeLayoutManager;
import com.netease.edu.study.live.tools.answer.ui.box.answerboard.OptionObserver;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;
import com.netease.edu.study.live.tools.answer.util.Utils;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;

import java.util.List;

public class AnswerBoardBox extends LinearLayout implements OptionObserver, IBox {

    private final static String TAG = AnswerBoardBox.class.getSimpleName();

    /**
     * The question currently shown, shared by the click handlers, refreshBoard and
     * updateAnswerStatus; refreshBoard stops after clearing the board when it is null.
     */
    private ViewModel viewModel;
    /** 题目左右移动动画 */
    private ObjectAnimator animator;
    private ChoiceLayoutManager choiceManager;
    private JudgeLayoutManager judgeManager;
    private CompletionLayoutManager completionManager;

    private OnItemClickListener itemClickListener;
    private OnQuestionAnswerStatusListener statusListener;
    private OnCompletionItemClickListener completionClickListener;
    private LayoutInflater inflater;

    /**
     * Read from the multiSelected attribute, default true; decides whether a type-1 click toggles
     * one option (multi) or selects it exclusively (single).
     */
    private boolean multiSelected = false;

    /**
     * Pixel dimension from the verticalSpace attribute, default 0, handed to each layout manager
     * at construction.
     */
    private float verticalSpace;

    /** RootLayout */
    private LinearLayout rootView;

    private Context context;
    /**
     * Captured once at init and used as the slide distance, so the board moves a full screen width
     * whatever its own width is.
     */
    private int screenWidth;

    /**
     * Only stores the model; nothing is drawn until update() runs.
     */
    @Override
    public void bindViewModel(Object data) {
        setViewModel((ViewModel) data);
    }

    public AnswerBoardBox(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnswerBoardBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AnswerBoardBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Order matters: rootView must be inflated and the attributes read before the managers are
     * built, because each manager receives rootView and verticalSpace at construction.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = DensityUtils.getScreenWidth();

        inflater.inflate(R.layout.custom_board, this, true);
        rootView = (LinearLayout) findViewById(R.id.rootview);
        rootView.setGravity(Gravity.CENTER);

        // 读取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerBoardBox);
        multiSelected = mTypedArray.getBoolean(R.styleable.AnswerBoardBox_multiSelected, true);
        verticalSpace = mTypedArray.getDimension(R.styleable.AnswerBoardBox_verticalSpace, 0);
        // The TypedArray is returned to the pool here and must not be read afterwards.
        mTypedArray.recycle();

        choiceManager = new ChoiceLayoutManager(context, rootView, verticalSpace);
        judgeManager = new JudgeLayoutManager(context, rootView, verticalSpace);
        completionManager = new CompletionLayoutManager(context, rootView, verticalSpace);

        // Registered at construction and on attach, removed on detach, so option callbacks arrive
        // here only while the box is attached.
        choiceManager.addObserver(this);
        judgeManager.addObserver(this);
        completionManager.addObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        choiceManager.addObserver(this);
        judgeManager.addObserver(this);
        completionManager.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        choiceManager.removeObserver(this);
        judgeManager.removeObserver(this);
        completionManager.removeObserver(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** 清空当前布局 */
    private void refreshBoard() {
        // Clearing happens before the null check, so a null model leaves an empty board.
        rootView.removeAllViews();
        // Content width without padding; getWidth() is 0 before the first layout pass, so a call
        // that early gives 0 minus the padding, e.g. -32 with 16 px on each side.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        NTLog.log(TAG, "boardWidth = " + width);
        if (viewModel == null) {
            return;
        }
        // Each manager gets the width and the model before buildLayout fills the shared rootView;
        // a type other than 1, 2 or 3 leaves the board empty.
        switch (viewModel.getType()) {
            case 1:
                choiceManager.setBoardWidth(width);
                choiceManager.setViewModel(viewModel);
                choiceManager.buildLayout();
                break;
            case 2:
                judgeManager.setBoardWidth(width);
                judgeManager.setViewModel(viewModel);
                judgeManager.buildLayout();
                break;
            case 3:
                completionManager.setBoardWidth(width);
                completionManager.setViewModel(viewModel);
                completionManager.buildLayout();
                break;
        }
    }

    /**
     * position indexes viewModel.getOptions(); an existing tag on the view is kept, and only an
     * untagged view gets the position as its tag.
     */
    private void bindOptionClick(View view, final int position) {
        if (view.getTag() == null) {
            view.setTag(position);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (viewModel.getType()) {
                    case 1:
                        // 多选
                        if (multiSelected) {
                            boolean answered = false;
                            if (view.isSelected()) {
                                viewModel.getOptions().get(position).setSelected(false);
                                for (OptionData optionData : viewModel.getOptions()) { // 检查是否全部未选中
                                    answered |= optionData.isSelected();
                                }
                            } else {
                                viewModel.getOptions().get(position).setSelected(true);
                                answered = true;
                            }
                            viewModel.setAnswered(answered);
                        } else { // 单选
                            // Exclusive selection: a click on index 2 of 4 options sets only index
                            // 2 to selected and clears the other three.
                            for (int i = 0; i < viewModel.getOptions().size(); i++) {
                                if (i == position) {
                                    viewModel.getOptions().get(i).setSelected(true);
                                } else {
                                    viewModel.getOptions().get(i).setSelected(false);
                                }
                            }
                            viewModel.setAnswered(true);
                        }
                        break;
                    case 2:
                        // Judge questions always use exclusive selection, whatever multiSelected
                        // says.
                        for (int i = 0; i < viewModel.getOptions().size(); i++) {
                            if (i == position) {
                                viewModel.getOptions().get(i).setSelected(true);
                            } else {
                                viewModel.getOptions().get(i).setSelected(false);
                            }
                        }
                        viewModel.setAnswered(true);
                        break;
                    case 3:
                        view.setFocusable(true);
                        onCompletionItemClicked(position);
                        break;
                }
                // Every click rebuilds the whole board from the model, so the new selection states
                // are drawn by the manager.
                refreshBoard();
            }
        });
    }

    /** Completion题（填空）， 点击选项 */
    private void onCompletionItemClicked(int position) {
        if (viewModel.getType() != 3) {
            return;
        }
        if (completionClickListener != null) {
            completionClickListener.onItemClick(viewModel, position);
        }
    }

    /**
     * Derives the state from the options rather than from isAnswered(). Types 1 and 2 count as
     * answered when any option is selected, type 3 when every option has non-empty content, and
     * other types never do. With an empty option list, types 1 and 2 give false and type 3 gives
     * true. The listener is called on every run, even when the value has not changed.
     */
    private void updateAnswerStatus() {
        boolean answered = false;
        switch (viewModel.getType()) {
            case 1:
            case 2:
                for (int i = 0; i < viewModel.getOptions().size(); i++) {
                    if (viewModel.getOptions().get(i).isSelected()) {
                        answered = true;
                        break;
                    }
                }
                break;
            case 3:
                answered = true;
                for (int i = 0; i < viewModel.getOptions().size(); i++) {
                    if (TextUtils.isEmpty(viewModel.getOptions().get(i).getContent())) {
                        answered = false;
                        break;
                    }
                }
                break;
        }
        if (null != statusListener) {
            statusListener.onAnswerStatusChanged(answered);
        }
    }

    public ViewModel getQuestion() {
        return viewModel;
    }

    /** 检查填空题文本 */
    public boolean validateCompletion() {
        // Questions of any other type always pass. A failing completion question is redrawn so
        // that the error flags just set become visible.
        if (viewModel.getType() == 3) {
            boolean ret = validateOptionText();
            if (!ret) {
                refreshBoard();
                return false;
            }
        }
        return true;
    }

    /** 检查选项文本是否合法，不合法的选项标记错误 */
    public boolean validateOptionText() {
        // Every option is checked with no early exit, and each error flag is overwritten, so
        // options that became valid lose a flag set earlier.
        boolean pass = true;
        for (int i = 0; i < viewModel.getOptions().size(); i++) {
            String text = viewModel.getOptions().get(i).getContent();
            // The content must be one or more characters from the range U+4E00–U+9FA5, ASCII
            // letters, digits, dots or whitespace; for example "ab 1.5" passes and "a,b" fails on
            // the comma.
            if (!Utils.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9\\.\\s]+$", text)) {
                viewModel.getOptions().get(i).setError(true);
                pass = false;
            } else {
                viewModel.getOptions().get(i).setError(false);
            }
        }
        return pass;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Stores the model without redrawing; call update() or one of the animate methods to show it.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // The board is rebuilt first, then the listener gets the answered state computed from the
        // same model.
        refreshBoard();
        updateAnswerStatus();
    }

    /**
     * getOptions() returns the list that click handling changes in place through setSelected;
     * getType() returns the 1/2/3 code used everywhere in this class.
     */
    public interface ViewModel extends IViewModel {

        public int getType();

        public boolean isAnswered();

        public void setAnswered(boolean isAnswered);

        public List<OptionData> getOptions();
    }

    /** 滑动到下一题 */
    public void animateToNext(ViewModel viewModel) {
        setViewModel(viewModel);
        slideOutLeft();
    }

    /** 滑动到上一题 */
    public void animateToPrevious(ViewModel viewModel) {
        setViewModel(viewModel);
        slideOutRight();
    }

    /** View向左滑动动画 */
    private void slideOutLeft() {
        // Any slide still running on rootView is cancelled before a new one starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final float width = screenWidth;

        // Moves the board from 0 to -screenWidth in 200 ms, e.g. to -1080 px on a 1080 px wide
        // screen.
        animator = ObjectAnimator.ofFloat(rootView, "translationX", 0, -width);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // While the board is off-screen it is rebuilt with the new model, then it slides
                // in from +width to 0, so the next question enters from the right. The field is
                // reassigned so a later cancel targets the slide-in.
                update();
                AnswerBoardBox.this.animator = ObjectAnimator.ofFloat(rootView, "translationX", width, 0);
                AnswerBoardBox.this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                AnswerBoardBox.this.animator.setDuration(200).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200).start();
    }

    /**
     * Mirror of slideOutLeft: the board leaves to the right and the new question enters from
     * -width, i.e. from the left.
     */
    private void slideOutRight() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final float width = screenWidth;

        animator = ObjectAnimator.ofFloat(rootView, "translationX", 0, width);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                update();
                AnswerBoardBox.this.animator = ObjectAnimator.ofFloat(rootView, "translationX", -width, 0);
                AnswerBoardBox.this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                AnswerBoardBox.this.animator.setDuration(200).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200).start();
    }

    @Override
    public void onOptionClick(int type, View v, int viewType) {
        switch (type) {
            case 1:
            case 2:
                bindOptionClick(v, viewType);
                break;
            case 3:
                onCompletionItemClicked(viewType);
                break;
        }
        updateAnswerStatus();
    }

    @Override
    public void onOptionChanged() {
        updateAnswerStatus();
    }

    public interface OnItemClickListener {

    }

    public interface OnCompletionItemClickListener {
        void onItemClick(AnswerBoardBox.ViewModel viewModel, int pos);
    }

    public interface OnQuestionAnswerStatusListener {
        void onAnswerStatusChanged(boolean answered);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnQuestionAnswerStatusListener(OnQuestionAnswerStatusListener listener) {
        statusListener = listener;
    }

    public void setOnCompletionItemClickListener(OnCompletionItemClickListener listener) {
        completionClickListener = listener;
    }

}
