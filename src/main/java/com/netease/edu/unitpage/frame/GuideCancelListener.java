/*
 * Dialog cancel listener that ignores the cancel and does nothing.
 */
package com.netease.edu.unitpage.frame;

import android.content.DialogInterface;

class GuideCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
