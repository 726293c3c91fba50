/* Stand-in for the Yixin share SDK (not served on Maven): only the members this app calls. */
package im.yixin.sdk.api;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
