/*
 * Shows the course outline as a dialog pinned to the bottom of the screen. The panel holds the
 * course title, the unit count, an auto-play switch and an embedded CoursewareFrame that lists the
 * units. onCreate pulls the UnitPageLogic from the parent UnitPagesFrame, and initView then builds
 * the panel from it. getCoursewareLogic exposes the same logic as the ICoursewareLogicProvider.
 * Messages given to dispatchMessage are forwarded to the embedded frame, and dismissing the dialog
 * notifies the listener set with setOnDialogDismiss.
 */
package com.netease.edu.unitpage.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.edu.coursedetail.frame.courseware.CoursewareFrame;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogicProvider;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.frame.UnitPagesFrame;
import com.netease.edu.unitpage.logic.UnitPageLogic;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.widget.MenuFragmentBase;

public class CourseWareMenu extends MenuFragmentBase implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ICoursewareLogicProvider {
    private View headView;
    private TextView titleView;
    private TextView amountView;
    private View closeView;
    private Switch autoPlaySwitch;
    private FrameLayout courseWareContainer;
    private CoursewareFrame coursewareFrame;
    /**
     * Looked up once in prepareLogic; it stays null when the parent fragment is not a
     * UnitPagesFrame.
     */
    private UnitPageLogic unitPageLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences unitPageLogic without a null check, so the logic has to be
        // looked up before the content view is built.
        prepareLogic();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touching outside the window cancels the dialog. The window is then placed at the bottom
        // with the DialogAnimation style, and dimmed to 0.4 behind, which takes effect only
        // because FLAG_DIM_BEHIND is added afterwards.
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.4f;
        params.windowAnimations = R.style.DialogAnimation;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        NTLog.debug("CourseWareMenu", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_courseware, container);
    }

    @Override
    protected void initView(View view) {
        headView = view.findViewById(R.id.view_courseware_head);
        titleView = (TextView) view.findViewById(R.id.view_courseware_title);
        amountView = (TextView) view.findViewById(R.id.view_courseware_amount);
        closeView = view.findViewById(R.id.view_courseware_close);
        autoPlaySwitch = (Switch) view.findViewById(R.id.view_courseware_switch);
        // The switch starts from the stored auto-play preference, and onCheckedChanged writes each
        // change back, so the switch and the preference stay in step.
        autoPlaySwitch.setChecked(StudyPrefHelper.isAutoPlay(getContext()));
        autoPlaySwitch.setOnCheckedChangeListener(this);
        courseWareContainer = (FrameLayout) view.findViewById(R.id.view_courseware_container);
        // A new CoursewareFrame is created on each initView call and swapped into the container
        // with replace(), so coursewareFrame refers to the latest one, which is the frame
        // dispatchMessage feeds.
        coursewareFrame = CoursewareFrame.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.view_courseware_container, coursewareFrame).commit();

        // onClick calls dismissAllowingStateLoss() for every view except the head and the container, so only the close
        // button and the area outside the panel reach it.
        view.setOnClickListener(this);
        headView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = courseWareContainer.getLayoutParams();
        // 课时较多时限制目录高度
        if (unitPageLogic.getTotalUnitCount() > 5) {
            // Example: with 6 units the list is fixed at 250dp, converted to pixels, so it scrolls
            // inside the panel; with 5 or fewer the else branch runs instead.
            layoutParams.height = DensityUtils.dpToPx(250);
        } else {
            // The container's params are replaced outright with match-width, wrap-content
            // LinearLayout params, so the panel shrinks to a short list; anything else set on the
            // params in the layout is dropped.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        courseWareContainer.setLayoutParams(layoutParams);

        titleView.setText(unitPageLogic.getCourseTitle());
        // Builds the count text around the unit total; for example, 12 units gives 共12课时.
        amountView.setText("共" + unitPageLogic.getTotalUnitCount() + "课时");

        StatusBarUtils.setStatusBarColor(getDialog(), false, 0);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when there is no manager, and while this fragment is being removed
        // without being resumed, so an outgoing instance is not shown again.
        if (manager == null) {
            return;
        }
        if (isRemoving() && !isResumed()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The inherited listener set through setOnDialogDismiss is told first, with an empty
        // Bundle, before the base class completes the dismiss.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(new Bundle());
        }
        super.onDismiss(dialog);
    }

    /**
     * Messages that arrive before initView has created the frame are dropped.
     */
    public void dispatchMessage(Message message) {
        if (coursewareFrame != null) {
            coursewareFrame.handleMessage(message);
        }
    }

    public void setOnDialogDismiss(OnDialogDismiss dialogDismiss) {
        this.onDismissListener = dialogDismiss;
    }


    @Override
    public ICoursewareLogic getCoursewareLogic() {
        // Returns the logic found in prepareLogic, or null when the menu has no UnitPagesFrame
        // parent.
        return unitPageLogic;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.view_courseware_head || id == R.id.view_courseware_container) {
            // 点击标题或目录区域时不关闭
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NTLog.debug("CourseWareMenu", "自动播放 = " + isChecked);
        StudyPrefHelper.setAutoPlay(getContext(), isChecked);
    }

    private void prepareLogic() {
        // Only a UnitPagesFrame parent supplies logic. Any other parent leaves unitPageLogic unset
        // without logging, while a UnitPagesFrame that returns null is logged as an error.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof UnitPagesFrame) {
            unitPageLogic = ((UnitPagesFrame) parentFragment).getLogic();
            if (unitPageLogic == null) {
                NTLog.error("CourseWareMenu", "prepareLogic null");
            }
        }
    }
}
