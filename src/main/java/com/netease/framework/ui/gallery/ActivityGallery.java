/*
 * Full-screen image gallery that pages through a list of image URLs, one GalleryFragment per page.
 * readSceneScope fills the URL list, the start position and the indicator and save-button flags
 * from intent extras. initViews reads those fields when it builds the views, so they need to be
 * set before it runs. The pager adapter creates and caches page fragments, and a page-change
 * listener keeps the "n/total" indicator in step. The save button asks the current page's fragment
 * to store its image, and fragments call setIndicatorVisible while their image is dragged
 * vertically.
 */
package com.netease.framework.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.netease.edu.framework.R;
import com.netease.framework.activity.BaseActivityEdu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片画廊Activity
 */
public class ActivityGallery extends BaseActivityEdu {
    /**
     * Start position from the extras. It is only used when greater than zero, because zero also
     * means "look up startUrl instead".
     */
    private int urlIndex;
    private String startUrl = "";
    private List<String> urlList = new ArrayList<String>();
    private GalleryViewPager viewPager;
    private TextView indicatorView;
    private boolean indicatorEnabled = true;
    private TextView saveButton;
    private boolean saveEnabled = false;

    /**
     * Fragments are cached under the key position followed by URL, so position 2 with "a.jpg" uses
     * "2a.jpg". Repeated getItem calls, including the save button's, return the same object
     * instead of building a new one.
     */
    private FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return urlList == null ? 0 : urlList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (urlList == null) {
                return null;
            }

            String url = urlList.get(position);
            Fragment fragment = fragmentCache.get(position + url);
            if (fragment == null) {
                fragment = GalleryFragment.newInstance(url);
                fragmentCache.put(position + url, fragment);
            }
            return fragment;
        }
    };

    /**
     * Sends the given bundle as extras; readSceneScope defines the keys it reads. When launched
     * from an Activity, the short fade transition is applied.
     */
    @Deprecated
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityGallery.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same fade transition on close as start uses on open.
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
    }

    private void initViews() {
        indicatorView = (TextView)findViewById(R.id.indicator);
        indicatorView.setVisibility(indicatorEnabled ? View.VISIBLE : View.GONE);
        saveButton = (TextView) findViewById(R.id.btn_save);
        // When disabled, the button is INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        saveButton.setVisibility(saveEnabled ? View.VISIBLE : View.INVISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof GalleryFragment) {
                    ((GalleryFragment) fragment).saveImage();
                }
            }
        });

        viewPager = (GalleryViewPager)findViewById(R.id.viewer);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Sets up the pager and moves to the start page. updateIndicator is called directly
        // because starting on index 0 involves no page change, so onPageSelected would not set the
        // text.
        int startIndex = getStartIndex();
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
        updateIndicator(startIndex);
    }

    /**
     * A positive urlIndex wins. Otherwise the first case-insensitive match of startUrl in urlList
     * is used, or 0 if there is none. Example: urlIndex 0, startUrl "B.png" and list [a.png,
     * b.png] returns 1.
     */
    private int getStartIndex() {
        if (urlIndex > 0) {
            return urlIndex;
        }
        if (!TextUtils.isEmpty(startUrl) && urlList != null) {
            int i = 0;
            for (String url : urlList) {
                if (startUrl.equalsIgnoreCase(url)) {
                    return i;
                }
                i++;
            }
            // not found: start at the first entry
            return 0;
        }
        return 0;
    }

    private void updateIndicator(int position) {
        if (urlList == null) {
            return;
        }
        // The text is 1-based, so position 0 of a 5-item list shows "1/5".
        String indicatorText = (position + 1) + "/" + urlList.size();
        indicatorView.setText(indicatorText);
    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            urlIndex = bundle.getInt("key_url_index", 0);
            startUrl = bundle.getString("key_url_start");
            urlList = bundle.getStringArrayList("key_url_list");
            // Single-image case: with index 0 and no list, the start URL becomes the only entry,
            // so the pager shows one page.
            if (urlIndex == 0 && urlList == null) {
                urlList = new ArrayList<String>();
                urlList.add(startUrl);
            }
            indicatorEnabled = bundle.getBoolean("key_indicator_enable", true);
            saveEnabled = bundle.getBoolean("key_save_enable", false);
        }
    }

    /**
     * Changes only the views that the extras enabled, so disabled ones stay hidden. Hiding here
     * uses GONE for the save button, whereas initViews uses INVISIBLE.
     */
    public void setIndicatorVisible(boolean visible) {
        if (indicatorEnabled) {
            indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (saveEnabled) {
            saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
