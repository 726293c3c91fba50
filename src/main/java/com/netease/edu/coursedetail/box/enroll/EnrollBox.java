/*
 * A bottom bar for enrolling in a course, with optional consult, add-to-shopcart, store (like) and
 * preview actions beside the main button. A host binds a model with bindViewModel or setViewModel
 * and commands with bindCommandContainer, then calls update. Binding alone does not redraw.
 * refreshView hides the bar and sets its height to zero when there is no model. Otherwise it gives
 * the bar a 52dp height, styles the main button by enrollment state, and counts four model flags
 * to choose how many side actions show and how they are laid out. onClick routes each tap by view
 * id to both the OnBoxClickListener and the matching ICommand.
 */
package com.netease.edu.coursedetail.box.enroll;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.LikeBox;
import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.enroll.model.EnrollBoxViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.Util;

public class EnrollBox extends FrameLayout implements View.OnClickListener, IBox2 {
    /**
     * Skips initViews, so every cached view field stays null on this path.
     */
    protected EnrollBox() {
        super(null);
    }

    public EnrollBox(Context context) {
        this(context, null);
    }

    public EnrollBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout into this frame and caches each child view. The listener is attached
     * only to the main enroll container here; the side containers get theirs when they are first
     * shown.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.box_enroll, this);
        enrollButton = (TextView) findViewById(R.id.enroll_course_button);
        // Captured before any setTextColor call, so the not-enrolled branch of refreshView can
        // restore the layout's colours after the enrolled branch has set them to white.
        defaultEnrollTextColors = enrollButton.getTextColors();
        enrollContainer = findViewById(R.id.enroll_course_container);
        enrollBackground = findViewById(R.id.enroll_course_background);
        consultButton = (TextView) findViewById(R.id.consult_button);
        consultContainer = findViewById(R.id.consult_container);
        addShopcartButton = (TextView) findViewById(R.id.add_shopcart_button);
        addShopcartContainer = findViewById(R.id.add_shopcart_container);
        previewButton = (TextView) findViewById(R.id.preview_button);
        previewContainer = findViewById(R.id.preview_container);
        storeContainer = findViewById(R.id.store_container);
        buttonContainer = (LinearLayout) findViewById(R.id.enroll_button_container);
        subtitle = (TextView) findViewById(R.id.enroll_subtitle);
        likeContainer = findViewById(R.id.like_container);
        likeBox = (LikeBox) findViewById(R.id.like_box);
        likeText = (TextView) findViewById(R.id.like_text);
        compactLikeContainer = findViewById(R.id.compact_like_container);
        compactLikeBox = (LikeBox) findViewById(R.id.compact_like_box);
        compactLikeText = (TextView) findViewById(R.id.compact_like_text);
        // 其余按钮在 refreshView 中按需设置点击监听
        enrollContainer.setOnClickListener(this);
    }

    private EnrollBoxViewModel viewModel;
    private TextView enrollButton;
    private ColorStateList defaultEnrollTextColors;
    private View enrollContainer;

    private TextView consultButton;
    private View consultContainer;
    private View enrollBackground;

    private TextView addShopcartButton;
    private View addShopcartContainer;

    private TextView previewButton;
    private View previewContainer;

    private View storeContainer;

    private LinearLayout buttonContainer;

    private TextView subtitle;

    private View likeContainer;
    private LikeBox likeBox;
    private TextView likeText;

    private View compactLikeContainer;
    private LikeBox compactLikeBox;
    private TextView compactLikeText;

    /**
     * May be null; onClick checks it before each callback.
     */
    private OnBoxClickListener clickListener;
    private CommandContainer commandContainer;

    public interface OnBoxClickListener {

        public void onEnrollClick(EnrollBoxViewModel vm);

        public void onConsultClick(EnrollBoxViewModel vm);

        public void onShopcartClick(EnrollBoxViewModel vm);

        public void onStoreClick(EnrollBoxViewModel vm);
    }

    /**
     * Holds one command per action. Any of them may be null, and onClick checks each before
     * calling execute.
     */
    public static class CommandContainer implements ICommandContainer {

        ICommand enrollCommand;
        ICommand consultCommand;
        ICommand shopcartCommand;

        ICommand previewCommand;
        ICommand storeCommand;

        public ICommand getConsultCommand() {
            return consultCommand;
        }

        public ICommand getShopcartCommand() {
            return shopcartCommand;
        }

        public ICommand getEnrollCommand() {
            return enrollCommand;
        }

        public ICommand getStoreCommand() {
            return storeCommand;
        }

        public ICommand getPreviewCommand(){
            return previewCommand;
        }
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // The cast means any other ICommandContainer implementation throws ClassCastException.
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object model) {
        // Only stores the model. The view changes after update calls refreshView.
        setViewModel((EnrollBoxViewModel) model);
    }

    private void refreshView() {
        // The box must already have layout params, normally from being added to a parent, because
        // height is written straight into them.
        ViewGroup.LayoutParams layoutPatams = this.getLayoutParams();
        if (viewModel == null) {
            this.setVisibility(View.GONE);
            layoutPatams.height = 0;
        } else {
            this.setVisibility(View.VISIBLE);
            // 52dp is the bar's fixed height whenever a model is present.
            layoutPatams.height = Util.dpToPx(this.getContext(), 52.0F);



            // Counts the side actions to show; each of four model flags adds one, so the result
            // ranges from 0 to 4.
            int actionNumber = 0;
            if (viewModel.isEnrolled()) {
                buttonContainer.setVisibility(View.VISIBLE);
                enrollButton.setEnabled(true);
                enrollButton.setText(viewModel.getButtonText());
                // The join icon appears only when the button text exactly equals the
                // enroll_box_join string. Any other text clears the icon and padding, so a reused
                // view does not keep an earlier icon.
                if (getContext().getResources().getString(R.string.enroll_box_join).equals(viewModel.getButtonText())){
                    Drawable enrollDrawable = getResources().getDrawable(R.drawable.ico_box_enroll_join);
                    enrollDrawable.setBounds(0, 0, enrollDrawable.getMinimumWidth(), enrollDrawable.getMinimumHeight());
                    enrollButton.setCompoundDrawables(enrollDrawable, null, null, null);
                    enrollButton.setCompoundDrawablePadding(DensityUtils.dpToPx(6));
                } else{
                    enrollButton.setCompoundDrawables(null, null, null, null);
                    enrollButton.setCompoundDrawablePadding(0);
                }

                enrollButton.setTextColor(Color.WHITE);
                // The tip flag picks the vip background, and both the container and the background
                // view get the same drawable so they stay matched.
                if (viewModel.isShowTip()) {
                    enrollContainer.setBackgroundResource(R.drawable.bg_enroll_btn_vip);
                    enrollBackground.setBackgroundResource(R.drawable.bg_enroll_btn_vip);
                } else {
                    enrollContainer.setBackgroundResource(R.drawable.btn_enroll_radius_ff632a);
                    enrollBackground.setBackgroundResource(R.drawable.btn_enroll_radius_ff632a);
                }
                // The subtitle shows only for non-empty tip text; otherwise it is hidden so it
                // does not keep an earlier tip.
                if (viewModel.getTipText() != null && !TextUtils.isEmpty(viewModel.getTipText())) {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(viewModel.getTipText());
                } else {
                    subtitle.setVisibility(View.GONE);
                }
            } else {

                // Not enrolled: the main button is disabled and greyed, the default text colours
                // and no icon are restored, and the side button row is hidden. onClick also
                // ignores enroll taps in this state.
                buttonContainer.setVisibility(View.GONE);
                enrollButton.setEnabled(false);
                enrollButton.setText(viewModel.getButtonText());
                enrollContainer.setBackgroundResource(R.drawable.enroll_box_radius_cccccc);
                enrollBackground.setBackgroundResource(R.drawable.enroll_box_radius_cccccc);
                enrollButton.setCompoundDrawables(null, null, null, null);
                enrollButton.setCompoundDrawablePadding(0);
                enrollButton.setTextColor(defaultEnrollTextColors);
                subtitle.setVisibility(View.GONE);
            }
            // Example: an enroll-closed, free course with the other two flags false gives 2, which
            // shows consult and preview beside store with left-side icons at 15sp.
            actionNumber += viewModel.isEnrollClosed() ? 1 : 0;
            actionNumber += viewModel.isFull() ? 1 : 0;
            actionNumber += viewModel.isVisible() ? 1 : 0;
            actionNumber += viewModel.isFree() ? 1 : 0;

            // Side actions appear only for an enrolled model with at least one flag set. Weight is
            // applied first, then each show method sets visibility and icon layout from the same
            // count.
            if(actionNumber>0 && viewModel.isEnrolled()) {
                buttonContainer.setVisibility(View.VISIBLE);
                applyButtonWeight(actionNumber);
                showConsult(actionNumber);
                showShopcart(actionNumber);
                showStore(actionNumber);
                showPreview(actionNumber);
            } else {
                buttonContainer.setVisibility(View.GONE);

            }


        }
    }

    /**
     * One action gives the button row weight 1 and any larger count gives weight 3. The row's
     * layout params must be LinearLayout.LayoutParams or the cast throws. refreshView only calls
     * this with a count above zero.
     */
    private void applyButtonWeight(int actionNumber){
        if (viewModel == null || buttonContainer == null || actionNumber < 0) {
            return;
        }
        if (actionNumber == 1) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)buttonContainer.getLayoutParams();
            layoutParam.weight = 1;
            buttonContainer.setLayoutParams(layoutParam);
        } else {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)buttonContainer.getLayoutParams();
            layoutParam.weight = 3;
            buttonContainer.setLayoutParams(layoutParam);
        }
    }


    private void showPreview(int actionNumber){
        if(viewModel == null){
            return;
        }
        // Shown only for free courses. The listener is set each time it is shown, and a hidden
        // container is simply GONE.
        if (viewModel.isFree()) {
            previewContainer.setVisibility(View.VISIBLE);
            previewContainer.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ico_preview);
            setButtonIcon(previewButton, drawable, actionNumber);
        } else {
            previewContainer.setVisibility(View.GONE);
        }
    }

    private void showConsult(int actionNumber) {
        if (viewModel == null) {
            return;
        }
        // The consult action is tied to enrollment being closed.
        if (viewModel.isEnrollClosed()) {
            consultContainer.setVisibility(View.VISIBLE);
            consultContainer.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ico_consult);
            setButtonIcon(consultButton, drawable, actionNumber);
        } else {
            consultContainer.setVisibility(View.GONE);
        }
    }

    private void showShopcart(int actionNumber) {
        if (viewModel == null) {
            return;
        }
        // The shopcart action is tied to the full flag.
        if (viewModel.isFull()) {
            addShopcartContainer.setVisibility(View.VISIBLE);
            addShopcartContainer.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.ico_add_shopcart);
            setButtonIcon(addShopcartButton, drawable, actionNumber);
        } else {
            addShopcartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Bounds are set first because setCompoundDrawables draws with the drawable's current bounds.
     * With 2 actions the icon sits on the left at 15sp text with 6dp padding. With 3 it sits on
     * top at 12sp, with 1dp padding for consult and 4dp for the others. A count of 1 or 4 matches
     * no branch, so the button keeps its previous icon and size.
     */
    private void setButtonIcon(TextView button, Drawable drawable, int actionNumber) {
        if (button == null || drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (actionNumber == 2) {
            button.setCompoundDrawables(drawable, null, null, null);
            button.setTextSize(15);
            button.setCompoundDrawablePadding(DensityUtils.dpToPx(6));
        } else if (actionNumber == 3) {
            button.setCompoundDrawables(null, drawable, null, null);
            button.setTextSize(12);
            if(button == consultButton){
                button.setCompoundDrawablePadding(DensityUtils.dpToPx(1));
            } else {
                button.setCompoundDrawablePadding(DensityUtils.dpToPx(4));
            }
        }
    }

    /**
     * Store is always made visible once refreshView reaches here. A count of 1 or 2 uses the full
     * like layout at 15sp, and 3 switches to the compact one at 12sp. The liked state comes from
     * isButtonEnabled, and update redraws the LikeBox.
     */
    private void showStore(int actionNumber) {
        if (viewModel == null) {
            return;
        }
        storeContainer.setVisibility(View.VISIBLE);
        storeContainer.setOnClickListener(this);
        if (actionNumber == 1) {
            likeContainer.setVisibility(View.VISIBLE);
            compactLikeContainer.setVisibility(View.GONE);
            likeBox.setLiked(viewModel.isButtonEnabled());
            likeBox.update();
            likeText.setTextSize(15);
        } else if (actionNumber == 2) {
            likeContainer.setVisibility(View.VISIBLE);
            compactLikeContainer.setVisibility(View.GONE);
            likeBox.setLiked(viewModel.isButtonEnabled());
            likeBox.update();
            likeText.setTextSize(15);
        } else if (actionNumber == 3) {
            likeContainer.setVisibility(View.GONE);
            compactLikeContainer.setVisibility(View.VISIBLE);
            compactLikeBox.setLiked(viewModel.isButtonEnabled());
            compactLikeBox.update();
            compactLikeText.setTextSize(12);
        }
    }

    @Override
    public void onClick(View v) {
        // In each branch the listener callback runs before the command. Preview has no listener
        // callback and only runs its command.
        NTLog.debug("EnrollBox", "onClick");
        int id = v.getId();
        if(id == R.id.enroll_course_container ){
            // Enroll taps are dropped when there is no model or it is not enrolled, matching the
            // disabled look set in refreshView.
            if (viewModel != null && viewModel.isEnrolled()) {
                if (clickListener != null) {
                    clickListener.onEnrollClick(viewModel);
                }
                if (commandContainer != null && commandContainer.getEnrollCommand() != null) {
                    commandContainer.getEnrollCommand().execute();
                }
            }
        } else if (id == R.id.consult_container) {
            if (clickListener != null) {
                clickListener.onConsultClick(viewModel);
            }
            if (commandContainer != null && commandContainer.getConsultCommand() != null) {
                commandContainer.getConsultCommand().execute();
            }
        } else if (id == R.id.add_shopcart_container) {
            if (clickListener != null) {
                clickListener.onShopcartClick(viewModel);
            }
            if (commandContainer != null && commandContainer.getShopcartCommand() != null) {
                commandContainer.getShopcartCommand().execute();
            }
        } else if (id == R.id.store_container) {
            if (clickListener != null) {
                clickListener.onStoreClick(viewModel);
            }
            if (commandContainer != null && commandContainer.getStoreCommand() != null) {
                commandContainer.getStoreCommand().execute();
            }
        } else if (id == R.id.preview_container) {
            if (commandContainer != null && commandContainer.getPreviewCommand() != null){
                commandContainer.getPreviewCommand().execute();
            }
        }
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(EnrollBoxViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // The only path that redraws from the current model and count.
        refreshView();
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.clickListener = listener;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }
}
