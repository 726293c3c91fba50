/* Stand-in for the byakugallery library (not served on Maven): only the members this app calls. */
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for zoomable pages: a zoomed TouchImageView pans first (through its
 * canScrollHorizontally), and the pager turns the page once the image edge is reached.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
