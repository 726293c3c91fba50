package com.netease.framework.scope;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SceneScopeTest {

    @Test
    public void survivesParcelAndFormsPathPrefix() {
        Parcel parcel = Parcel.obtain();
        new SceneScope("enterprise", "102", "33").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SceneScope copy = SceneScope.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("/enterprise/102/33", SceneScope.getScopeString(copy));
        assertEquals("", SceneScope.getScopeString(null));
    }
}
