/*
 * Shows a course's evaluations as a list topped by two header views: a tab group that switches
 * between the current term and all terms, and a panel holding the user's own rating and the
 * course's overall rating. All data comes from an ICourseExtraInfoLogic. It is either shared by
 * the ActivityCourseDetail host or built here from the fragment arguments with this fragment's
 * handler. Results arrive as handler messages, and each success refreshes the headers, the list
 * rows and the load-more footer in that order. Scrolling to the bottom asks logic for the next
 * page, with one in-flight request per tab. Logic must exist before onCreateView, since the
 * adapter and every header update read from it.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.logic.impl.CourseDetailLogicImpl;
import com.netease.edu.study.coursedetail.logic.impl.CourseExtraInfoLogicImpl;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.activity.ActivityEvaluates;
import com.netease.edu.study.coursedetail.ui.adapter.EvaluateListAdapter;
import com.netease.edu.study.coursedetail.ui.dialog.DFMyEvaluateEditDialog;
import com.netease.edu.study.coursedetail.ui.widget.util.RatingBarLayerDrawableBuilder;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.skinswitch.SkinManager;

/**
 * The tab index kept in logic (0 for the current term, 1 for all terms) decides which list,
 * statistics, load flag and header layout each update uses.
 */
public class FragmentEvaluatePage extends FragmentCourseTabBase {


    /**
     * Created in onCreateView with the same logic object, so notifyDataSetChanged shows whatever
     * logic holds at that moment; it is null before onCreateView.
     */
    private EvaluateListAdapter evaluateAdapter;

    private ViewGroup radioTabHeader;
    private RadioGroup radioGroup;
    private RadioButton curTermRadio;
    private RadioButton allTermRadio;


    private ViewGroup overallHeader;

    // 我的开始
    private RelativeLayout myPanel;
    private TextView myPanelTip;
    private RatingBar myRatingBar;
    private View myRatingDivider;
    private TextView myEditButton;
    // 我的End

    // 课程开始
    private RelativeLayout overallPanel;
    private RatingBar overallRatingBar;
    private TextView overallCountText;
    private View overallDivider;

    // 课程End


    private ICourseExtraInfoLogic logic;
    /**
     * Read from the arguments only when the host is not ActivityCourseDetail, so it stays false
     * there; it picks the dialog factory and the my-panel tip text.
     */
    private boolean bindWithAssembledSession;
    /**
     * One flag per tab marking a load-more request still in flight; the scroll listener sets them
     * and the two result handlers clear them.
     */
    private boolean curTermLoadRequested = false;
    private boolean allTermLoadRequested = false;


    /**
     * Fixed at 82dp high; it is attached only while logic reports more evaluations, with
     * footerAdded guarding against adding it twice.
     */
    private View loadMoreFooter;

    /**
     * The keys must match the ones read in initLogic; "KEY_TERM_COUNT" carries the term count.
     */
    public static FragmentEvaluatePage newInstance(long courseId, long termId, int termCount, boolean bindWithAssembledSession) {
        // These arguments matter only outside ActivityCourseDetail, because initLogic ignores them
        // when that activity supplies the shared logic.
        FragmentEvaluatePage fragment = new FragmentEvaluatePage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_bind_with_assembled_session", bindWithAssembledSession);
        bundle.putLong("KEY_COURSE_ID", courseId);
        bundle.putLong("KEY_TERM_ID", termId);
        bundle.putInt("KEY_TERM_COUNT", termCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before initHeaderViews, which inflates all three header and footer views through
        // this field.
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_evaluate, container, false);
        initHeaderViews(rootView);

        // The adapter is bound to logic here, so initLogic must already have assigned it, or the
        // adapter receives null.
        evaluateAdapter = new EvaluateListAdapter(getActivity(), logic);

        return rootView;
    }

