/*
 * Shows the user's certificates in a pull-to-refresh list whose data lives in an
 * IPersonalCertificateLogic. initLogic builds that logic around the fragment's handler, and the
 * logic reports back as messages that handleMessage turns into a redraw through updateContent or
 * into an error dialog. onReload, the LoadingView listener callback, loads the first page and
 * checks the certificate id given to newInstance; pulling down and reaching the last item load
 * further pages. onDestroy releases the logic and drops pending messages, so no late result
 * touches the views.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.widget.PullToRefreshMyCourseListView;
import com.netease.edu.study.enterprise.personal.box.certificate.CertificateItemViewModel;
import com.netease.edu.study.enterprise.personal.box.certificate.PersonalCertificateListAdapter;
import com.netease.edu.study.enterprise.personal.logic.IPersonalCertificateLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalCertificateLogic;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.ui.gallery.ActivityGallery;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

/**
 * Lists the user's certificates; the title shows how many there are.
 */
public class PersonalCertificateFrame extends AbstractPersonalFrameBase implements LoadingView.OnLoadingListener {

    private PersonalCertificateListAdapter adapter;
    private PullToRefreshMyCourseListView listView;
    private IPersonalCertificateLogic certificateLogic;

    /**
     * The id goes in the arguments under "certificate_id"; onReload reads it back from getArguments() with
     * the same key.
     */
    public static PersonalCertificateFrame newInstance(long certificateId){
        Bundle bundle = new Bundle();
        bundle.putLong("certificate_id", certificateId);

        PersonalCertificateFrame frame = new PersonalCertificateFrame();
        frame.setArguments(bundle);

        return frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the host activity's inflater in the inherited field, so the activity must already
        // be attached here.
        layoutInflater = getActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned root to the container.
        View root = inflater.inflate(R.layout.fragment_certificate, container, false);
        initTitleBar(root);
        // Registers the root under the class's simple name; onDestroy removes it with the same
        // key.
        SkinManager.getInstance().applySkin(PersonalCertificateFrame.class.getSimpleName(), root);
        return root;
    }

    /**
     * Besides the title bar, this builds the list and loading view, so onCreateView() depends on this
     * override. The title shows 0 until content arrives. The adapter takes certificateLogic, which
     * is null unless initLogic ran first.
     */
    @Override
    protected void initTitleBar(View root) {
        super.initTitleBar(root);
        updateTitle(0);

        adapter = new PersonalCertificateListAdapter(getActivity(), certificateLogic);
        listView = (PullToRefreshMyCourseListView) root.findViewById(R.id.lv_certificate);
        try {
            // A missing resource here is only logged, so the rest of the list setup still runs.
            listView.setLoadingLayoutResources(-1, -1);
        } catch (Resources.NotFoundException e) {
            NTLog.error(PersonalCertificateFrame.class.getSimpleName(), e.getMessage());
        }
        listView.setFooterLoadingViewBackground(R.color.color_f5f5f5);
        listView.setAdapter(adapter);
        setupListeners();

        loadingView = (LoadingView) root.findViewById(R.id.view_loading_certificate);
        loadingView.setOnLoadingListener(this);
        // This frame was registered as the listener just above, so it handles the reload request
        // that starts the first load.
        loadingView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(certificateLogic != null){
            certificateLogic.release();
            // Nulled so that any later updateContent, refresh or paging call returns early.
            certificateLogic = null;
        }
        SkinManager.getInstance().removeSkinView(PersonalCertificateFrame.class.getSimpleName());
        // A null token removes every queued callback and message, so handleMessage cannot run
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initLogic() {
        // The handler passed here is the path by which results return to handleMessage.
        certificateLogic = new PersonalCertificateLogic(getActivity(), handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1545 and 1546 both redraw, 1547 shows a fixed canceled message, and 1548 shows the text
        // stored under status_error_message. Every message, known or not, is reported as handled.
        switch (msg.what) {
            case 1545:
            case 1546:
                updateContent();
                break;
            case 1547:
                showErrorDialog(ResourcesUtils.getString(R.string.enterprise_certificate_canceled));
                break;
            case 1548:
                showErrorDialog(msg.getData().getString("status_error_message"));
                break;
            default:
                break;
        }
        return true;
    }

    public void updateContent() {
        // Messages can arrive after detach or teardown, so any missing piece ends the call
        // quietly.
        if(getActivity() == null || certificateLogic == null || listView == null || adapter == null){
            return;
        }

        // There are three outcomes: empty with a network shows the no-content view, any data shows
        // the list, and empty without a network shows the error view. For example, isEmpty true
        // with the network down falls through to showLoadFailed.
        if (certificateLogic.isEmpty() && NetworkHelper.getInstance().isNetworkAvailable()) {

            updateTitle(certificateLogic.getTotalCount());

            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            showEmptyView();

        } else if (!certificateLogic.isEmpty()) {

            hideLoading();
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            updateTitle(certificateLogic.getTotalCount());
            // No list is handed over here; the adapter is only told to redraw.
            adapter.notifyDataSetChanged();
        } else {
            showLoadFailed();
        }
    }

    /**
     * Loads the first page, then checks the status of the certificate named in the arguments.
     */
    @Override
    public void onReload() {
        if(certificateLogic != null){
            certificateLogic.loadFirstPage();
            if(getArguments() != null){
                // Bundle.getLong returns 0 when the key is absent, for example when the arguments
                // were not set through newInstance.
                certificateLogic.checkCertificateStatus(getArguments().getLong("certificate_id"));
            }
        }
    }

    private void setupListeners() {
        // position indexes getCertificates directly. The gallery opens that image with saving
        // on and the indicator off.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("key_url_start",
                        ((CertificateItemViewModel) certificateLogic.getCertificates().get(position)).getImageUrl());
                bundle.putBoolean("key_indicator_enable", false);
                bundle.putBoolean("key_save_enable", true);
                ActivityGallery.start(getContext(), bundle);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(certificateLogic != null){
                    // Pulling down restarts from the first page.
                    certificateLogic.loadFirstPage();
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The next page is requested only while canLoadMore is true.
                if(certificateLogic != null && certificateLogic.canLoadMore()) {
                    certificateLogic.loadNextPage();
                }
            }
        });
    }

    /**
     * The count is passed as the single format argument of the title string.
     */
    private void updateTitle(long totalCount) {
        titleBar.setTitle(ResourcesUtils.getFormattedString(R.string.enterprise_certificate_title_format,
                new Object[]{Long.valueOf(totalCount)}));
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView dialogView = new DialogCommonView(getContext());
        builder.setView(dialogView);
        // The dialog is created before the button listener is set, so that listener can capture
        // and dismiss it.
        final AlertDialog dialog = builder.create();
        dialogView.setMessage(message);
        dialogView.setPositiveButton(R.string.got_it, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showEmptyView(){
        if(loadingView != null){
            loadingView.showNoContent(ResourcesUtils.getString(R.string.enterprise_certificate_no_content));
        }
    }

    private void hideLoading(){
        if(loadingView != null) {
            // Also ends the pull-to-refresh state, so the refresh indicator stops once data is
            // shown.
            loadingView.hideLoading();
        }
        if(listView != null){
            listView.onRefreshComplete();
        }
    }

    private void showLoadFailed(){
        if(loadingView != null){
            // Only the loading view changes; the list keeps its current visibility.
            loadingView.showError();
        }
    }
}
