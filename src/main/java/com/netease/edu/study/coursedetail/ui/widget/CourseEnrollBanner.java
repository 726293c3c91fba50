/*
 * Shows the enroll area of a course page, driven by CourseDetailLogicImpl. It shows a lock panel
 * when learning is restricted, an enroll panel when the term is learnable, and hides itself
 * otherwise. setCourseDetailLogic stores the logic and refreshes at once, and refresh can be
 * called again whenever the logic's state changes. Tapping an enabled enroll panel swaps it for a
 * loading view and asks the logic to enroll. The banner stays on loading until refresh or
 * showPanel is called.
 */
package com.netease.edu.study.coursedetail.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.impl.CourseDetailLogicImpl;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;

public class CourseEnrollBanner extends FrameLayout implements View.OnClickListener {

    private static final String TAG = CourseEnrollBanner.class.getSimpleName();

    private View loadingView;
    private View enrollPanel;
    private View lockLayout;
    private View askLayout;
    private TextView continueText;

    private CourseDetailLogicImpl logic;

    private int loadState = 0;
    private boolean initialized = false;

    public CourseEnrollBanner(Context context) {
        super(context);
        initViews();
    }

    public CourseEnrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        ViewGroup topView = (ViewGroup) inflate(getContext(), R.layout.widget_course_detail_enroll, this);
        askLayout = topView.findViewById(R.id.enroll_ask_layout);
        lockLayout = topView.findViewById(R.id.enroll_lock_layout);
        enrollPanel = topView.findViewById(R.id.enroll_panel);
        loadingView = topView.findViewById(R.id.enroll_loading);
        continueText = (TextView) enrollPanel.findViewById(R.id.text_continue);
    }

    public void setCourseDetailLogic(CourseDetailLogicImpl courseDetailLogic) {
        logic = courseDetailLogic;
        refresh();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        enrollPanel.setVisibility(GONE);
    }

    public void showPanel() {
        loadingView.setVisibility(GONE);
        enrollPanel.setVisibility(VISIBLE);
    }

    public void refresh() {
        if (logic == null) {
            return ;
        }
        // showPanel runs first to clear any loading state left by onClick. updateEnrollState may
        // then hide the panel again for restricted terms.
        showPanel();
        updateEnrollState();
    }

    private void updateEnrollState() {
        if (logic == null) {
            return;
        }
        // Restriction takes priority over learnability. The lock is shown, the enroll panel is
        // hidden, and tapping the lock opens a dialog with the restriction message and a single
        // button that closes it.
        if (logic.isLearnRestricted()) {
            setVisibility(VISIBLE);
            lockLayout.setVisibility(VISIBLE);
            enrollPanel.setVisibility(View.GONE);
            // Each refresh sets a new listener. The restriction message is read when the lock is
            // tapped, not when the banner refreshes.
            lockLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    DialogCommonView dialogCommonView = new DialogCommonView(getContext());
                    builder.setView(dialogCommonView);
                    final AlertDialog dialog = builder.create();
                    dialogCommonView.setMessage(logic.getRestrictionMessage());
                    dialogCommonView.setPositiveButton(R.string.coursedetail_get_it, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            lockLayout.setVisibility(View.GONE);
            if (logic.isTermLearnable()) {
                setVisibility(VISIBLE);
                if (logic.canEnroll()) {
                    enrollPanel.setOnClickListener(this);
                    enrollPanel.setEnabled(true);
                } else {
                    // When enrollment is not allowed the panel is only disabled. It takes no taps
                    // but still shows the term status text below.
                    enrollPanel.setEnabled(false);
                }
                continueText.setText(logic.getTermStatusText());
            } else {
                // When the term is neither restricted nor learnable, the whole banner is GONE.
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NTLog.debug(TAG, "onClick");
        // The id check accepts clicks from the enroll panel only. showLoading then hides the
        // panel, so it cannot be tapped again until the next refresh.
        if (view.getId() == R.id.enroll_panel && logic != null) {
            showLoading();
            logic.enrollCourse();
        }
    }
}
