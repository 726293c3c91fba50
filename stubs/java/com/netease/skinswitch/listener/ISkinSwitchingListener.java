/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.listener;

public interface ISkinSwitchingListener {

    void onStart();

    void onError(Throwable e);

    void onComplete();
}
