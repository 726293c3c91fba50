/*
 * Shows one ranking list in a pull-to-refresh recycler view, fed by a rank logic borrowed from the
 * parent PersonalRankFrame for the rank type given in the arguments. newInstance stores the type,
 * readArguments reads it back, and initLogic looks up the logic for it. initView binds the adapter
 * and the refresh and reload callbacks only when that logic exists. Handler messages then switch
 * between a progress dialog, the list and an error view.
 */
package com.netease.edu.study.enterprise.rank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.frame.PersonalRankFrame;
import com.netease.edu.study.enterprise.personal.logic.IPersonalRankLogic;
import com.netease.edu.study.enterprise.rank.box.RankListAdapter;
import com.netease.edu.study.enterprise.rank.logic.IRankLogic;
import com.netease.framework.dialog.DialogUtil;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public class RankFrame extends FragmentBase implements IFrame {

    private HTRefreshRecyclerView recyclerView;
    private RankListAdapter adapter;
    private ProgressDialog loadingDialog;
    private LoadingView loadingView;
    //排行榜类型
    private int rankType;
    private IRankLogic logic;

    /**
     * The key "rank_type" must match the one read back in readArguments(Bundle).
     */
    public static RankFrame newInstance(int rankType) {
        RankFrame frame = new RankFrame();
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", rankType);
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent, so a frame built without newInstance asks
        // for rank type 0.
        rankType = getArguments().getInt("rank_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // When logic is null nothing is bound, and recyclerView, adapter and loadingView stay
        // null.
        if (logic != null) {
            // The adapter reads items straight from the logic's data provider, so it shows
            // whatever that provider holds when it is drawn.
            adapter = new RankListAdapter(getActivity(), logic.getDataProvider());
            recyclerView = (HTRefreshRecyclerView) view.findViewById(R.id.rv_home_rank);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
            // Both pull-to-refresh and the error view's reload go through logic.refresh().
            recyclerView.setOnRefreshListener(new HTRefreshListener() {
                @Override
                public void onRefresh() {
                    logic.refresh();
                }
            });
            recyclerView.setAdapter(adapter);

            loadingView = (LoadingView) view.findViewById(R.id.loading_view);
            loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
                @Override
                public void onReload() {
                    logic.refresh();
                }
            });
            loadingView.setLoadingErrorText(ResourcesUtils.getString(R.string.enterprise_rank_no_data));

            // Starts with the list visible and the loading view hidden, before any data arrives.
            showList();
        }
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // Logic is borrowed only when the parent is a PersonalRankFrame with non-null logic;
        // otherwise it stays null. rankType must already be read here, or type 0 is requested.
        if (getParentFragment() instanceof PersonalRankFrame) {
            IPersonalRankLogic rankLogic = ((PersonalRankFrame) getParentFragment()).getLogic();
            if (rankLogic != null) {
                logic = rankLogic.getRankLogic(rankType);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as handled by returning true, including codes that match no
        // case.
        switch (msg.what) {
            // 开始刷新
            case 769: {
                showLoading();
                break;
            }

            // 刷新结束
            case 770: {
                // The refresh indicator is completed before choosing between the empty view and
                // the list.
                recyclerView.setRefreshCompleted(false);
                // An empty item list switches to the error view, which shows the no-data text set
                // in initView. Otherwise the adapter is told the whole data set changed.
                if (logic.getItems().isEmpty()) {
                    showEmpty();
                } else {
                    adapter.notifyDataSetChanged();
                    showList();
                }
                // The progress dialog is dismissed in both branches.
                dismissLoading();
                break;
            }

            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the borrowed logic; frames that got none skip this.
        if (logic != null) {
            logic.release();
        }
        // A null token removes every pending callback and message from the inherited handler, so
        // nothing queued reaches the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        loadingView.showError();
    }

    public void showLoading() {
        // Dismissing first keeps at most one dialog referenced. For example, two start messages in
        // a row replace the first dialog instead of leaving it open.
        if (loadingDialog != null) {
            dismissLoading();
        }
        loadingDialog = DialogUtil.showProgressDialog(getActivity(), null, ResourcesUtils.getString(R.string.loading), false, false);
    }

    public void dismissLoading() {
        // The reference is cleared only when the dialog was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
