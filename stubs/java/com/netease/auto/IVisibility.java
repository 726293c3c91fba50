/* Stand-in for the auto-statistics library (analytics, not served on Maven): only the members this app calls. */
package com.netease.auto;

/**
 * A page that reports when it shows and hides.
 */
public interface IVisibility {

    void onPageVisible();

    void onPageHidden();
}
