/*
 * Shows a dimmed dialog anchored to the bottom of the screen that lists terms and lets the user
 * switch terms. createContentView inflates the layout and keeps the inflater. initView wires the
 * list, the cancel view and clicks on the content root. MenuAdapter draws each AdapterDataProvider
 * from the shared terms list and colours the row whose id equals selectedTermId. A row tap goes
 * through isSelectable before menuItemAction receives the position, and every path ends in
 * dismiss. show refuses to open when there is nothing to list or the fragment is already attached.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.widget.MenuFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored menu of terms. Picking a term other than the selected one reports its list
 * position to menuItemAction. Any pick, the cancel button or a tap on the content root closes
 * the menu.
 */
public class TermSelectorFloatMenu extends MenuFragmentBase implements View.OnClickListener {

    private LayoutInflater inflater;
    private ListView listView;
    private TextView cancelView;
    /**
     * Shared by initView, isSelectable and the adapter; the positions reported to menuItemAction
     * index into this list.
     */
    private List<AdapterDataProvider> terms;

    /**
     * A value of zero or below means no term is selected: isSelectable then allows every row, and
     * no row is highlighted.
     */
    private long selectedTermId;

    /**
     * Computed once, when the class loads. Multiplication happens before the integer division, so
     * if DensityUtils.getScreenHeight() returned 1000 the height would be 1000 * 2 / 4 = 500.
     */
    private static final int listHeight = DensityUtils.getScreenHeight() * 2 / 4 ;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Window setup runs only when the dialog and its window exist. The 0.4 dim amount takes
        // effect together with FLAG_DIM_BEHIND added below, and BOTTOM gravity anchors the menu to
        // the bottom edge.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.4f;
            attributes.windowAnimations = R.style.DialogAnimation;
            attributes.gravity = Gravity.BOTTOM;
            // Changes the decor-view flags and status bar colour directly; the edited attributes
            // are applied afterwards by setAttributes.
            setTransparentStatusBar();
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Kept so the adapter can inflate its rows; createContentView must run before any row is built.
        this.inflater = inflater;
        return inflater.inflate(R.layout.box_float_menu_terms_selector, container);
    }

    @Override
    protected void initView(View fragmentContentView) {

        fragmentContentView.setOnClickListener(this);

        listView = (ListView)fragmentContentView.findViewById(R.id.menu_terms_listView);
        cancelView = (TextView)fragmentContentView.findViewById(R.id.menu_cancel);

        // With more than four terms the list is capped at listHeight and scrolls; with four or
        // fewer it keeps the layout's own height.
        if (null != terms && terms.size() > 4){
            LinearLayout.LayoutParams layoutParams = null;
            // If the list has no params yet, new ones are created. Params of any other
            // LayoutParams type leave layoutParams null, so the height stays unchanged.
            if (listView.getLayoutParams() == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
            } else if (listView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.height = listHeight;
            }

            if (null != layoutParams) {
                listView.setLayoutParams(layoutParams);
            }
        }

        MenuAdapter adapter = new MenuAdapter();
        // setItems ignores a null or empty list, which leaves the adapter with no rows.
        adapter.setItems(terms);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the term that is already selected (for example a row id of 7 when
                // selectedTermId is 7) skips the callback but still dismisses the menu.
                if (menuItemAction != null && isSelectable(position)) {
                    menuItemAction.onClick(position);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Returns false only when a term is selected, the position is inside terms, the entry is
     * non-null and its id equals selectedTermId. Every other case returns true, including null
     * terms and an out-of-range position.
     */
    private boolean isSelectable(int position) {
        if (terms != null && position < terms.size() && selectedTermId > 0) {
            AdapterDataProvider term = terms.get(position);
            if (term != null) {
                long termId = term.getId();
                if (selectedTermId == (termId))
                    return false;
            }
        }
        return true;
    }

    /**
     * 显示view.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Does nothing, without any error, when there is no manager or no terms, so an empty menu
        // never opens.
        if (fragmentManager == null || null == terms || terms.size() == 0 ){
            return ;
        }

        // The call is skipped when the fragment is already added and not being removed, so a
        // second show cannot add it twice.
        if (!isAdded() || isRemoving()){
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public void onClick(View v) {

        dismiss();
    }

    private class MenuAdapter extends BaseAdapter{
        List<AdapterDataProvider> items = new ArrayList<AdapterDataProvider>();

        private void setItems(List<AdapterDataProvider> data){
            // Copies the entries into items rather than keeping data itself, so later changes to
            // the caller's list are not seen until setItems runs again.
            if (null != data && !data.isEmpty()) {
                items.clear();
                notifyDataSetChanged();
                items.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so for a non-null item every branch below sets text, colour and
            // visibility explicitly; values from a previous term never carry over into a reused
            // row.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_term_menu_choice_selector, null);

            TextView textView = (TextView) ViewHolder.findView(convertView, R.id.tv_term_name);
            TextView enrollStatusTextView = (TextView) ViewHolder.findView(convertView, R.id.tv_enroll_status);
            TextView termTimeTextView = (TextView) ViewHolder.findView(convertView, R.id.tv_term_time);
            View spaceView = ViewHolder.findView(convertView, R.id.space_list_item);

            AdapterDataProvider _item = items.get(position);
            if (_item != null) {
                if (! TextUtils.isEmpty(_item.getName())) {
                    textView.setText(_item.getName());
                } else {
                    textView.setText("");
                }
                if (! TextUtils.isEmpty(_item.getTime())) {
                    termTimeTextView.setText(_item.getTime());
                } else {
                    termTimeTextView.setText("");
                }

                if (_item.enrolled) {
                    enrollStatusTextView.setVisibility(View.VISIBLE);
                } else {
                    enrollStatusTextView.setVisibility(View.GONE);
                }
                // The spacer separates rows, so it is hidden only under the last row.
                if (position == items.size() - 1) {
                    spaceView.setVisibility(View.GONE);
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                }

                // 当前选中的学期高亮显示
                if (selectedTermId > 0 && selectedTermId == _item.getId()) {
                    textView.setTextColor(getActivity().getResources().getColor(R.color.color_36b378));
                    termTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.color_36b378));
                    enrollStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_36b378));
                } else {
                    textView.setTextColor(getActivity().getResources().getColor(R.color.color_1f2126));
                    termTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.color_8b8f97));
                    enrollStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_8b8f97));
                }
            }

            return convertView;
        }
    }

    /**
     * Runs only on API level 23 and above; older versions keep their status bar as it is. The
     * layout flags let the dialog draw under the status bar, which is then made transparent.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            //设置透明状态栏
            Window window = getDialog().getWindow();
            if (window == null || window.getDecorView() == null){
                return ;
            }
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static class Builder{
    }

    /**
     * Row data for one term. Its id defaults to 0, which never matches a selectedTermId above
     * zero.
     */
    public static class AdapterDataProvider {

        private String name;

        private String time ;

        private long termId = 0;

        private boolean enrolled = false;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public long getId(){
            return termId;
        }

    }
}
