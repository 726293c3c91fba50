/*
 * Part of the stand-in for the IM/chatroom SDK (an outside service, not served on Maven): the future its
 * services return. The result is handed to the callback set at that time, on the main thread, as the SDK
 * does; abort() or setCallback(null) before then drops it. observe()/notify() keep the services' observer
 * lists: an event goes, on the main thread, to the observers registered when it is handed out.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class StandInFuture<T> implements AbortableFuture<T> {

    private RequestCallback<T> callback;

    private boolean aborted;

    /** code 200 reports result through onSuccess, any other code through onFailed. */
    public StandInFuture(final int code, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (aborted || callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <E> void observe(List<Observer<E>> observers, Observer<E> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public static <E> void notify(final List<Observer<E>> observers, final E event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<E> observer : new ArrayList<>(observers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
