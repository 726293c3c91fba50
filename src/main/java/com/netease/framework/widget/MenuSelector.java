/*
 * Bottom-anchored menu dialog built through MenuBuilder, which collects title, cancel text, item
 * labels and an item listener into MenuParams; build hands that object to a new MenuSelector. Once
 * shown, the base class calls createContentView and then initView, which looks up the views and
 * fills them from the params. onActivityCreated then dims the background and anchors the window to
 * the bottom. Picking an item calls the listener and closes the menu, and tapping the cancel area
 * or the root closes it. Every dismissal notifies onDismissListener with a null bundle.
 */
package com.netease.framework.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.framework.R;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class MenuSelector extends MenuFragmentBase implements View.OnClickListener {

    private ListView listView;

    private LinearLayout titleContainer;
    private TextView titleView;
    private LinearLayout cancelContainer;
    private TextView cancelView;

    /**
     * applyParams replaces this with the caller's own list object, and the adapter reads that same
     * object.
     */
    private List<String> menus = new ArrayList<>();
    private MenuParams params;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.menu_selector_layout, container);
    }

    @Override
    protected void initView(View v) {
        // The root counts as outside the menu; onClick closes only when the clicked id is
        // menu_cancel_container or menu_selector_container.
        v.setOnClickListener(this);
        listView = (ListView) v.findViewById(R.id.menu_selector_listview);
        //菜单头部
        titleContainer = (LinearLayout) v.findViewById(R.id.menu_title_container);
        titleView = (TextView) v.findViewById(R.id.menu_title);
        //菜单底部
        cancelContainer = (LinearLayout) v.findViewById(R.id.menu_cancel_container);
        cancelView = (TextView) v.findViewById(R.id.menu_cancel);
        cancelContainer.setOnClickListener(this);
        // Must run after the lookups above, since it writes into those views.
        applyParams();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() exists by this point; the attributes set a 40% dim, the DialogAnimation
        // style and bottom gravity, and setAttributes applies them to the window.
        final WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.4f;
        windowParams.windowAnimations = R.style.DialogAnimation;
        windowParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(windowParams);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment through its own transaction, so MenuFragmentBase.show, with its isAdded()
        // check and exception logging, is not used here.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run even after the host saved its state, where a plain
        // commit would throw; the add can then be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_cancel_container || v.getId() == R.id.menu_selector_container) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            // No data is ever passed to the dismiss listener from here.
            onDismissListener.onDismiss(null);
        }
    }

    private void applyParams() {
        // Params live only in this instance, so a menu the system recreates (rotation, process
        // restore) has none: it closes instead of showing without items or listener.
        if (params != null) {
            // An empty or null title or cancel text hides that whole section rather than showing
            // an empty row.
            if (!TextUtils.isEmpty(params.title)) {
                setTitle(params.title);
            } else {
                hideTitle();
            }

            if (!TextUtils.isEmpty(params.cancel)) {
                setCancel(params.cancel);
            } else {
                hideCancel();
            }

            // With a null or empty list no adapter is set and the list stays empty.
            if (params.menus != null && !params.menus.isEmpty()) {
                menus = params.menus;
                listView.setAdapter(new MenuAdapter());
            }

            if (params.itemClickListener != null) {
                setItemClickListener(params.itemClickListener);
            }
            if (params.menusHeight > 0){
                setMenusHeight(params.menusHeight);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void setParams(MenuParams params) {
        this.params = params;
    }

    /**
     * The wrapper calls the caller's listener first and then dismisses, so every item tap closes
     * the menu after the callback.
     */
    private void setItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }

    private void setTitle(String title) {
        titleContainer.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    private void hideTitle(){
        titleContainer.setVisibility(View.GONE);
    }
    
    private void setCancel(String cancel) {
        cancelContainer.setVisibility(View.VISIBLE);
        cancelView.setText(cancel);
    }
    
    private void hideCancel(){
        cancelContainer.setVisibility(View.GONE);
    }

    private void setMenusHeight(int height) {
        // Assumes the list sits in a LinearLayout. The params are changed in place, which takes
        // effect at the first layout because this runs from initView.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Reads the outer menus field on every call, so it reflects the list set in applyParams.
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            if (itemView == null) {
                // Recycled rows are reused; a new row is inflated only when none is offered.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.menu_selector_item_view, null);
            }
            TextView textView = (TextView) ViewHolder.findView(itemView, R.id.menu_item_textview);
            View dividerLine = ViewHolder.findView(itemView, R.id.menu_item_divideline);
            textView.setText(menus.get(position));
            // Only the last row hides its divider, and the else branch resets recycled rows: with
            // three items, rows 0 and 1 show it and row 2 does not.
            if (position == menus.size() - 1){
                //最后一个去掉分割线
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            return itemView;
        }
    }

    /**
     * Setters return the builder for chaining, and the resource-id overloads resolve strings
     * immediately through the context. build does not copy params, so building twice yields two
     * menus sharing one MenuParams.
     */
    public static class MenuBuilder {

        private Context context;
        private MenuParams params;

        public MenuBuilder(Context context) {
            this.context = context;
            this.params = new MenuParams();
        }

        public MenuBuilder setTitle(@StringRes int titleResId) {
            String title = context.getString(titleResId);
            return setTitle(title);
        }

        public MenuBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public MenuBuilder setCancel(@StringRes int cancelResId) {
            String cancel = context.getString(cancelResId);
            return setCancel(cancel);
        }

        public MenuBuilder setCancel(String cancel) {
            params.cancel = cancel;
            return this;
        }

        public MenuBuilder setMenus(List<String> menus) {
            params.menus = menus;
            return this;
        }

        public MenuBuilder setItemClickListener(AdapterView.OnItemClickListener listener) {
            params.itemClickListener = listener;
            return this;
        }

        public MenuSelector build() {
            MenuSelector menuSelector = new MenuSelector();
            menuSelector.setParams(params);
            return menuSelector;
        }

    }

    /**
     * Filled by MenuBuilder and read by applyParams; menusHeight defaults to 0, which applyParams
     * treats as keeping the layout's height.
     */
    private static class MenuParams implements NoProguard{
        private String title;
        private String cancel;
        private List<String> menus;
        private AdapterView.OnItemClickListener itemClickListener;
        private int menusHeight;
    }
}
