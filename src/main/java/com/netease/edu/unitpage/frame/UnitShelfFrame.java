/*
 * Shows a bottom-anchored dialog that lists shelf folders with a checked state and switches
 * between a loading view and the list. newInstance or loadShelf fills the item list from a
 * UnitShelf. onCreateView then binds the views, gives this frame to UnitShelfBox as its view
 * model, and forwards box events to the listener set through setItemClickListener. A static flag
 * shared by all instances is set in show and cleared on dismiss, on state-loss dismiss, when the
 * view is destroyed, or when show fails, and show refuses while the flag is set.
 */
package com.netease.edu.unitpage.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.UnitShelfBox;
import com.netease.edu.unitpage.model.UnitShelf;
import com.netease.edu.unitpage.model.UnitShelfFolder;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing shelf folders. Every selection, folder creation, new-folder cancel, cancel
 * tap or spacing tap ends in dismiss(), which clears the shared showing flag.
 */
@Instrumented
public class UnitShelfFrame extends DialogFragment implements UnitShelfBox.ViewModel, IFrame {

    // Prevents the shelf dialog from being shown more than once at a time
    private static boolean showing = false;
    /**
     * Null until onCreateView. loadShelf checks it to decide whether the box must be refreshed now
     * or will read the items once it is created.
     */
    private UnitShelfBox shelfBox;
    private View listLayout;
    private View loadingView;
    private View spacingView;
    private View cancelView;
    /**
     * Outer listener, which may be null. When it is null, box events only dismiss the frame.
     */
    private UnitShelfBox.OnShelfItemClickListener itemClickListener;

    /**
     * getShelfItems returns this live list. loadShelf clears and refills the same instance, so the
     * box sees the new data after update().
     */
    private List<UnitShelfBox.ShelfItemViewModel> items = new ArrayList<>();

    /**
     * Items are filled before the view exists, so when the shelf has folders, initViews starts on
     * the list instead of the loading view.
     */
    public static UnitShelfFrame newInstance(UnitShelf shelf) {
        UnitShelfFrame frame = new UnitShelfFrame();
        frame.loadShelf(shelf);
        return frame;
    }

    public void loadShelf(UnitShelf shelf) {
        // A null shelf or a null folder list keeps the previous items. If there were none, the
        // loading view stays in place.
        if (shelf == null || shelf.getFolders() == null) {
            return;
        }

        boolean selected;
        items.clear();
        for (UnitShelfFolder folder : shelf.getFolders()) {
            // Example: folders with ids 1 and 2, with folder ids containing only 2, give items (1,
            // unselected) and (2, selected).
            selected = shelf.getFolderIds().contains(folder.getId());
            items.add(new UnitShelfBox.ShelfItemViewModel(folder.getId(), folder.getName(), selected));
        }

        // Before onCreateView the box is null, so only the list is refilled and initViews reads it
        // later.
        if (shelfBox != null) {
            shelfBox.update();
            showList();
        }
    }

    public void setItemClickListener(UnitShelfBox.OnShelfItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The enter and exit calls bracket inflation and view binding for the monitoring agent.
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        View view = inflater.inflate(R.layout.frame_shelf, container, false);
        initViews(view);
        TraceMachine.exitMethod();
        return view;
    }

    private void initViews(View parent) {
        shelfBox = (UnitShelfBox) parent.findViewById(R.id.unit_shelf_box);
        listLayout = parent.findViewById(R.id.unit_shelf_list_layout);
        loadingView = parent.findViewById(R.id.loading_view);
        spacingView = parent.findViewById(R.id.spacing);
        cancelView = parent.findViewById(R.id.cancel);

        // Each box event is forwarded to the outer listener when present and then closes the
        // frame. onNewFolderClick does nothing here.
        shelfBox.setOnShelfItemClickListener(new UnitShelfBox.OnShelfItemClickListener() {


            @Override
            public void onFolderCreated(String folderName) {
                if (itemClickListener != null) {
                    itemClickListener.onFolderCreated(folderName);
                }
                UnitShelfFrame.this.dismiss();
            }

            @Override
            public void onItemClick(long id, String name) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(id, name);
                }
                UnitShelfFrame.this.dismiss();
            }

            @Override
            public void onItemCheckedClick(long id, String name) {
                if (itemClickListener != null) {
                    itemClickListener.onItemCheckedClick(id, name);
                }
                UnitShelfFrame.this.dismiss();
            }

            @Override
            public void onNewFolderClick() {

            }

            @Override
            public void onNewFolderCancelled() {
               UnitShelfFrame.this.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitShelfFrame.this.dismiss();
            }
        });

        spacingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitShelfFrame.this.dismiss();
            }
        });

        // An empty item list shows the loading view, which also calls the outer listener's
        // onNewFolderClick. That listener must therefore be set before the view is created to
        // receive the call.
        if (items == null || items.isEmpty()) {
            showLoading();
        } else {
            showList();
        }

        // The box pulls its items through getShelfItems, so the view model must be set before
        // update.
        shelfBox.setViewModel(this);
        shelfBox.update();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogWidth);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_shelf);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // BOTTOM gravity with MATCH_PARENT width and zero margins pins the dialog as a full-width
        // sheet at the bottom of the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0f;
        params.verticalMargin = 0f;

        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Refuse when isAdded() is true or when another shelf has already set the flag.
        if (isAdded() || showing) {
            return;
        }
        try {
            // The flag is set before super.show, so a second call arriving before the fragment is
            // added is refused. If show throws, the flag is reset so later shows still work.
            showing = true;
            super.show(manager, tag);
        } catch (Exception e) {
            showing = false;
            NTLog.error("UnitShelfFrame", e.getMessage());
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        if(itemClickListener!=null){
            itemClickListener.onNewFolderClick();
        }
    }

    private void showList() {
        // Switches only when both views exist and at least one item is present. Otherwise the
        // current view state stays as it is.
        if (loadingView != null && listLayout != null && items != null && !items.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared first, so it is reset even if super.dismiss throws.
        showing = false;
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        showing = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Covers closes that do not go through the dismiss override, such as cancelling by an
        // outside touch, so the flag does not stay set.
        showing = false;
        super.onDestroyView();
    }

    @Override
    public List<UnitShelfBox.ShelfItemViewModel> getShelfItems() {
        return items;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the monitoring agent, with this fragment as the subject.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),
                "onStart#()V",
                null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(),
                "onStop#()V",
                null, this);
    }
}
