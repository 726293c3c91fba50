/* Stand-in for the Fabric SDK (outside service, not served on Maven): accepts the kits, starts nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
