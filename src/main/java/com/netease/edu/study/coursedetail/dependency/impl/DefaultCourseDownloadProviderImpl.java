/*
 * Implements ICourseDownloadProvider with no download behaviour. openDownloadPage and the add,
 * register and unregister calls do nothing, so registered listeners never get callbacks. Both
 * queries ignore their arguments and return a new empty list on each call.
 */
package com.netease.edu.study.coursedetail.dependency.impl;

import android.content.Context;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;

import java.util.ArrayList;
import java.util.List;

public class DefaultCourseDownloadProviderImpl implements ICourseDownloadProvider
{
    public void openDownloadPage(Context context)
    {

    }

    public List<CourseDownloadItem> getDownloadItems(final int type, final long termId, final long resourceId)
    {
        // A new list per call means a caller may add to the result without affecting later calls.
        return new ArrayList<CourseDownloadItem>();
    }

    public List<CourseDownloadItem> getCompletedDownloadItems(final int type, final long termId, final long resourceId)
    {
        return new ArrayList<CourseDownloadItem>();
    }

    public void addDownloadItem(CourseDownloadItem downloadItem)
    {
        return;
    }

    public void registerListener(String tag, Listener listener)
    {
        return;
    }

    public void unregisterListener(String tag, Listener listener)
    {
        return;
    }
}
