/*
 * Dialog fragment that shows the share panel for one ShareData passed in its arguments. onCreate
 * builds the share logic from those arguments, onCreateView fills a grid with the logic's items
 * and wires up the clicks, and onDestroy releases the logic. Tapping a cell shares that cell's
 * model through the logic and then dismisses the dialog; the cancel button only dismisses. The
 * callback held by ShareInstance is told, each time with an empty message, when the panel view is
 * created and when the dialog is dismissed.
 */
package com.netease.edu.share.frame;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.netease.edu.share.R;
import com.netease.edu.share.box.ShareItemBox;
import com.netease.edu.share.logic.IShareLogic;
import com.netease.edu.share.logic.impl.ShareLogicImpl;
import com.netease.edu.share.module.ShareCallback;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.module.ShareInstance;

import java.util.List;

/**
 * 分享对话框：列出可分享的平台，点击后分享到该平台并关闭
 */
public class ShareFrame extends DialogFragment {

    private static final String KEY_SHARE_DATA = "key_share_data";

    private IShareLogic logic;

    /**
     * Use this factory rather than the constructor. The data travels in the arguments bundle,
     * which the framework keeps when it recreates the fragment, and onCreate reads it only from
     * there.
     */
    public static ShareFrame newInstance(ShareData shareData) {
        ShareFrame frame = new ShareFrame();
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHARE_DATA, shareData);
        frame.setArguments(args);
        return frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData shareData = getArguments().getParcelable(KEY_SHARE_DATA);
        // new Handler() binds to the thread that runs onCreate, which for a fragment is the main
        // thread.
        logic = new ShareLogicImpl(getActivity(), new Handler(), shareData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_frame, container, false);
        // Fetched once per view creation. The adapter and the click listener both index this one
        // list, so a grid position always maps to the same model.
        final List<ShareItemBox.ViewModel> items = logic.getShareItems();
        GridView grid = (GridView) root.findViewById(R.id.share_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused by a plain cast, which relies on the grid holding only
                // ShareItemBox cells.
                ShareItemBox box = convertView != null ? (ShareItemBox) convertView : new ShareItemBox(parent.getContext());
                box.bindViewModel(items.get(position));
                box.update();
                return box;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logic.share(getActivity(), items.get(position).getShareModel());
                // The share starts first and the dialog then closes; dismissAllowingStateLoss lets
                // it close even after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        root.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The reference's get may return null, so the callback is checked before each use.
        ShareCallback callback = ShareInstance.getInstance().getCallbackRef().get();
        if (callback != null) {
            callback.onShareLaunched("");
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ShareCallback callback = ShareInstance.getInstance().getCallbackRef().get();
        if (callback != null) {
            callback.onShareDismissed("");
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the logic created in onCreate.
        logic.release();
        super.onDestroy();
    }
}
