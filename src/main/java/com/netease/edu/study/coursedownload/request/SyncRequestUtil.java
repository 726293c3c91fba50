/*
 * Declares an empty generic class; no member uses its type parameter T.
 */
package com.netease.edu.study.coursedownload.request;

public class SyncRequestUtil<T>
{
}
