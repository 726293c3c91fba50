/*
 * Maps list view models to box type numbers, and type numbers back to new box views, for the
 * adapter in EpWrapperTabBox. The two methods must stay in step: the number getBoxType returns for
 * a model class must be the one createBox builds the matching box for.
 */
package com.netease.edu.box.mooc;

import android.content.Context;

import com.netease.edu.box.NullBox;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

public class WrapperBoxFactory {

    public static IBox createBox(Context context, int boxType) {

        if (boxType == 1) {
            return new CourseTabBox(context);
        } else if (boxType == 2) {
            return new LectorTabBox(context);
        } else if (boxType == 3) {
            return new EpWrapperTabBox(context);
        }

        // Type 0 and any other unknown number give a NullBox.
        return new NullBox(context);
    }

    public static int getBoxType(IViewModel viewModel) {
        if (viewModel instanceof CourseTabBox.ViewModel) {
            return 1;
        } else if (viewModel instanceof LectorTabBox.ViewModel) {
            return 2;
        } else if (viewModel instanceof EpWrapperTabBox.ViewModel){
            return 3;
        }

        // Unrecognized models get 0, and so does null, since instanceof is false for null.
        return 0;
    }
}
