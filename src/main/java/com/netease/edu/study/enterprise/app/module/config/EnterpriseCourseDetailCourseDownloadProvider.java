/*
 * Bridges course detail to the course download module. Opening the page, looking up items by type,
 * course and term, and starting downloads all go straight to the module's manager. Download events
 * come back through one adapter, downloadListener, which forwards them to the single listener held
 * here. That listener is shared by every registered tag, so the most recent registration receives
 * the events for all of them.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;

import java.util.Collection;
import java.util.List;

public class EnterpriseCourseDetailCourseDownloadProvider implements ICourseDownloadProvider
{

    /**
     * Null before registration and after unregistration; the adapter then drops events.
     */
    private Listener listener;

    /**
     * One adapter object is used for every tag, so removeListener is given the same instance that
     * addListener received.
     */
    private ICourseDownloadManager.Listener downloadListener = new ICourseDownloadManager.Listener()
    {

        @Override
        public void onItemsRemoved(String tag, Collection<CourseDownloadItem> items)
        {

            if (listener != null)
            {
                listener.onItemsLoaded(tag, items);
            }
        }

        @Override
        public void onItemsChanged(String tag, Collection<CourseDownloadItem> items)
        {
            if (listener != null)
            {
                listener.onItemsChanged(tag, items);
            }
        }

        @Override
        public void onItemChanged(String tag, CourseDownloadItem item)
        {
            if (listener != null)
            {
                listener.onItemUpdated(tag, item);
            }
        }
    };

    @Override
    public void openDownloadPage(Context context)
    {
        ModuleFactory.getInstance().getCourseDownloadModule().openDownloadPage(context);
    }

    @Override
    public List<CourseDownloadItem> getDownloadItems(int type, long courseId, long termId)
    {
        // Returns all matching items, while getCompletedDownloadItems asks the manager only for
        // finished ones.
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getItems(type, courseId, termId);
    }

    @Override
    public List<CourseDownloadItem> getCompletedDownloadItems(int type, long courseId, long termId)
    {
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getFinishedItems(type, courseId, termId);
    }

    @Override
    public void addDownloadItem(CourseDownloadItem downloadItem)
    {
        // Adding an item starts it in the manager.
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().startItem(downloadItem);
    }

    /**
     * Registering again replaces the held listener and adds the same adapter for the given
     * tag.
     */
    @Override
    public void registerListener(String tag, Listener listener)
    {
        this.listener = listener;
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().addListener(tag, this.downloadListener);
    }

    /**
     * Clears the held listener whichever one is passed. The listener argument is not
     * compared.
     */
    @Override
    public void unregisterListener(String tag, Listener listener)
    {
        this.listener = null;
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().removeListener(tag, this.downloadListener);
    }
}
