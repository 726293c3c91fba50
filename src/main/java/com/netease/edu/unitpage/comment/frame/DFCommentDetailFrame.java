/*
 * Shows a full-screen comment detail dialog: a refreshable list of comment boxes plus an edit box
 * for replying. onCreate() reads the product id and creates a CommentDetailLogic wired to a
 * Handler on this fragment, and handleMessage() turns the messages it receives into UI work such
 * as building the list, showing an error or a deleted state, ending a refresh or dismissing.
 * initListeners() wires the loading view's reload to logic.loadTarget() and calls reload(), and
 * load-more calls back into the logic with the same product id. The logic is released and the
 * keyboard listener removed when the view is destroyed.
 */
package com.netease.edu.unitpage.comment.frame;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.adapter.CommentDetailAdapter;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.edu.unitpage.comment.logic.CommentDetailLogic;
import com.netease.edu.unitpage.comment.logic.ICommentLogic;
import com.netease.edu.widgets.LoadingViewWithDiagnos;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.SoftKeyboardStateHelper;
import com.netease.framework.util.StatusBarUtils;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.refreshrecyclerview.EduRefreshRecyclerView;

public class DFCommentDetailFrame extends DialogFragment implements Handler.Callback, IFrame, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private EduRefreshRecyclerView recyclerView;

    private CommentDetailAdapter adapter;
    private LoadingViewWithDiagnos loadingView;
    private ImageView closeButton;
    private Handler handler;
    private ICommentLogic logic;

    private CommentEditBox editBox;
    private SoftKeyboardStateHelper keyboardHelper;

    private View rootView;

    /**
     * Read once from the arguments under "key_product_id"; it stays 0 when no arguments were
     * passed, and is passed to every load call.
     */
    private long productId;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initLogic(), since the logic is built around it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        handler = new Handler(this);

        readArguments(getArguments());
        initLogic();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        NTLog.debug("DFCommentDetailFrame", "onCreateView");
        rootView = inflater.inflate(R.layout.frame_comment_detail, container, false);
        initViews(rootView);
        // The dialog or its window may be absent, so the animation style is set only when both
        // exist.
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            getDialog().getWindow().setWindowAnimations(R.style.BottomDialogFragment);
        }

        StatusBarUtils.setStatusBarColor(getDialog(), false, getResources().getColor(R.color.color_444444));
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The logic is released together with the views, and the keyboard helper is detached so it
        // stops calling onSoftKeyboardClosed().
        logic.release();
        rootView = null;

        if (keyboardHelper != null) {
            keyboardHelper.removeSoftKeyboardStateListener(this);
            keyboardHelper = null;
        }
    }

    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            case 4097:
                initData();
                break;
            case 4098:
                showLoadingError();
                break;
            case 4099:
                onRefreshDone();
                break;
            case 4100:
                stopRefresh();
                break;
            case 4101:
                updateEditBox();
                editBox.clickEditText();
                break;
            case 4102:
                initData();
                updateEditBox();
                break;
            case 4103:
                showDeletedState();
                break;
            case 4104:
                dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    private void showDeletedState() {
        loadingView.setNoContentBgColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setNoContentIconDrawable(getResources().getDrawable(R.drawable.ico_comment_not_found));
        loadingView.showNoContent(ResourcesUtils.getString(R.string.unit_page_comment_deleted));
        // Hides the edit box so nothing can be typed under the deleted-state message.
        editBox.setVisibility(View.GONE);
    }

    private void updateEditBox() {
        BoxModelAndCommands tmpViewModel = logic.getEditBox();
        if (tmpViewModel != null) {
            // When the logic has no edit box model, nothing happens and the edit box keeps its
            // previous state.
            editBox.setViewModel((CommentEditBox.ViewModel) tmpViewModel.viewModel);
            editBox.setCommandContainer((CommentEditBox.CommandContainer) tmpViewModel.commandContainer);
            editBox.update();
        }
    }

    private void stopRefresh() {
        recyclerView.setRefreshCompleted(true);
    }

    private void showLoadingError() {
        loadingView.showError();
    }

    private void onRefreshDone() {

        // Passes logic.hasMore() where stopRefresh() always passes true, then redraws the
        // adapter's items if the adapter exists yet.
        recyclerView.setRefreshCompleted(logic.hasMore());
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    @SuppressWarnings("unchecked")
    private void initData() {

        loadingView.hideLoading();

        updateEditBox();

        // The adapter is created once from logic.getBoxes() and later calls only refresh it, so
        // new data must reach the list through that same object.
        if ( adapter == null ) {
            adapter = new CommentDetailAdapter(logic.getBoxes());
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadMoreViewShow(false);
            adapter.refreshItems();
            recyclerView.setOnLoadMoreListener(new HTLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    logic.loadMore(productId);
                }
            });
        } else {
            adapter.refreshItems();
        }

        // Applies the edit box model again, this time setting the command container before the
        // view model.
        BoxModelAndCommands tmpViewModel = logic.getEditBox();
        if (tmpViewModel != null) {
            editBox.setCommandContainer((CommentEditBox.CommandContainer) tmpViewModel.commandContainer);
            editBox.setViewModel((CommentEditBox.ViewModel) tmpViewModel.viewModel);
            editBox.update();
        }
    }

    public void initLogic() {
        logic = new CommentDetailLogic(getActivity(), handler);
    }

    public void readArguments(Bundle args) {
        if (args != null) {
            productId = args.getLong("key_product_id");
        }
    }

    private void initViews(View rootView) {
        recyclerView = (EduRefreshRecyclerView) rootView.findViewById(R.id.frame_comment_detail_recycler_view);
        loadingView = (LoadingViewWithDiagnos) rootView.findViewById(R.id.frame_comment_detail_loading_view);
        closeButton = (ImageView)rootView.findViewById(R.id.frame_comment_detail_titlebar_close);
        editBox = (CommentEditBox) rootView.findViewById(R.id.frame_comment_detail_edit_box);
    }

    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                logic.loadTarget(productId);
            }
        });
        loadingView.reload();
        // The helper watches rootView, so it can only be created here, after onCreateView() has
        // assigned it.
        keyboardHelper = new SoftKeyboardStateHelper(rootView);
        keyboardHelper.addSoftKeyboardStateListener(this);
    }

    @Override
    public void onSoftKeyboardOpened(final int keyboardSize) {
    }

    @Override
    public void onSoftKeyboardClosed() {
        if (editBox != null) {
            editBox.update();
        }
        // The edit box is first updated with its current model, then the logic resets its state,
        // and the box is updated again from the logic's new model.
        logic.resetState();
        updateEditBox();
    }

}
