/*
 * Custom title bar that inflates either a skin-supplied layout or the built-in widget_titlebar
 * into itself, then styles it with skin colours and drawables and wires the back button. The skin
 * choice comes from the skinSwitchEnabled XML attribute read in the constructor before initViews
 * runs. A back tap notifies an OnTitleBarListener host first and then calls the activity's
 * onBackPressed. Views are set up only when the context is an Activity; otherwise backButton,
 * titleView and contentView stay null.
 */
package com.netease.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.framework.R;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

/**
 * TitleBar 封装 title的显示，当返回按钮被点击时，会通知实现了 {@link OnTitleBarListener} 的 activity，并触发 activity 的 onBackPressed 方法
 */

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private Activity activity;
    private View dividerView;
    View contentView;
    private boolean skinSwitchEnabled = false;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getIndexCount only covers attributes actually set in XML, so an unset flag keeps the
        // false default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if(attr == R.styleable.TitleBar_skinSwitchEnabled) {
                skinSwitchEnabled = a.getBoolean(attr,false);
            }
        }
        a.recycle();
        initViews();
    }

    private void initViews() {
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();

            if(skinSwitchEnabled) {
                try {
                    // Any failure here, such as a missing skin resource or a view that is not
                    // found, falls through to the default layout.
                    XmlResourceParser xmlResourceParser = SkinManager.getInstance().getResources2().getLayout(SkinManager.getInstance().getIdentifier2("widget_titlebar", "layout"));
                    // With attachToRoot true, inflate returns this TitleBar itself, so contentView
                    // is the bar and findViewById searches its children.
                    contentView = LayoutInflater.from(activity).inflate(xmlResourceParser, this, true);
                    backButton = (ImageView) contentView.findViewById(SkinManager.getInstance().getIdentifier2("titlebar_back", "id"));
                    titleView = (TextView) contentView.findViewById(SkinManager.getInstance().getIdentifier2("titlebar_title", "id"));
                    dividerView = contentView.findViewById(SkinManager.getInstance().getIdentifier2("titlebar_divider","id"));
                    backButton.setImageDrawable(SkinManager.getInstance().getMipmap("edu_ico_back_black"));
                } catch (Exception e) {
                    NTLog.debug("TitleBar", "使用了默认布局");
                    // Drops any partly inflated skin children before inflating the default layout.
                    removeAllViews();
                    initDefaultLayout();
                }
            } else {
                initDefaultLayout();
            }

            // Styling and the click listener need all three views; if one is missing, only an
            // error is logged.
            if (contentView != null && backButton != null && titleView != null) {
                // Only fills the background when the layout gave none, so a background set in XML
                // is kept.
                if (contentView.getBackground() == null) {
                        try {
                            contentView.setBackgroundColor(SkinManager.getInstance().getColor2("color_custom_titlebar_bg"));
                        } catch (Resources.NotFoundException e) {
                            NTLog.error("TitleBar", e.getMessage());
                        }
                }
                // A missing skin resource stops the rest of this block, e.g. a missing title
                // colour also skips both back-button drawables.
                try {
                        titleView.setTextColor(SkinManager.getInstance().getColor2("color_custom_titlebar_title_text"));
                        backButton.setImageDrawable(SkinManager.getInstance().getDrawable2("selector_customtitlebar_back_src"));
                        backButton.setBackground(SkinManager.getInstance().getDrawable2("selector_custom_titlebar_back_bg"));
                } catch (Resources.NotFoundException e) {
                    NTLog.error("TitleBar", e.getMessage());
                }
                backButton.setOnClickListener(this);
                // onClick matches on this tag rather than the view id, which differs between the
                // skin and default layouts.
                backButton.setTag("backBtn");
                setTitle(activity.getTitle());
            } else {
                NTLog.error("TitleBar", "View 初始化失败");
            }
        }
    }

    private void initDefaultLayout() {
        // The default layout does not look up a divider, so dividerView stays null and
        // setDividerColor does nothing.
        contentView = LayoutInflater.from(activity).inflate(R.layout.widget_titlebar, this, true);
        backButton = (ImageView) contentView.findViewById(R.id.titlebar_back);
        titleView = (TextView) contentView.findViewById(R.id.titlebar_title);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof String) {
                if (tag.equals("backBtn")) {
                    // The listener runs first; onBackPressed still runs whether or not the
                    // activity implements it.
                    if (activity instanceof OnTitleBarListener) {
                        ((OnTitleBarListener) activity).onBackClicked();
                    }
                    activity.onBackPressed();
                }
            }
        }

    }

    /**
     * 设置title的value
     * @param title
     */
    public void setTitle(CharSequence title) {
        // Null or empty text is ignored, so the previous title stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleMargins(int left, int top, int right, int bottom) {
        // Margins are applied only when the title's params support them; other params are left
        // unchanged.
        if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            titleView.setLayoutParams(params);
        }
    }

    public void setTitleVisible(int visibility) {
        titleView.setVisibility(visibility);
    }


    public void setTitleBarImage(int res) {
        backButton.setImageResource(res);
    }

    public void setBackColor(int argb) {
        // contentView is the bar itself, so this colours the whole title bar.
        contentView.setBackgroundColor(argb);
    }

    public void setTitleTextColor(int color) {

        titleView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        if(dividerView != null) {
        dividerView.setBackgroundColor(color);
        }
    }

    public ImageView getBackBtn() {
        return backButton;
    }

    public void setBackButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    /**
     * Only changes the flag; views inflated in the constructor are not rebuilt.
     */
    public void setSkinSwitchEnable(boolean enable) {
        skinSwitchEnabled = enable;
    }

    public void setTitleTextSize(float size) {
        // TextView treats this value as scaled pixels; use setTitleTextSizeWithUnit for another
        // unit.
        titleView.setTextSize(size);
    }

    public void setTitleTextSizeWithUnit(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    /**
     * Implemented by the host activity to hear back-button taps before onBackPressed runs.
     */
    public interface OnTitleBarListener {

        void onBackClicked();
    }


}
