/* Stand-in for the Yixin share SDK (not served on Maven): only the members this app calls. */
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {

    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI() {
        };
    }
}
