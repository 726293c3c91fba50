/*
 * Adds an edit mode with a select bar to a download fragment. bindViews wraps the subclass's
 * select-bar view in a SelectBar, which onViewCreated registers with logic, wires to this
 * fragment's select callbacks and hides. Entering or leaving edit mode sets the flag, shows or
 * hides the bar and tells each registered OnEditStateChangeListener the new state; a successful
 * delete also leaves edit mode.
 */
package com.netease.edu.study.coursedownload.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class FragmentCourseDownloadEditable extends
                                                    FragmentCourseDownloadBase
                                                    implements Editable,
                                                    SelectBar.OnClickListener {

    private SelectBar selectBar;

    private boolean editMode = false;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and notification order is
     * unspecified.
     */
    private Set<OnEditStateChangeListener> listeners = new HashSet<OnEditStateChangeListener>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // selectBar exists here because super.onViewCreated calls bindViews. It is registered with
        // logic here and unregistered in onDestroyView().
        logic.addSelectStateListener(selectBar);
        selectBar.setListener(this);
        selectBar.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logic.removeSelectStateListener(selectBar);
    }

    public void addEditStateListener(OnEditStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeEditStateListener(OnEditStateChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isEditing() {
        return editMode;
    }

    /**
     * There is no check for an unchanged state: calling it while already editing notifies every
     * listener again.
     */
    public void enterEditMode() {
        editMode = true;
        selectBar.show();
        for (OnEditStateChangeListener listener : listeners) {
            listener.onEditStateChanged(editMode);
        }
    }

    public void exitEditMode() {
        editMode = false;
        selectBar.hide();
        for (OnEditStateChangeListener listener : listeners) {
            listener.onEditStateChanged(editMode);
        }
    }

    @Override
    public boolean toggleEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
        // Returns the state after the switch; for example, false before the call gives true.
        return editMode;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // getSelectBarId is called during onViewCreated, so its id must exist in the inflated
        // layout.
        selectBar = new SelectBar(view.findViewById(getSelectBarId()));
    }

    protected abstract int getSelectBarId();

    @Override
    protected void showDeleteSucceedToast() {
        super.showDeleteSucceedToast();
        exitEditMode();
    }

}
