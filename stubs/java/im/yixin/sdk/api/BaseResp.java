/* Stand-in for the Yixin share SDK (not served on Maven): only the members this app calls. */
package im.yixin.sdk.api;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