    private void initHeaderViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.evaluate_listview);

        // Inflated with no parent, so the list needs explicit AbsListView layout params before it
        // can take the view as a header.
        radioTabHeader = (ViewGroup) layoutInflater.inflate(R.layout.list_item_course_detail_evaluate_radio_tab, null);
        AbsListView.LayoutParams radioTabParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioTabHeader.setLayoutParams(radioTabParams);
        radioGroup = (RadioGroup) radioTabHeader.findViewById(R.id.evaluate_radio_tab);
        curTermRadio = (RadioButton) radioGroup.findViewById(R.id.evaluate_radio_tab_cur_term);
        allTermRadio = (RadioButton) radioGroup.findViewById(R.id.evaluate_radio_tab_all_term);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The resize request and statistics run before the tab switch; statisticsTabClick
                // itself returns early if logic or the activity is not ready.
                requestResize();
                statisticsTabClick(checkedId);

                // The evaluate tab is set before updateLoadMoreFooter, updateHeaders and
                // updateListContent, because those read their state from logic.
                if (checkedId == R.id.evaluate_radio_tab_cur_term) {
                    logic.setEvaluateTab(0);
                    updateLoadMoreFooter();
                    updateHeaders();
                    updateListContent();
                } else if (checkedId == R.id.evaluate_radio_tab_all_term) {
                    logic.setEvaluateTab(1);
                    updateLoadMoreFooter();
                    updateHeaders();
                    updateListContent();
                }

            }
        });

        overallHeader = (ViewGroup) layoutInflater.inflate(R.layout.list_item_course_detail_evaluate_overall, null);
        AbsListView.LayoutParams overallParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overallHeader.setLayoutParams(overallParams);
        // my
        myPanel = (RelativeLayout) overallHeader.findViewById(R.id.evaluate_my_panel);
        myPanelTip = (TextView) myPanel.findViewById(R.id.evaluate_my_panel_tip);
        myRatingBar = (RatingBar) myPanel.findViewById(R.id.evaluate_my_rating);
        myRatingDivider = myPanel.findViewById(R.id.evaluate_my_rating_dividing_line);
        myEditButton = (TextView) myPanel.findViewById(R.id.evaluate_my_edit);
        myEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button does nothing until logic holds my evaluation; the cast drops any
                // fraction of the mark, so a mark of 4.5 opens the dialog at 4.
                if (logic.getMyEvaluate() != null) {
                    logEditEvaluate();
                    int rating = (int) logic.getMyEvaluate().getMark();
                    showEditDialog(rating);
                }
            }
        });

        try {
            // Both filled layers of the big-star drawable get the same bitmap, and the array order
            // (empty, then the two filled) is what the builder receives.
            final Bitmap empty = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_big_star_empty"));
            final Bitmap full_big = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_big_star_full"));
            final Bitmap full_small = full_big;

            Drawable drawable = RatingBarLayerDrawableBuilder.createRatingDrawable(new Bitmap[]{empty, full_big, full_small});
            if (drawable != null) {
                myRatingBar.setProgressDrawable(drawable);
                myRatingBar.setIndeterminateDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
            NTLog.error("FragmentEvaluatePage", e.getMessage());
        }

        myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // A tapped rating is not kept on the bar; it only picks the starting mark for
                    // the edit dialog. The stars reappear through updateHeaders once logic
                    // holds my evaluation.
                    ratingBar.setRating(0);
                    // A tap on the far left can report 0; it is raised to 1 so the dialog always
                    // opens with at least one star, and the int cast then truncates, e.g. 3.5
                    // becomes 3.
                    if (rating < 1) {
                        rating = 1;
                    }
                    logCreateEvaluate();
                    showEditDialog((int) rating);
                }
            }
        });

        // overall
        overallPanel = (RelativeLayout) overallHeader.findViewById(R.id.evaluate_overall_panel);
        overallRatingBar = (RatingBar) overallPanel.findViewById(R.id.evaluate_overall_rating);
        overallCountText = (TextView) overallPanel.findViewById(R.id.evaluate_overall_evaluate_count);
        overallDivider = overallPanel.findViewById(R.id.evaluate_overall_dividing_line);

        try {
            // The overall bar gets a half-star layer because updateHeaders rounds the average mark
            // to the nearest half.
            final Bitmap empty = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_small_star_empty"));
            final Bitmap half = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_small_star_half"));
            final Bitmap full = ImageUtil.drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_small_star_full"));

            Drawable drawable = RatingBarLayerDrawableBuilder.createRatingDrawable(new Bitmap[]{
                    empty, half, full
            });
            if (drawable != null) {
                overallRatingBar.setProgressDrawable(drawable);
                overallRatingBar.setIndeterminateDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
            NTLog.error("FragmentEvaluatePage", e.getMessage());
        }


        loadMoreFooter = layoutInflater.inflate(R.layout.widget_footer_load_more, null);
        // The footer height is converted from 82dp to pixels for the current screen density.
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(getActivity(), 82));
        loadMoreFooter.setLayoutParams(footerParams);

        // Inside ActivityCourseDetail the listener goes through the base class's
        // setOnScrollListener; elsewhere it is set directly on the list view.
        if(getActivity() instanceof ActivityCourseDetail) {
            setOnScrollListener(scrollListener);
        }else {
            listView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is attached here rather than in onCreateView; the list's header views come
        // from addHeaderSpacer.
        listView.setAdapter(evaluateAdapter);
        // Outside ActivityCourseDetail the page counts as loaded at once, so lazyLoad
        // later does nothing.
        if (!(getActivity() instanceof ActivityCourseDetail)) {
            showLoading();
            isDataLoaded = true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLogic() {
        // Without arguments courseId and termId stay 0 and the term count defaults to 1.
        long courseId = 0;
        long termId = 0;
        int termCount = 1;

        // With the shared logic none of the arguments are read, so bindWithAssembledSession stays
        // false and the term count is whatever the shared logic already holds.
        if (getActivity() instanceof ActivityCourseDetail) {
            logic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
        } else {
            if (getArguments() != null) {
                courseId = getArguments().getLong("KEY_COURSE_ID");
                termId = getArguments().getLong("KEY_TERM_ID");
                bindWithAssembledSession = getArguments().getBoolean("key_bind_with_assembled_session");
                termCount = getArguments().getInt("KEY_TERM_COUNT", 1);
            }

            // The new logic is built around this fragment's handler, so its load results come back
            // through handleMessage below.
            logic = new CourseExtraInfoLogicImpl(getActivity(), handler, new CourseDetailLogicImpl(getActivity(), handler, courseId, bindWithAssembledSession, termId));
            // Only the locally built logic gets the term count from the arguments; updateHeaders
            // uses it to decide whether the tab group is shown.
            if(!(getActivity() instanceof ActivityCourseDetail)) { logic.setTermCount(termCount); }
        }
    }

    @Override
    protected void addHeaderSpacer() {
        // The radio tab header goes in after the base spacer and before the overall header, which
        // fixes their order in the list. Its parts stay hidden until updateHeaders fills
        // them.
        super.addHeaderSpacer();
        listView.addHeaderView(radioTabHeader);
        listView.addHeaderView(overallHeader);
        radioGroup.setVisibility(View.GONE);
        myPanel.setVisibility(View.GONE);
        overallPanel.setVisibility(View.GONE);

        // Both headers are registered for skinning under the key "FragmentEvaluatePage";
        // onDestroyView removes that key again.
        SkinManager.getInstance().applySkin("FragmentEvaluatePage", radioTabHeader);
        SkinManager.getInstance().applySkin("FragmentEvaluatePage", overallHeader);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 769, 771 and 775 lead to a full refresh, and 770, 772 and 776 to the error path;
        // any other code is ignored but still reported as handled by returning true.
        switch (msg.what) {
            case 769:
                onEvaluatesLoaded();
                break;
            case 770:
            case 772:
                onEvaluatesLoadFailed();
                break;
            case 771:
                onEvaluatesLoaded();
                break;
            case 775:

                onEvaluatesLoaded();
                break;
            case 776:
                onEvaluatesLoadFailed();
                break;
            default:
        }
        return true;
    }

    /**
     * Opens the edit dialog with the chosen rating and the current evaluation, if any;
     * getActivity() must be non-null here. After a submit, logic.reloadEvaluates() is called.
     */
    private void showEditDialog(int rating) {
        // Both dialog variants take the course and term ids from logic and the current evaluation,
        // which may be null for a first rating. A submit triggers reloadEvaluates, whose result
        // returns through handleMessage and redraws the headers, so the new stars show up there.
        if (bindWithAssembledSession) {
            DFMyEvaluateEditDialog.newAssembleInstance(logic.getCourseDetailLogic().getCourseId(), logic.getCourseDetailLogic().getTermId(), rating,logic.getMyEvaluate(),
                    15,
                    new DFMyEvaluateEditDialog.Callback() {
                        @Override
                        public void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult result) {
                            logic.reloadEvaluates();
                        }
                    }).show(getActivity().getSupportFragmentManager(), "");

        } else {
            DFMyEvaluateEditDialog.newInstance(logic.getCourseDetailLogic().getCourseId(), logic.getCourseDetailLogic().getTermId(), rating,logic.getMyEvaluate(),
                    new DFMyEvaluateEditDialog.Callback() {

                        @Override
                        public void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult result) {
                            logic.reloadEvaluates();
                        }
                    }).show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Bottom is reached when the last visible index equals the total, e.g. first 10 with 5
            // visible and 15 total; a short list that fits on screen, such as 0 + 3 == 3, also
            // triggers it.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {

                loadMoreIfNeeded();
            }
        }

        // Each branch asks logic for more at most once; the flag stays set until onEvaluatesLoaded or
        // onEvaluatesLoadFailed clears it for that branch, so repeated scroll callbacks at the bottom
        // send no duplicate requests.
        private void loadMoreIfNeeded() {
            // Tab 0 pages through term evaluations and tab 1 through hot evaluations; the request
            // goes out only when logic still reports more.
            if (logic.getEvaluateTab() == 0) {
                if (!curTermLoadRequested) {
                    if (logic.hasMoreEvaluates()) {
                        curTermLoadRequested = true;
                        logic.loadMoreTermEvaluates();
                    }
                }
            } else if (logic.getEvaluateTab() == 1) {
                if (!allTermLoadRequested) {
                    if (logic.hasMoreEvaluates()) {
                        allTermLoadRequested = true;
                        logic.loadMoreHotEvaluates();
                    }
                }
            }
        }
    };

    private void logCreateEvaluate() {
        // Records a fixed event when a rating tap opens the dialog for a new evaluation.
        CourseDetailStatistics.getInstance().record(1122, 1324, "创建评价");
    }

    private void logEditEvaluate() {
        CourseDetailStatistics.getInstance().record(1123, 1325, "编辑评价");
    }

    @Override
    public void onReload() {


        // Only asks logic to reload; the screen is updated later when the result message reaches
        // handleMessage.
        logic.reloadEvaluates();
    }



    private void onEvaluatesLoaded() {

        // The flag cleared is the one for the tab selected when the message arrives, not
        // necessarily the tab that sent the request.
        if (logic.getEvaluateTab() == 0) {
            curTermLoadRequested = false;
        } else if (logic.getEvaluateTab() == 1) {
            allTermLoadRequested = false;
        }

        // Headers go first so the overall panel and tab sizes match the data before the rows and
        // footer are refreshed.
        updateHeaders();
        updateListContent();
        updateLoadMoreFooter();
    }

    private void onEvaluatesLoadFailed() {

        // Clearing the flag lets the next scroll to the bottom retry the request for that tab.
        if (logic.getEvaluateTab() == 0) {
            curTermLoadRequested = false;
        } else if (logic.getEvaluateTab() == 1) {
            allTermLoadRequested = false;
        }

        // The error view comes from the base class; headers and rows are left as they were.
        super.showErrorView();
    }


    /**
     * The my-rating divider shows only on tab 0 when there are no rows, and tab 1 always hides it.
     */
    private void updateListContent() {
        if (logic.getEvaluateTab() == 0) {
            // Rows present: the loading view is hidden and, outside ActivityCourseDetail, the
            // footer removed. No rows: the empty text is shown and the footer ensured.
            if (logic.getEvaluates() != null && !logic.getEvaluates().isEmpty()) {
                super.hideLoading();
                myRatingDivider.setVisibility(View.GONE);
                if (!(getActivity() instanceof ActivityCourseDetail)) {
                    super.removeFooter();
                }
            } else {
                if (!(getActivity() instanceof ActivityCourseDetail)) {
                    super.ensureFooterView();
                }
                super.showNoContentText(ResourcesUtils.getString(R.string.coursedetail_no_evaluate));
                myRatingDivider.setVisibility(View.VISIBLE);
            }
        } else if (logic.getEvaluateTab() == 1) {
            if (logic.getHotEvaluates() != null && !logic.getHotEvaluates().isEmpty()) {
                super.hideLoading();
                if (!(getActivity() instanceof ActivityCourseDetail)) {
                    super.removeFooter();
                }
            } else {
                if (!(getActivity() instanceof ActivityCourseDetail)) {
                    super.ensureFooterView();
                }
                super.showNoContentText(ResourcesUtils.getString(R.string.coursedetail_no_evaluate));
            }
            myRatingDivider.setVisibility(View.GONE);
        }

        // Resize is requested before the adapter refresh, and both are skipped if onCreateView has
        // not yet created the adapter.
        if (evaluateAdapter != null) {
            requestResize();
            evaluateAdapter.notifyDataSetChanged();
        }
    }


    private void updateHeaders() {
        // radio
        if (logic.getTermCount() > 1) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }

        // overall
        if (logic.getEvaluateTab() == 0) {
            // The overall panel needs both a non-empty list and statistics for the tab; if either
            // is missing it stays hidden.
            if (logic.getEvaluates() != null && !logic.getEvaluates().isEmpty() && logic.getEvaluateStat() != null) {
                overallPanel.setVisibility(View.VISIBLE);

                // Rounds the average to the nearest half star: 3.7 gives floor(7.4 + 0.5) / 2 =
                // 3.5, while 3.8 gives floor(8.1) / 2 = 4.0.
                float value = (float) (Math.floor(logic.getEvaluateStat().getAvgMark() * 2 + 0.5) / 2);
                overallRatingBar.setRating(value);
                overallCountText.setText(ResourcesUtils.getFormattedString(R.string.evaluate_count_tip, logic.getEvaluateStat().getEvaluateCount()));


            } else {
                overallPanel.setVisibility(View.GONE);
            }
            // The selected tab's label is 15sp and the other 13sp, since setTextSize with a float
            // uses scaled pixels.
            curTermRadio.setTextSize(15);
            allTermRadio.setTextSize(13);
        } else if (logic.getEvaluateTab() == 1) {
            if (logic.getHotEvaluates() != null && !logic.getHotEvaluates().isEmpty() && logic.getHotEvaluateStat() != null) {
                overallPanel.setVisibility(View.VISIBLE);
                float value = (float) (Math.floor(logic.getHotEvaluateStat().getAvgMark() * 2 + 0.5) / 2);
                overallRatingBar.setRating(value);
                overallCountText.setText(ResourcesUtils.getFormattedString(R.string.evaluate_count_tip, logic.getHotEvaluateStat().getEvaluateCount()));
            } else {
                overallPanel.setVisibility(View.GONE);
            }
            curTermRadio.setTextSize(13);
            allTermRadio.setTextSize(15);
        }

        // my
        if (!(getActivity() instanceof ActivityCourseDetail) && logic.getEvaluateTab() == 0) {
            myPanel.setVisibility(View.VISIBLE);
            if (logic.getMyEvaluate() == null) {
                if (bindWithAssembledSession) {
                    myPanelTip.setText(R.string.coursedetail_evaluate_assemble);
                } else {
                    myPanelTip.setText(R.string.coursedetail_evaluate_course);
                }
                // With no evaluation the bar is interactive and empty, so a tap goes through the
                // rating listener to the create dialog; the edit button stays hidden.
                myRatingBar.setIsIndicator(false);
                myRatingBar.setRating(0);
                myEditButton.setVisibility(View.GONE);
            } else {
                myPanelTip.setText(R.string.coursedetail_my_evaluate);
                // With an evaluation the bar only displays its mark, and the edit button becomes
                // the way back to the dialog.
                myRatingBar.setIsIndicator(true);
                myRatingBar.setRating(logic.getMyEvaluate().getMark());
                myEditButton.setVisibility(View.VISIBLE);
            }


            // The cast requires the overall panel's parent to be a LinearLayout. Beside my panel
            // it shrinks to 50dp with 14dp side margins and a tinted background, and its divider
            // is hidden.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) overallPanel.getLayoutParams();
            layoutParams.height = Util.dpToPx(BaseApplication.getInstance(), 50);
            layoutParams.leftMargin = Util.dpToPx(BaseApplication.getInstance(), 14);
            layoutParams.rightMargin = Util.dpToPx(BaseApplication.getInstance(), 14);
            overallPanel.setLayoutParams(layoutParams);
            overallPanel.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_f7f9fc));
            overallDivider.setVisibility(View.GONE);

        } else {
            myPanel.setVisibility(View.GONE);

            // Without my panel it goes back to 72dp at full width on white with its divider
            // visible; both branches set every field so switching tabs fully restores either look.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) overallPanel.getLayoutParams();
            layoutParams.height = Util.dpToPx(BaseApplication.getInstance(), 72);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            overallPanel.setLayoutParams(layoutParams);
            overallPanel.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_ffffff));
            overallDivider.setVisibility(View.VISIBLE);
        }
    }

    private void statisticsTabClick(int checkId) {
        // Returns without recording when logic, its course detail logic or the activity is not
        // available.
        if (logic == null || logic.getCourseDetailLogic() == null || getActivity() == null) {
            return;
        }

        // An id that matches neither tab leaves the name empty, and that empty name is still
        // recorded.
        String tabName = "";
        if (checkId == R.id.evaluate_radio_tab_cur_term) {
            tabName = ResourcesUtils.getString(R.string.coursedetail_current_class);
        } else if (checkId == R.id.evaluate_radio_tab_all_term) {
            tabName = ResourcesUtils.getString(R.string.coursedetail_all_class);
        }

        // The event id pair depends on whether the host is ActivityEvaluates or the user is
        // enrolled; otherwise the second pair is used.
        if (getActivity() instanceof ActivityEvaluates || logic.getCourseDetailLogic().isEnrolled()) {
            CourseDetailStatistics.getInstance().record(1121, 1323, tabName);
        } else {
            CourseDetailStatistics.getInstance().record(1012, 1213, tabName);
        }
    }

    // Height of the visible list content below the header, capped at the player height
    @Override
    protected int getContentHeight() {
        // The result stays 0 when no list row past the headers is visible, i.e. the last visible
        // position is below the header count.
        int contentHeight = 0;

        int endRow = listView.getLastVisiblePosition();
        int startRow = listView.getHeaderViewsCount();

        if (endRow - startRow >= 0) {


            int sumHeight;
            // With no rows, the header view's bottom (or 0 without one) minus this fragment's
            // height is used.
            if (evaluateAdapter == null || evaluateAdapter.getCount() == 0) {
                if (headerView != null) {
                    sumHeight = headerView.getBottom() + -getView().getMeasuredHeight();
                } else {
                    sumHeight = 0 + -getView().getMeasuredHeight();
                }
            } else if (endRow < (evaluateAdapter.getCount() + startRow)) {
                int rowsHeight = 0;
                // Measures adapter rows from the offset of the last visible position, adding
                // heights until the total reaches the player height.
                for (int k = endRow - startRow; k < evaluateAdapter.getCount(); k++) {
                    // The check runs before each row is added, so once the running total reaches
                    // the player height, that height is returned at once as the cap.
                    if (rowsHeight >= FragmentCourseHeaderView.playerHeight) {
                        return FragmentCourseHeaderView.playerHeight;
                    }
                    // A null convert view makes the adapter build a fresh view, so measuring does
                    // not disturb the rows on screen.
                    View v = evaluateAdapter.getView(k, null, listView);
                    measureView(v);
                    rowsHeight += v.getMeasuredHeight();
                }

                View childView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                if (childView == null) {
                    return contentHeight;
                }
                int childTop = childView.getTop();
                int childBottom = childView.getBottom();
                // If the last visible child is at least as tall as the measured rows, its bottom
                // is used; otherwise, with a height of 800, a child top of 700 and rows of 300,
                // the result is 300 - (800 - 700) = 200.
                if (childBottom - childTop >= rowsHeight) {
                    sumHeight = childBottom - getView().getMeasuredHeight();
                } else {
                    sumHeight = rowsHeight - (getView().getMeasuredHeight() - childTop);
                }
            } else {
                // When all rows are shown, the child just before the last visible position is
                // used.
                View childView = listView.getChildAt(listView.getLastVisiblePosition() - 1 - listView.getFirstVisiblePosition());
                if (childView == null) {
                    return contentHeight;
                }
                sumHeight = childView.getBottom() - getView().getMeasuredHeight();
            }
            // The absolute value of the base class's lastHeaderTop is added, so the header's
            // scroll offset counts toward the height.
            contentHeight = sumHeight + Math.abs(lastHeaderTop);
        }

        return contentHeight;
    }

    private void updateLoadMoreFooter() {

        // The load-more footer is attached only while logic reports more evaluations.
        if (!logic.hasMoreEvaluates()) {
            hideFooter();
        } else {
            showFooter();
        }

    }

    /**
     * Tracks whether loadMoreFooter is attached so showFooter never adds it twice; hideFooter clears
     * it even when the footer was not attached.
     */
    boolean footerAdded = false;

    private void hideFooter() {

        // The flag is cleared before removal, so a later showFooter will add the footer again.
        footerAdded = false;
        listView.removeFooterView(loadMoreFooter);
    }

    private void showFooter() {

        if (!footerAdded) {
            footerAdded = true;
            // Adding goes through the base class's addFooterView, while removal calls the list
            // view directly.
            addFooterView(loadMoreFooter);
        }
    }

    @Override
    protected int computeLoadingHeight() {
        // Outside ActivityCourseDetail the height starts from the screen content height, subtracts
        // every child height of both headers, then a further 50dp; e.g. 1600 - 120 - 300 - 150
        // (50dp at 3x) = 1030.
        int lenth = 0;
        if(!(getActivity() instanceof ActivityCourseDetail)) {
            lenth =  FragmentEvaluatePage.screenContentHeight;
            for (int i = 0; i < radioTabHeader.getChildCount(); i++) {
                Point point = ViewMeasureUtil.getViewSize(radioTabHeader.getChildAt(i));
                lenth -= point.y;
            }

            for(int i=0; i<overallHeader.getChildCount(); i++){
                Point point = ViewMeasureUtil.getViewSize(overallHeader.getChildAt(i));
                lenth -= point.y;
            }

            lenth = lenth- Util.dpToPx(getActivity(), 50);
        }else {
            // Inside ActivityCourseDetail it is the full screen height minus
            // FragmentCourseDetail.headerHeight.
            lenth = PlatformUtil.getScreenSize(BaseApplication.getInstance())[1] - FragmentCourseDetail.headerHeight;
        }


        return lenth;
    }

    @Override
    public void onDestroyView() {
        // Removes the skin registrations made in addHeaderSpacer under the same key before the
        // base class tears down the view.
        SkinManager.getInstance().removeSkinView("FragmentEvaluatePage");
        super.onDestroyView();
    }

    @Override
    public void lazyLoad() {
        // isDataLoaded makes the loading view appear only on the first call; onViewCreated already
        // sets it outside ActivityCourseDetail.
        if(!isDataLoaded){
            showLoading();
            isDataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        NTLog.debug("FragmentEvaluatePage", "onVisibilityChangedInViewPager isVisibleToUser = " + isVisibleToUser);
        // Only becoming visible triggers lazyLoad; hiding the page leaves its state unchanged.
        if(isVisibleToUser) {
            lazyLoad();
        }
    }
}
