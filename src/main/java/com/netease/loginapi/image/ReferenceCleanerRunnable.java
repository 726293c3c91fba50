/*
 * Blocks on the cleaner's reference queue and hands each dequeued reference to clean, looping
 * until the thread is interrupted. An interruption prints the stack trace and ends the run, and
 * the cleaner and its queue must be set beforehand.
 */
package com.netease.loginapi.image;

import java.lang.ref.Reference;

class ReferenceCleanerRunnable implements Runnable
{
    ReferenceCleaner cleaner;

    public void run()
    {
        try
        {
            while (true)
            {
                Reference<?> ref = cleaner.queue.remove();
                if (ref == null)
                {
                    return;
                }
                cleaner.clean(ref);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
