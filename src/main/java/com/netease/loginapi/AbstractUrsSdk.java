package com.netease.loginapi;

import android.os.Handler;

import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.util.Trace;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于监听SDK状态的Handler管理。
 */
public abstract class AbstractUrsSdk implements URSAPIs {

    /**
     * Handlers are held softly; cleared references stay in the list and are skipped.
     */
    static List<HandlerRef> listeners = new ArrayList<>();

    /**
     * Sends the message with what set to action. An exception is logged and stops delivery to the
     * remaining handlers.
     */
    public static void dispatch (int action, int arg1, int arg2, Object object) {
        try {
            for (HandlerRef handlerRef: listeners) {
                Handler handler = handlerRef.get();
                if (handler != null) {
                    handler.obtainMessage(action, arg1, arg2, object).sendToTarget();
                }
            }
        } catch (Exception e) {
            NELog.logError("AbstractURSSdk", Trace.briefStackTrace(e));
        }
    }

    @Override
    public void addHandler(Handler handler) {
        if (handler != null) {
            HandlerRef ref = new HandlerRef(handler);
            // Duplicates are found by comparing referents through HandlerRef.equals.
            if (!listeners.contains(ref)) listeners.add(ref);
        }
    }

    /**
     * 以软引用持有Handler
     */
    static class HandlerRef extends SoftReference<Handler> {
        public HandlerRef(Handler referent) {
            super(referent);
        }

        /**
         * 比较所引用的Handler，可与另一个引用或Handler本身比较
         */
        @Override
        public boolean equals(Object o) {
            // Two references are equal when their referents are equal, including when both are
            // cleared.
            if (o instanceof HandlerRef) {
                HandlerRef ref = (HandlerRef) o;
                return  get() == null ? ref.get() == null : get().equals(ref.get());
            } else if (o instanceof Handler) {
                return get() == null ? o == null : get().equals(o);
            }
            return super.equals(o);
        }
    }
}
