/* Stand-in for the refresh recycler view library (not served on Maven): the app reads none of its members. */
package com.netease.hearttouch.htrefreshrecyclerview.base;

public class HTViewHolderTracker {
}
