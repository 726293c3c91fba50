/* Stand-in for the URL interceptor library (not served on Maven): only the members this app calls. */
package com.netease.url.interceptor.urlpaser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * What the interceptor does with a URL, by the kind of match; launcher is the object given to
 * UrlInterceptor.intercept. Each returns whether the URL was handled.
 */
public interface IAction {

    /** A rule matched (or the URL is itself an app link): uri is the rule's target. */
    boolean handleUri(Context context, Bundle bundle, Uri uri, Object launcher);

    /** The URL is on the black list. */
    boolean handleBlackList(Context context, Bundle bundle, Object launcher);

    /** A web URL of a host no rule knows. */
    boolean handleFilter(Context context, Bundle bundle, Object launcher);

    /** A link of another scheme (tel:, another app...) that handleUri did not take. */
    boolean handleSpecial(Context context, Bundle bundle, Object launcher);

    /** A web URL of a host the rules know, but no rule matches it fully. */
    boolean handleUnmatch(Context context, Bundle bundle, Object launcher);
}
