/* Stand-in for the Yixin share SDK (not served on Maven): only the members this app calls. */
package im.yixin.sdk.api;

/** Sending a message to Yixin: requests and responses of type 1. */
public class SendMessageToYX {

    public static class Req extends BaseReq {

        public YXMessage message;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return 1;
        }
    }
}
