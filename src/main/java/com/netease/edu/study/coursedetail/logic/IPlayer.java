/*
 * Receives events as an Android Bundle and returns a boolean result.
 */
package com.netease.edu.study.coursedetail.logic;

import android.os.Bundle;

public interface IPlayer {
    public boolean handleEvent(Bundle data);
}
