/*
 * Builds an account page whose header shows either a login button or the signed-in user's name and
 * avatar, followed by a column of text rows split into groups by spacers and dividers. onCreate
 * fills the items list and the shared layout params. onCreateView then inflates the layout, binds
 * the header and appends one view per item in list order. Login state is read once in bindViews,
 * then follows GlobalEvent posts from eventBus. Every clickable view uses onClick, which tells
 * header views apart by id and rows by their String tag.
 */
package com.netease.edu.settings.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.activity.ActivityAccountDetail;
import com.netease.edu.settings.activity.ActivityNIMServiceFeedback;
import com.netease.edu.settings.activity.ActivitySettings;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.framework.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 我的页
 * 
 */
@Deprecated
public class FragmentAccount extends FragmentBase implements View.OnClickListener
{
    // tag
    // 我的收藏
    private final String TAG_ITEM_FAVOURITES = ResourcesUtils.getString(R.string.settings_account_item_favorite);
    // 我的购物车
    private final String TAG_ITEM_CART = ResourcesUtils.getString(R.string.settings_account_item_shopping_cart);
    // 我的优惠券
    private final String TAG_ITEM_COUPON = ResourcesUtils.getString(R.string.settings_account_item_coupon);
    // 我的订单
    private final String TAG_ITEM_ORDERS = ResourcesUtils.getString(R.string.settings_account_item_orders);
    // 反馈与帮助
    private final String TAG_ITEM_FEEDBACK = ResourcesUtils.getString(R.string.settings_account_item_feedback);
    // 设置
    private final String TAG_ITEM_SETTINGS = ResourcesUtils.getString(R.string.settings_account_item_settings);
    
    /**
     * These sizes go through Util.dpToPx when the fragment object is built. dividerHeight is used
     * as a raw height, and itemTextSize goes to TextView.setTextSize, which reads sp units.
     */
    private final int spacerHeight = Util.dpToPx(BaseApplication.getInstance(), 12.0f);
    private final int dividerHeight = 1;
    private final int itemPadding = Util.dpToPx(BaseApplication.getInstance(), 14.0f);
    private final int itemHeight = Util.dpToPx(BaseApplication.getInstance(), 47.0f);
    private final int itemTextSize = 15;
    
    private View loginButton;
    private View userInfoContainer;
    private TextView userNameText;
    private ImageView userFaceView;
    
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout.LayoutParams dividerLayoutParams;
    private LinearLayout.LayoutParams spacerLayoutParams;
    
    /**
     * Row descriptions in display order. Each row's key and text are the same localized TAG_ITEM_*
     * string, so a click is routed by its visible label.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    
    @Override
    public void initData()
    {
        // Cleared first so a repeated call rebuilds the list instead of appending a second copy.
        // The result is 12 entries: 3 spacers, 3 dividers and 6 rows, with a spacer opening each
        // group and dividers only between rows of one group.
        items.clear();
        items.add(Item.createSpacer());
        items.add(Item.createItem(TAG_ITEM_FAVOURITES, TAG_ITEM_FAVOURITES));
        items.add(Item.createSpacer());
        items.add(Item.createItem(TAG_ITEM_CART, TAG_ITEM_CART));
        items.add(Item.createDivider());
        items.add(Item.createItem(TAG_ITEM_COUPON, TAG_ITEM_COUPON));
        items.add(Item.createDivider());
        items.add(Item.createItem(TAG_ITEM_ORDERS, TAG_ITEM_ORDERS));
        items.add(Item.createSpacer());
        items.add(Item.createItem(TAG_ITEM_FEEDBACK, TAG_ITEM_FEEDBACK));
        items.add(Item.createDivider());
        items.add(Item.createItem(TAG_ITEM_SETTINGS, TAG_ITEM_SETTINGS));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both must be ready before onCreateView, because addItems reads the items and the layout
        // params.
        initData();
        initLayoutParams();
        // Needed for onEventMainThread to receive login changes; the matching unregister is in
        // onDestroy.
        eventBus.register(this);
    }
    
    @Override
    public void onDestroy()
    {
        eventBus.unregister(this);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root is cast to ViewGroup because addItems appends the row views to it directly.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_account, container, false);
        bindViews(view);
        addItems(view);
        return view;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.actions_account_page, menu);
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_login)
        {
            launchLogin();
        }
        else if (id == R.id.user_info_container)
        {
            openAccountDetail();
        }
        else
        {
            // Rows carry their TAG_ITEM_* key as a String tag. Any other view yields a null key,
            // which handleItemClick drops through its empty check.
            String key = null;
            if (v.getTag() != null && v.getTag() instanceof String)
            {
                key = (String) v.getTag();
            }
            handleItemClick(key);
        }
    }
    
    /**
     * Event types other than the two handled leave the header as it is.
     */
    public void onEventMainThread(GlobalEvent event)
    {
        // 256: logged in, 258: logged out
        if (event.type == 256)
        {
            showLoggedIn();
        }
        else if (event.type == 258)
        {
            showLoggedOut();
        }
    }
    
