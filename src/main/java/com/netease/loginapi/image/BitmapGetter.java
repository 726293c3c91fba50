/*
 * Supplies a Bitmap through its single getBitmap method.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

public interface BitmapGetter {

	Bitmap getBitmap();

}
