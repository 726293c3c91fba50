/*
 * Holds a width and height as public mutable fields.
 */
package com.netease.loginapi.image;

public class ImageSize
{
    public int width;
    public int height;

    public ImageSize(int width, int height)
    {
        super();
        this.width = width;
        this.height = height;
    }

}
