/*
 * Renders one course row in a series: a title with an optional elective icon, a subtitle, and a
 * status icon that also sets the subtitle color. It also shows a recent-learn highlight with the
 * last learn time, an elective badge, finished markers and a lock overlay. update() reads every
 * field from the bound view model and sets each view on each call, except where a field is null.
 * onClick sends clicks on the view with the ware-container id to the ware command and all other
 * clicks to the action command.
 */
package com.netease.edu.coursedetail.box;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

public class MicroSpecialCourseItem extends RelativeLayout implements View.OnClickListener, IBox2 {

    private ImageView labelIcon;
    private TextView titleText;
    private TextView subtitleText;
    private CommandContainer commandContainer;
    private ViewModel viewModel;
    private Context context;
    private View electiveMark;
    private View lockOverlay;
    private View finishedMark;
    private View finishedBar;
    private View recentLearnBar;
    private TextView recentLearnText;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            if (!TextUtils.isEmpty(viewModel.getTitle())) {
                titleText.setText(viewModel.getTitle());
                if (viewModel.isElective()) {
                    // Two spaces are appended and the image span covers only the last one, so one
                    // space stays between title and icon; "Java" becomes "Java  " (length 6) with
                    // the icon over index 5 to 6.
                    String titleWithSpace = viewModel.getTitle() + "  ";
                    ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.ico_course_elective);
                    SpannableString spannableString = new SpannableString(titleWithSpace);
                    spannableString.setSpan(imageSpan, titleWithSpace.length() - 1, titleWithSpace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(spannableString);
                } else {
                    titleText.setText(viewModel.getTitle());
                }
            } else {
                // An empty or null title clears the view so no earlier title remains.
                titleText.setText("");
            }
            // An empty subtitle is cleared as well, but its color stays whatever the last label
            // type set.
            if (!TextUtils.isEmpty(viewModel.getSubtitle())) {
                subtitleText.setText(viewModel.getSubtitle());
            } else {
                subtitleText.setText("");
            }
            // A null label type leaves the previous icon and subtitle color in place; the green
            // types color the subtitle fc0 and the others fc5.
            if (viewModel.getLabelType() != null) {
                switch (viewModel.getLabelType()) {
                    case GREEN_EMPTY:
                        labelIcon.setImageResource(R.drawable.ico_course_learning);
                        subtitleText.setTextColor(getContext().getResources().getColor(R.color.fc0));
                        break;
                    case LOCK:
                        labelIcon.setImageResource(R.drawable.ico_course_lock);
                        subtitleText.setTextColor(getContext().getResources().getColor(R.color.fc5));
                        break;
                    case GRAY_EMPTY:
                        labelIcon.setImageResource(R.drawable.ico_course_not_start);
                        subtitleText.setTextColor(getContext().getResources().getColor(R.color.fc5));
                        break;
                    case GRAY_TICK:
                        labelIcon.setImageResource(R.drawable.ico_course_wait_score);
                        subtitleText.setTextColor(getContext().getResources().getColor(R.color.fc5));
                        break;
                    case GREEN_TICK:
                        labelIcon.setImageResource(R.drawable.ico_course_pass);
                        subtitleText.setTextColor(getContext().getResources().getColor(R.color.fc0));
                        break;
                }
            }
            // The recent-learn text is filled only in this branch; in the other branch only its
            // bar is hidden.
            if (viewModel.isRecentLearn()) {
                setBackgroundColor(context.getResources().getColor(R.color.color_f8f9fb));
                recentLearnBar.setVisibility(VISIBLE);
                // The last learn time is passed to the format string as its single argument.
                recentLearnText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_box_recent_learn_format, new Object[]{viewModel.getLastLearnTime()}));
            } else {
                setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                recentLearnBar.setVisibility(GONE);
            }
            // INVISIBLE rather than GONE, so the badge and finished markers keep their space and
            // the layout does not shift between rows.
            if (viewModel.isLeftBadgeVisible()) {
                electiveMark.setVisibility(VISIBLE);
            } else {
                electiveMark.setVisibility(INVISIBLE);
            }
            if (viewModel.isFinishedVisible()) {
                finishedMark.setVisibility(VISIBLE);
                finishedBar.setVisibility(VISIBLE);
            } else {
                finishedMark.setVisibility(INVISIBLE);
                finishedBar.setVisibility(INVISIBLE);
            }
            // Because statusHidden defaults to true, the lock overlay stays GONE unless a model
            // sets it to false.
            if (viewModel.isStatusHidden()) {
                lockOverlay.setVisibility(GONE);
            } else {
                lockOverlay.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action command must be non-null even for the ware path: with only a ware command
        // set, a click does nothing.
        if (commandContainer != null && commandContainer.getActionCommand() != null) {
            // A click on the ware container with a ware command goes to that command; a click on
            // the ware container without one, or on any other view, falls through to the action
            // command.
            if (v.getId() == R.id.micro_special_ware_container && commandContainer.getWareCommand() != null) {
                commandContainer.getWareCommand().execute();
            } else {
                commandContainer.getActionCommand().execute();
            }
        }
    }

    protected MicroSpecialCourseItem() {
        super(null);
    }

    public static class CommandContainer implements ICommandContainer {
        private ICommand actionCommand;
        private ICommand wareCommand;

        public ICommand getWareCommand() {
            return wareCommand;
        }

        public ICommand getActionCommand() {
            return actionCommand;
        }
    }

    public static class ViewModel implements IViewModel {
        private String title;
        private String subtitle;
        private LabelType labelType;
        private boolean leftBadgeVisible;
        private boolean finishedVisible;
        /**
         * Defaults to true, so a new model hides the lock overlay.
         */
        private boolean statusHidden = true;
        private boolean elective;
        private boolean recentLearn;
        private String lastLearnTime;

        public String getSubtitle() {
            return subtitle;
        }

        public LabelType getLabelType() {
            return labelType;
        }

        public boolean isLeftBadgeVisible() {
            return leftBadgeVisible;
        }

        public boolean isFinishedVisible() {
            return finishedVisible;
        }

        public boolean isStatusHidden() {
            return statusHidden;
        }

        public boolean isElective() {
            return elective;
        }

        public String getTitle() {
            return title;
        }

        public boolean isRecentLearn() {
            return recentLearn;
        }

        public String getLastLearnTime() {
            return lastLearnTime;
        }

        public enum LabelType {
            LOCK, // 未解锁
            GREEN_TICK, // 已通过
            GRAY_TICK, // 未评分
            GREEN_EMPTY,
            GRAY_EMPTY
        }
    }

    /**
     * A separate enum from ViewModel.LabelType, which is the type update switches on; it has no
     * GRAY_EMPTY, and its constants cannot be used in place of the nested ones.
     */
    enum LabelType {
        LOCK,
        GREEN_TICK,
        GRAY_TICK,
        GREEN_EMPTY
    }
}
