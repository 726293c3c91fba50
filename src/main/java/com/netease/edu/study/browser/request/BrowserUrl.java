/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.edu.study.browser.request;

public class BrowserUrl
{
}
