/*
 * Couples a reference queue with a callback that processes each reference taken from it.
 */
package com.netease.loginapi.image;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public abstract class ReferenceCleaner<T>
{
    public abstract void clean(Reference<? extends T> ref);

    ReferenceQueue<T> queue;
}
