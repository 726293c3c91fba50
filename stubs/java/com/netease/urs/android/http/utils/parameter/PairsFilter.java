/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

import java.util.List;

/** 收集完参数后由对象自己调整 (排序、增删) */
public interface PairsFilter {

    List<NameValuePair> filterPairs(List<NameValuePair> pairs);
}
