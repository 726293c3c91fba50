/*
 * Lets the course-detail module open the download page, queue course downloads, query download
 * items by type, term and content id, and follow their changes. Listeners are registered and
 * unregistered together with a tag string. Each listener callback receives a tag along with the
 * items.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;

import com.netease.edu.model.course.CourseDownloadItem;

import java.util.Collection;
import java.util.List;

public interface ICourseDownloadProvider
{
    void openDownloadPage(Context context);

    void registerListener(final String tag, final Listener listener);

    void unregisterListener(final String tag, final Listener listener);

    void addDownloadItem(CourseDownloadItem downloadItem);

    List<CourseDownloadItem> getCompletedDownloadItems(final int type, final long termId, final long contentId);

    List<CourseDownloadItem> getDownloadItems(final int type, final long termId, final long contentId);

    /**
     * Callbacks for a loaded batch of items, for a single updated item and for a changed set of
     * items.
     */
    public interface Listener
    {
        void onItemsLoaded(String tag, Collection<CourseDownloadItem> items);

        void onItemUpdated(String tag, CourseDownloadItem item);

        void onItemsChanged(String tag, Collection<CourseDownloadItem> items);
    }
}
