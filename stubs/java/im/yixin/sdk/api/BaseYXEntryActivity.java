/* Stand-in for the Yixin share SDK (not served on Maven): only the members this app calls. */
package im.yixin.sdk.api;

import android.app.Activity;

/** The activity Yixin calls back; without the Yixin app nothing starts it. */
public abstract class BaseYXEntryActivity extends Activity {

    protected abstract IYXAPI getIYXAPI();

    public abstract void onReq(BaseReq req);

    public abstract void onResp(BaseResp resp);
}