    private void bindViews(View view)
    {
        loginButton = view.findViewById(R.id.btn_login);
        userInfoContainer = view.findViewById(R.id.user_info_container);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        userFaceView = (ImageView) view.findViewById(R.id.user_face);
        loginButton.setOnClickListener(this);
        userInfoContainer.setOnClickListener(this);
        // Sets only the initial header. Later switches come from onEventMainThread, and both paths
        // share showLoggedIn and showLoggedOut.
        boolean isLogin = SettingsInstance.getInstance().getScope().getConfig().isLogin();
        if (isLogin)
        {
            showLoggedIn();
        }
        else
        {
            showLoggedOut();
        }
    }
    
    private void showLoggedIn()
    {
        loginButton.setVisibility(View.GONE);
        userInfoContainer.setVisibility(View.VISIBLE);
        // Read from the config on every call, so a login event repaints the header with the
        // current account.
        AccountData loginAccountData =
                SettingsInstance.getInstance().getScope().getConfig().getLoginAccountData();
        userNameText.setText(loginAccountData.getNickName());
        // An empty URL or a failed load shows default_head_circle. The bitmap is drawn with
        // corners rounded at a 25dp radius and is cached on disk.
        StudyImageLoaderUtil.getInstance().displayImage(loginAccountData.getLargeFaceUrl(), userFaceView,
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_head_circle).showImageOnFail(R.drawable.default_head_circle)
                        .displayer(new RoundedBitmapDisplayer(Util.dpToPx(getContext(), 25.0f))).cacheOnDisk(true)
                        .build());
    }
    
    private void showLoggedOut()
    {
        loginButton.setVisibility(View.VISIBLE);
        userInfoContainer.setVisibility(View.GONE);
    }
    
    private void initLayoutParams()
    {
        // Built once and shared by every view of a kind. Rows are full width and itemHeight tall,
        // and spacers are empty gaps spacerHeight tall. Dividers are 1 px tall and indented by
        // itemPadding, so they start where the padded row text starts.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dividerHeight);
        dividerLayoutParams.leftMargin = itemPadding;
        spacerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                spacerHeight);
    }
    
    private void addItems(ViewGroup container)
    {
        if (container == null)
        {
            return;
        }
        // Checks isSpacer before isDivider, and an entry with neither flag becomes a row. For the
        // list from initData this appends 12 children after whatever the layout already holds.
        for (Item item : items)
        {
            if (item.isSpacer)
            {
                View spacer = createSpacerView();
                container.addView(spacer, spacerLayoutParams);
            }
            else if (item.isDivider)
            {
                View divider = createDividerView();
                container.addView(divider, dividerLayoutParams);
            }
            else
            {
                View itemView = createItemView(item);
                container.addView(itemView, itemLayoutParams);
            }
        }
    }
    
    private View createItemView(Item item)
    {
        if (null == item || TextUtils.isEmpty(item.text) || TextUtils.isEmpty(item.key))
        {
            return null;
        }
        TextView text = new TextView(getContext());
        text.setText(item.text);
        // The tag is what onClick reads back to route the click.
        text.setTag(item.key);
        text.setPadding(itemPadding, 0, itemPadding, 0);
        text.setOnClickListener(this);
        text.setBackgroundResource(R.drawable.selector_setting_item);
        text.setTextColor(getResources().getColor(R.color.fc3));
        text.setTextSize(itemTextSize);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine();
        return text;
    }
    
    private View createDividerView()
    {
        // The bg5 background fills the 1 px height set by dividerLayoutParams.
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.bg5);
        divider.setPadding(itemPadding, 0, 0, 0);
        return divider;
    }
    
    private View createSpacerView()
    {
        return new View(getContext());
    }
    
    private void handleItemClick(String tag)
    {
        // Null or empty keys, such as those from views without a String tag, stop here.
        if (TextUtils.isEmpty(tag))
        {
            return;
        }
        // Keys are compared with equals in the same order as initData, and the first match wins.
        // If two labels resolved to the same text, clicks would go to the earlier branch.
        if (tag.equals(TAG_ITEM_FAVOURITES))
        {
        }
        else if (tag.equals(TAG_ITEM_CART))
        {
        }
        else if (tag.equals(TAG_ITEM_COUPON))
        {
        }
        else if (tag.equals(TAG_ITEM_ORDERS))
        {
        }
        else if (tag.equals(TAG_ITEM_FEEDBACK))
        {
            ActivityNIMServiceFeedback.start(getContext());
        }
        else if (tag.equals(TAG_ITEM_SETTINGS))
        {
            ActivitySettings.start(getContext());
        }
    }
    
    private void launchLogin()
    {
        // The config's launcher handles login. The header changes only when the matching
        // GlobalEvent arrives.
        SettingsInstance.getInstance().getScope().getConfig().launchLoginActivityFromBottom(getContext());
    }
    
    private void openAccountDetail()
    {
        ActivityAccountDetail.launch(getContext());
    }
    
    /**
     * One entry of the page. The factories set the spacer flag, the divider flag, or neither plus
     * key and text for a row.
     */
    private static class Item
    {
        
        private Item()
        {
            isSpacer = false;
            isDivider = false;
        }
        
        public static Item createItem(String key, String text)
        {
            Item item = new Item();
            item.key = key;
            item.text = text;
            return item;
        }
        
        public static Item createDivider()
        {
            Item item = new Item();
            item.isDivider = true;
            return item;
        }
        
        public static Item createSpacer()
        {
            Item item = new Item();
            item.isSpacer = true;
            return item;
        }
        
        boolean isSpacer;
        boolean isDivider;
        String key;
        String text;
    }
}
