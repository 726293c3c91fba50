/*
 * Shows a dimmed menu at the bottom of the screen that lists course terms, highlights the term
 * whose id equals selectedId, and passes taps on other rows to menuItemAction by position. Builder
 * puts the terms, selectedId and action on the fragment before show() is called. show() will not
 * open without terms, and initView() closes the menu if the list has gone. MenuAdapter fills each
 * TermIndexMobVo row with a status label and a time line, chosen by term type through the three
 * bind*Time helpers. Elements of any other type still count as rows but are left unbound.
 */
package com.netease.edu.study.coursedetail.ui.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.util.Util;
import com.netease.framework.widget.MenuFragmentBase;
import com.netease.skinswitch.SkinManager;

import java.util.List;

/**
 * Only elements that are TermIndexMobVo get name, status, time and highlight; an element of any
 * other type of T gives an unfilled row, and canSelect always lets it through.
 */
public class ChoiceTermsMenuSelector<T> extends MenuFragmentBase implements View.OnClickListener {

    private ListView listView;
    private List<T> terms;
    /**
     * A value of zero or below turns off both the row highlight and the check against reselecting,
     * so every row then fires the action.
     */
    private long selectedId;
    private LayoutInflater inflater;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the dialog to the bottom with DialogAnimation and dims what is behind it to 40%.
        // FLAG_DIM_BEHIND is what makes dimAmount take effect.
        WindowManager.LayoutParams lps = getDialog().getWindow().getAttributes();
        lps.dimAmount = 0.4f;
        lps.windowAnimations = R.style.DialogAnimation;
        lps.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lps);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.menu_terms_selector, container);
    }

    @Override
    protected void initView(View view) {
        // Taps on the content root that no child handles reach onClick and close the menu without
        // firing an action.
        view.setOnClickListener(this);
        // Terms live only in this instance, so a menu the system recreates (rotation, process
        // restore) has none: it closes instead of failing on the missing list.
        if (terms == null) {
            dismissAllowingStateLoss();
            return;
        }

        listView = (ListView) view.findViewById(R.id.menu_terms_listview);
        // With more than four terms the list height is fixed at 258dp, so it scrolls instead of
        // growing. Four or fewer keep the layout's own height.
        if(terms != null && terms.size() > 4) {
            RelativeLayout.LayoutParams params = null;
            // Missing params are created, and existing RelativeLayout params only get a new
            // height. Params of any other type leave params null, so the height stays as it is.
            if(listView.getLayoutParams() == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , Util.dpToPx(getActivity(), 258f));
            } else if(listView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                params.height = Util.dpToPx(getActivity(),258f);
            }

            if(params != null) {
                listView.setLayoutParams(params);
            }
        }
        listView.setAdapter(new MenuAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action fires only for a row other than the currently selected term. dismissAllowingStateLoss()
                // still runs on every tap, including taps on the current term.
                if (menuItemAction != null && canSelect(position)) {
                    menuItemAction.onClick(position);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns false only when the row is a TermIndexMobVo whose id equals a positive selectedId.
     * Example: with selectedId 7 and rows with ids 5, 7 and 9, position 1 gives false and
     * positions 0 and 2 give true. Null rows, rows of other types and out-of-range positions all
     * give true.
     */
    private boolean canSelect(int position) {
        if(terms != null && position < terms.size() && selectedId > 0) {
            T term = terms.get(position);
            if (term != null && term instanceof TermIndexMobVo) {
                long termId = ((TermIndexMobVo)term).getIdLong();

                if(selectedId == termId) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing when there is no manager, no terms, or when the fragment is
        // being removed and is not resumed, so callers need no checks of their own. Terms must
        // first be set through Builder.
        if (manager == null) {
            return;
        }
        if(terms == null || terms.size() == 0) {
            return;
        }
        if(isRemoving() && !isResumed()) {
            return;
        }
        super.show(manager, tag);
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return terms.size();
        }

        @Override
        public Object getItem(int position) {
            return terms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_choice_term_item_selector, null);
            }

            TextView nameTxt = (TextView)ViewHolder.findView(convertView, R.id.term_item_name);
            TextView statusTxt = (TextView)ViewHolder.findView(convertView, R.id.term_item_status);

            Object v = terms.get(position);
            if (v != null && v instanceof TermIndexMobVo) {
                nameTxt.setText(StringUtil.nullToEmpty(((TermIndexMobVo)v).getName()));

                // Enrolled takes priority over finished, and finished is shown only for scheduled
                // online terms. Otherwise the status is INVISIBLE, so it keeps its space in the
                // row.
                if (((TermIndexMobVo)v).isEnrolled()) {
                    statusTxt.setVisibility(View.VISIBLE);
                    // The skin colour may be missing. In that case the label keeps its current
                    // text colour and the error is only logged.
                    try{
                        statusTxt.setTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
                    }catch (Resources.NotFoundException e){
                        NTLog.debug("ChoiceTermsMenuSelector",e.getMessage());
                    }
                    statusTxt.setText(R.string.coursedetail_enrolled);
                } else if (((TermIndexMobVo)v).isTermScheduleOnlineType() && ((TermIndexMobVo)v).isTermFinish()) {
                    statusTxt.setVisibility(View.VISIBLE);
                    statusTxt.setTextColor(getActivity().getResources().getColor(R.color.color_c2c5cc));
                    statusTxt.setText(R.string.coursedetail_finished);
                } else {
                    statusTxt.setVisibility(View.INVISIBLE);
                }

                // The time line follows the term type: scheduled online, on-demand or scheduled
                // offline. A term of none of these types leaves the time text untouched.
                if (((TermIndexMobVo)v).isTermScheduleOnlineType()) {
                    bindOnlineTime(convertView, (TermIndexMobVo)v);
                } else if (((TermIndexMobVo)v).isTermOndemandType()) {
                    bindOndemandTime(convertView, (TermIndexMobVo)v);
                } else if (((TermIndexMobVo)v).isTermScheduleOfflineType()) {
                    bindOfflineTime(convertView, (TermIndexMobVo)v);
                }

                // The highlight applies only when selectedId is positive. The current term gets a
                // flat colour and every other row gets the selector drawable.
                if (selectedId > 0) {
                    long termId = ((TermIndexMobVo)v).getIdLong();
                    if (selectedId == termId) {
                        convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f3f3f5));
                    } else {
                        convertView.setBackgroundResource(R.drawable.selector_choice_terms_item);
                    }
                }

            }

            return convertView;
        }
    }

    private void bindOnlineTime(View view, TermIndexMobVo term) {
        TextView timeTxt = (TextView)ViewHolder.findView(view, R.id.term_item_time);

        // this start time marks a term whose schedule is not fixed yet
        if (term.getStartTime() == 32503651201000l) {
            timeTxt.setText(R.string.coursedetail_scheduled_determined);
        } else {
            String startTime = TimeUtil.formatDate(term.getStartTime());
            String endTime = TimeUtil.formatDate(term.getEndTime());
            timeTxt.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_schedule_start_to_end, startTime, endTime));
        }
    }

    private void bindOndemandTime(View view, TermIndexMobVo term) {
        TextView timeTxt = (TextView)ViewHolder.findView(view, R.id.term_item_time);

        // Forever-valid fees show the pick-learning text. Otherwise that text is set first, then
        // replaced by the validity in days when a fee period exists, then by the finish-before
        // date when a deadline exists. Example: with both a period and a deadline set, the
        // deadline text is what stays.
        if (term.isFeeValidForever()) {
            timeTxt.setText(R.string.coursedetail_pick_learning);
        } else {
            timeTxt.setText(R.string.coursedetail_pick_learning);
            if (term.getPeriodTimeOfFee() > 0) {
                int period = TimeUtil.toDays(term.getPeriodTimeOfFee());
                timeTxt.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_pay_with_validity, period));
            }
            if (term.getDeadlineTimeOfFee() > 0) {
                String endTime = TimeUtil.formatDate(term.getDeadlineTimeOfFee());
                timeTxt.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_finish_learn_before, endTime));
            }
        }
    }

    private void bindOfflineTime(View view, TermIndexMobVo term) {
        TextView timeTxt = (TextView)ViewHolder.findView(view, R.id.term_item_time);

        // Uses the same unscheduled start time as bindOnlineTime, but offline terms get their own
        // not-ready and date-range strings.
        if (term.getStartTime() == 32503651201000l) {
            timeTxt.setText(R.string.coursedetail_offline_time_unready);
        } else {
            String startTime = TimeUtil.formatDate(term.getStartTime());
            String endTime = TimeUtil.formatDate(term.getEndTime());
            timeTxt.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_offline_time_to, startTime, endTime));
        }
    }

    /**
     * build() keeps a single selector per builder. The first call creates it, and later calls
     * overwrite its action, terms and selectedId and return the same instance, so rebuilding
     * changes an already shown menu.
     */
    public static class Builder<T>{
        private ChoiceTermsMenuSelector<T> selector;
        private MenuItemAction action;
        private List<T> terms;
        private long selectedId;

        public Builder<T> setTerms(List<T> terms) {
            this.terms = terms;
            return this;
        }

        public Builder<T> setSelectedId(long termId) {
            this.selectedId = termId;
            return this;
        }

        public Builder<T> setAction(MenuItemAction action) {
            this.action = action;
            return this;
        }

        public ChoiceTermsMenuSelector<T> build(){
            if (selector == null) {
                selector = new ChoiceTermsMenuSelector<T>();
            }

            if (selector.menuItemAction != action) {
                selector.menuItemAction = action;
            }

            if (selector.terms != terms) {
                selector.terms = terms;
            }

            if (selector.selectedId != selectedId) {
                selector.selectedId = selectedId;
            }
            return selector;
        }
    }
}
