/* Stand-in for the pulltonextlayout library (not served on Maven): only the members this app calls. */
package com.mingle.pulltonextlayout;

import android.view.View;

/**
 * Told which item PullToNextLayout shows, each time it changes.
 */
public interface OnItemSelectListener {

    void onSelectItem(int position, View view);
}
