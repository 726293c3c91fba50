/* Stand-in for the handmark PullToRefresh library (not served on Maven): only the members this app calls. */
package com.handmark.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Makes the view shown above a list while it is pulled or refreshing: a spinner.
 */
public class LoadingLayoutFactory {

    public View createLoadingLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
