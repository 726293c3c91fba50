/*
 * Exposes payment operations to the browser module: checking whether a payment is under way,
 * opening a payment page for a result, paying directly, and closing the payment page.
 */
package com.netease.edu.study.browser.scope;

import android.content.Context;

import com.netease.framework.scope.IScope;

public interface IPayScope extends IScope
{
    final static class PayKey
    {
    }

    boolean isPaying();

    void launchPayForResult( Context context, int request, long orderId, long[] courseId, int method );

    void pay( Context context, int payMethod, String orderId, String price );

    void closePayPage();

    public interface IPayListener{

    }
}
