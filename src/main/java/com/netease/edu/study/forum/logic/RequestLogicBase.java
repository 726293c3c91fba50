/*
 * Base for forum logic classes. Subclasses record each request callback with addCallback, and
 * release() removes every recorded callback from ForumRequestManager by its id. It also offers
 * sendMessageDelayed.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;

import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;

public class RequestLogicBase extends LogicBase
{
    /**
     * Only grows; release() reads it but does not empty it.
     */
    private ArrayList<RequestCallback> callbacks = new ArrayList<RequestCallback>();

    public RequestLogicBase(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public void release()
    {
        super.release();

        for (RequestCallback callback : callbacks)
        {
            ForumRequestManager.getInstance().removeCallback(callback.getId());
        }
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }
    
    protected void addCallback(RequestCallback callback)
    {
        callbacks.add(callback);
    }

    /**
     * Drops the message when handlerRef yields no handler.
     */
    protected void sendMessageDelayed(int what, long delayMillis)
    {
        Handler handler = handlerRef.get();
        if (handler != null)
        {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
