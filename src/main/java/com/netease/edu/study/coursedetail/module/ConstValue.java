/*
 * Holds a private static format string for a course page address with one placeholder.
 */
package com.netease.edu.study.coursedetail.module;

public class ConstValue
{
    private static String courseDetailUrlFormat = "http://course.example/yoccourse/detail.htm?cid=%s";

    public ConstValue()
    {
    }
}
