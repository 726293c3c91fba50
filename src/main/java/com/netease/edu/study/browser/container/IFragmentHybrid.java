/*
 * What a host needs from the hybrid fragment: its component and a trigger for native share.
 */
package com.netease.edu.study.browser.container;

import com.netease.edu.study.browser.core.IHybridComponent;

public interface IFragmentHybrid {

    IHybridComponent getHybridComponent();

    void emitNativeShare();

}
