package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;

import java.util.Collection;
import java.util.List;

/**
 * Adapts the download manager's listener to course detail's Listener. Only one course detail
 * listener is held at a time.
 */
public class EnterpriseCourseDetailCourseDownloadProvider implements ICourseDownloadProvider
{

    private Listener listener;

    /**
     * A single adapter instance, so addListener and removeListener refer to the same object.
     */
    private ICourseDownloadManager.Listener downloadListener = new ICourseDownloadManager.Listener()
    {

        @Override
        public void onItemsRemoved(String m3u8Url, Collection<CourseDownloadItem> downloadItems)
        {

            if (listener != null)
            {
                listener.onItemsLoaded(m3u8Url, downloadItems);
            }
        }

        @Override
        public void onItemsChanged(String m3u8Url, Collection<CourseDownloadItem> downloadItems)
        {
            if (listener != null)
            {
                listener.onItemsChanged(m3u8Url, downloadItems);
            }
        }

        @Override
        public void onItemChanged(String m3u8Url, CourseDownloadItem downloadItem)
        {
            if (listener != null)
            {
                listener.onItemUpdated(m3u8Url, downloadItem);
            }
        }
    };

    @Override
    public void openDownloadPage(Context context)
    {
        ModuleFactory.getInstance().getCourseDownloadModule().openDownloadPage(context);
    }

    @Override
    public List<CourseDownloadItem> getDownloadItems(int state, long beginTime, long endTime)
    {
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getItems(state, beginTime, endTime);
    }

    @Override
    public List<CourseDownloadItem> getCompletedDownloadItems(int state, long beginTime, long endTime)
    {
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getFinishedItems(state, beginTime, endTime);
    }

    @Override
    public void addDownloadItem(CourseDownloadItem downloadItem)
    {
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().startItem(downloadItem);
    }

    /**
     * Registering again replaces the held listener and adds the same adapter for the given
     * purchaseId.
     */
    @Override
    public void registerListener(String purchaseId, Listener downloadListener)
    {
        this.listener = downloadListener;
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().addListener(purchaseId, this.downloadListener);
    }

    /**
     * Clears the held listener whichever one is passed. The downloadListener argument is not
     * compared.
     */
    @Override
    public void unregisterListener(String purchaseId, Listener downloadListener)
    {
        this.listener = null;
        ModuleFactory.getInstance().getCourseDownloadModule().getManager().removeListener(purchaseId, this.downloadListener);
    }
}
