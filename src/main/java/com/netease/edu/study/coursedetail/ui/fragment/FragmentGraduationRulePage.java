/*
 * Shows a term's graduation rules in a list. newInstance packs the term id, course type and
 * offline flag into arguments, and readArguments unpacks them. initLogic creates the rules logic
 * with this fragment's handler, so results return through handleMessage. onViewCreated builds the
 * adapter from the course type, offline flag and logic, then shows loading. onReload asks the
 * logic for the term's rules: message 1281 hides loading and refreshes the list, and 1282 shows
 * the error view.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.IGraduationRulesLogic;
import com.netease.edu.study.coursedetail.logic.impl.GraduationRulesLogicImpl;
import com.netease.edu.study.coursedetail.ui.adapter.GraduationRulesAdapter;

public class FragmentGraduationRulePage extends FragmentCourseTabBase {
    private IGraduationRulesLogic rulesLogic;

    private long termId;
    private int courseType;
    private boolean offline;

    private GraduationRulesAdapter rulesAdapter;

    private View rootView;

    /**
     * These keys must match the ones read back in readArguments. A mismatch would silently give 0
     * and false.
     */
    public static FragmentGraduationRulePage newInstance(long termId, int courseType, boolean offline) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_term_id", termId);
        bundle.putInt("key_course_type", courseType);
        bundle.putBoolean("key_course_offline", offline);

        FragmentGraduationRulePage fragmentGraduationRulePage = new FragmentGraduationRulePage();
        fragmentGraduationRulePage.setArguments(bundle);

        return fragmentGraduationRulePage;
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The fragment's handler is passed in, so the logic's replies reach handleMessage below.
        rulesLogic = new GraduationRulesLogicImpl(getActivity(), handler);
    }

    /**
     * Same height rule as the other tabs: the content below getView(), capped at playerHeight, plus
     * |lastHeaderTop|. It stays 0 until a row past the headers is visible.
     */
    @Override
    protected int getContentHeight() {
        int childContentHeight = 0;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int headerViewsCount = listView.getHeaderViewsCount();
        // The height stays 0 until the last visible row lies past the list's header views.
        if (lastVisiblePosition - headerViewsCount >= 0) {
            // With no adapter or no rows, the height is the bottom of headerView, or 0, minus the
            // view's measured height.
            if (null == rulesAdapter || rulesAdapter.getCount() == 0) {
                childContentHeight = headerView != null ? headerView.getBottom() : 0;
                childContentHeight = childContentHeight - getView().getMeasuredHeight();
            } else {
                if (lastVisiblePosition < headerViewsCount + rulesAdapter.getCount()) {
                    int totalHeight = 0;
                    // Rows from the last visible one onward are inflated and measured, stopping
                    // once the total reaches playerHeight.
                    for (int i = lastVisiblePosition - headerViewsCount; i < rulesAdapter.getCount(); i++) {
                        if (totalHeight >= FragmentCourseHeaderView.playerHeight) {
                            return FragmentCourseHeaderView.playerHeight;
                        }
                        View childView = rulesAdapter.getView(i, null, listView);
                        measureView(childView);
                        totalHeight += childView.getMeasuredHeight();
                    }
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    int top = lastVisibleView.getTop();
                    int bottom = lastVisibleView.getBottom();
                    // If the last visible row alone covers the measured total, the overflow is its
                    // bottom below the view. Otherwise it is the total less the part on screen.
                    if (bottom - top >= totalHeight) {
                        childContentHeight = bottom - getView().getMeasuredHeight();
                    } else {
                        int coveredHeight = getView().getMeasuredHeight() - top;
                        int leftlHeight = totalHeight - coveredHeight;  //减去header盖住的高度
                        childContentHeight = leftlHeight;
                    }
                } else {
                    // The last visible position is beyond the adapter rows, so it is taken as a
                    // footer and the row before it is used.
                    View lastVisibleView = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                    if (lastVisibleView == null) {
                        return childContentHeight;
                    }
                    childContentHeight = lastVisibleView.getBottom() - getView().getMeasuredHeight();
                }
            }
            childContentHeight += Math.abs(lastHeaderTop);
        }
        return childContentHeight;
    }

    /**
     * Example with playerHeight 600: autoScrollTop -50 gives 650, 200 gives 600, and 600 or more
     * gives 1. It returns 0 while getView() is null.
     */
    @Override
    protected int computeFooterHeight(int autoScrollTop){return getView() == null ? 0 : autoScrollTop <= 0 ? FragmentCourseHeaderView.playerHeight + Math.abs(autoScrollTop) : autoScrollTop < FragmentCourseHeaderView.playerHeight ? FragmentCourseHeaderView.playerHeight : 1;}


    @Override
    public void onReload() {
        // Uses the termId read from arguments; it is 0 if readArguments never ran.
        rulesLogic.loadGraduationRule(termId);
    }

    /**
     * 读取传入的参数（课程termId、课程类型）
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (null != arguments) {
            termId = arguments.getLong("key_term_id");
            courseType = arguments.getInt("key_course_type");
            offline = arguments.getBoolean("key_course_offline");
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The list view is looked up in this layout, unlike the quiz
        // tabs, which take theirs from a provider.
        rootView = inflater.inflate(R.layout.fragment_graduation_rules, null);
        listView = (ListView) rootView.findViewById(R.id.graduation_listview);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets rulesLogic, so initLogic must have run before this point for the logic
        // to be non-null.
        rulesAdapter = new GraduationRulesAdapter(getActivity(), courseType, offline, rulesLogic);
        listView.setAdapter(rulesAdapter);

        // Loading stays visible until message 1281 hides it. Message 1282 swaps in the error view
        // instead.
        showLoading();
    }

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1281:
                hideLoading();
                refreshRules();
                break;
            case 1282:
                showErrorView();
                break;
            default:
                break;
        }

        return true;
    }

    private void refreshRules() {
        // Skipped while the activity is gone or finishing, or before the adapter exists.
        // requestResize runs before the adapter is told that its data changed.
        if (null != getActivity() && !getActivity().isFinishing() && rulesAdapter != null) {
            requestResize();
            rulesAdapter.notifyDataSetChanged();
        }
    }



}
