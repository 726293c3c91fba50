/*
 * Handles references taken off a reference queue. When a collected ImageReader.ListenerReference
 * arrives, it is removed from imageReader's listener list, with the list size logged before and
 * after. Other reference types are ignored, and imageReader must be set before clean runs.
 */
package com.netease.loginapi.image;

import java.lang.ref.Reference;

class ListenerReferenceCleaner extends ReferenceCleaner<Object>
{
    ImageReader imageReader;

    public void clean(Reference<? extends Object> ref)
    {
        if (ref instanceof ImageReader.ListenerReference)
        {
            ImageReader.logTrace("#BR, ListenerReference被回收:" + imageReader.listenerReferences.size());
            imageReader.listenerReferences.remove(ref);
            ImageReader.logTrace("#AR, ListenerReference被回收:" + imageReader.listenerReferences.size());
        }
    }

}
