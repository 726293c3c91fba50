/*
 * Opens web pages for the course-detail module, with a UrlType telling what kind of page the URL
 * holds; the variants add a read-only flag or a task flag, and isUrlSupported lets a caller check
 * a URL before opening it.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;

public interface IBrowserProvider
{
    enum UrlType
    {
        RichText,
        Questionnaire,
        Scorm,
        DEFAULT
    }

    public void openUrl(final Context context, final String url, final UrlType type);

    public void openUrlWithFlag(final Context context, final String url, final UrlType type, final boolean readOnly);

    void openUrlWithOrder(Context context, String url, boolean isTask, UrlType type);

    boolean isUrlSupported(final Context context, final String url);
}
