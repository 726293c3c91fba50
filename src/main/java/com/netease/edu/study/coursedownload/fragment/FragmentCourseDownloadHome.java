/*
 * Home screen of the download module: a list of downloaded terms under a header with a downloading
 * summary, plus a disk usage line and a no-content view. refreshList updates the disk text,
 * refreshes the adapter and header visibility, then picks between the list and the empty view from
 * logic. A click on a term opens FragmentCourseDownloaded for its term id, and a click on the
 * downloading summary opens FragmentCourseDownloading; both replace the fragment container, go on
 * the back stack and carry the activity's edit-state listener. The private HeaderView holds the
 * header's views and loads its animated downloading image.
 */
package com.netease.edu.study.coursedownload.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.activity.ActivityCourseDownload;
import com.netease.edu.study.coursedownload.adapter.DownloadHomeListAdapter;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class FragmentCourseDownloadHome extends
                                       FragmentCourseDownloadBase
                                       implements View.OnClickListener,
                                       DownloadHomeListAdapter.OnItemClick {

    private LoadingView loadingView;
    private TextView diskInfoView;
    private DownloadHomeListAdapter adapter;
    private HeaderView headerView;

    public static FragmentCourseDownloadHome newInstance() {
        return new FragmentCourseDownloadHome();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is added before setAdapter. Older ListView versions reject addHeaderView once
        // an adapter is set. setupHeader needs layoutInflater, which is set when the view is inflated.
        setupHeader();
        listView.addHeaderView(headerView.rootView);
        adapter = new DownloadHomeListAdapter(getActivity(), logic);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);

        // Fills disk info, header and empty state once the adapter exists; the base onResume
        // refreshes again afterwards.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        diskInfoView = (TextView) view.findViewById(R.id.disk_info);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // Default empty-state text; updateEmptyState may replace it for the BLUE style, and
        // nothing here sets it back.
        loadingView.setNocontentText(ResourcesUtils.getString(R.string.course_download_no_item));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_download_home;
    }

    @Override
    protected String getTitle() {
        return getActivity().getResources().getString(R.string.course_download_home_title);
    }

    @Override
    protected void refreshList() {
        NTLog.debug("FragmentCourseDownloadHome",
                "onListItemChanged");
        // Called from onResume() and the message handler, possibly before bindViews has run. Then
        // it does nothing.
        if (null == diskInfoView || null == listView || null == loadingView) {
            return;
        }

        // Disk info and adapter come first, then updateEmptyState decides whether the list or the
        // no-content view is shown.
        updateDiskInfo();
        updateListAdapter();
        updateEmptyState();
    }

    @Override
    public void onItemClick(DownloadItem.TermItem item) {
        // A null item is ignored; otherwise the statistic is recorded before the term's fragment
        // is opened.
        if (null == item) {
            return;
        }
        CourseDownloadStatistics.getInstance()
                .recordStatistics(804);
        openDownloaded(item.getTermId());
    }

    @Override
    public void onClick(View view) {
        // Both the header root and its summary container send clicks here, but only the summary
        // container's id opens the downloading screen.
        if (view.getId() == R.id.downloading_summary_item_container) {
            CourseDownloadStatistics.getInstance()
                    .recordStatistics(803);
            openDownloading();
        }
    }

    private void updateDiskInfo() {
        String diskInfo = logic.getDiskInfo();
        diskInfoView.setText(diskInfo);
    }

    private void updateListAdapter() {
        adapter.notifyDataSetChanged();
        updateHeaderState();
    }

    private void updateEmptyState() {
        // The list is shown only when logic reports downloading tasks; otherwise it is hidden and
        // the no-content view takes its place.
        if (logic.hasDownloadingTasks()) {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            // The BLUE style gets its own no-content text before the view is shown.
            if (CourseDownloadInstance.getInstance()
                    .getConfig()
                    .getStyle() == ICourseDownloadConfig.Style.BLUE) {
                loadingView.setNocontentText(ResourcesUtils.getString(R.string.course_download_enterprise_no_item));
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showNoContentType();
        }
    }

    private void setupHeader() {
        headerView = new HeaderView();
        headerView.inflate(layoutInflater,
                           this);
        // The header root also routes its clicks to onClick.
        headerView.rootView.setOnClickListener(this);
    }


    private void openDownloaded(long termId) {
        FragmentCourseDownloaded fragment = FragmentCourseDownloaded.newInstance(termId);
        // Registered before the transaction so the new fragment reports its edit-mode changes to
        // the activity.
        fragment.addEditStateListener(((ActivityCourseDownload) getActivity()).getEditStateListener());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack("FragmentCourseDownloadHome");
        transaction.addToBackStack("FragmentCourseDownloadHome");
        // replace destroys the home view while this fragment stays on the back stack; popping back
        // rebuilds the view, so onViewCreated runs again and makes a fresh header and adapter.
        transaction.replace(R.id.fragment_container,
                      fragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, at the
        // cost that the transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void openDownloading() {
        FragmentCourseDownloading fragment = FragmentCourseDownloading.newInstance();
        fragment.addEditStateListener(((ActivityCourseDownload) getActivity()).getEditStateListener());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack("FragmentCourseDownloadHome");
        transaction.addToBackStack("FragmentCourseDownloadHome");
        transaction.replace(R.id.fragment_container,
                      fragment);
        transaction.commitAllowingStateLoss();
    }

    private void refreshHeader() {

    }

    private void updateHeaderState() {
        // The downloaded title shows when logic has any term items.
        boolean isDownloadedVisible = !logic.getTermItems().isEmpty();
        boolean isDownloadingVisible = false;
        DownloadItem.DownloadingSummaryItem summary = logic.getDownloadingSummary();
        // A null summary hides the downloading section; the description is rewritten only when the
        // summary has items, so otherwise it keeps earlier text while hidden.
        if (null != summary) {
            isDownloadingVisible = summary.hasItems();
            if (isDownloadingVisible) {
                headerView.setDescription(summary.getSummary());
            }

        }
        headerView.setDownloadingVisible(isDownloadingVisible);
        headerView.setDownloadedVisible(isDownloadedVisible);
    }

    /**
     * Holds the header's views; inflate must run before any setter because every field is null
     * until then.
     */
    private class HeaderView {
        private View rootView;
        private TextView descriptionText;
        private ImageView downloadingImage;
        View downloadingTitle;
        View downloadingSummary;
        View summaryDivider;
        View downloadedTitle;

        public void inflate(LayoutInflater inflater, View.OnClickListener l) {
            // Null root and attachToRoot false, since the view is added later through
            // listView.addHeaderView.
            rootView = inflater.inflate(R.layout.list_item_course_download_home_header,
                                        null,
                                        false);
            descriptionText = (TextView) rootView.findViewById(R.id.text_description);
            downloadingImage = (ImageView) rootView.findViewById(R.id.downloading_image);
            downloadingTitle = rootView.findViewById(R.id.downloading_title);
            downloadingSummary = rootView.findViewById(R.id.downloading_summary_item_container);
            summaryDivider = rootView.findViewById(R.id.downloading_summary_item_divider);
            downloadedTitle = rootView.findViewById(R.id.downloaded_title);

            // Only the summary container gets the listener here; rootView's listener is set by
            // setupHeader.
            downloadingSummary.setOnClickListener(l);
            try {
                // The GIF is looked up by name in the skin manager's resources, so the current
                // skin decides the image; if it is missing or unreadable, the error is logged and
                // the image view keeps what the layout gave it.
                GifDrawable gifDrawable =
                        new GifDrawable(SkinManager.getInstance().getResources2(),
                                        SkinManager.getInstance()
                                                .getIdentifier2("course_downloading",
                                                                "raw"));
                downloadingImage.setImageDrawable(gifDrawable);
            } catch (Resources.NotFoundException e) {
                NTLog.error("FragmentCourseDownloadHome",
                        e.getMessage());
            } catch (IOException e) {
                NTLog.error("FragmentCourseDownloadHome",
                        e.getMessage());
            }

        }

        public void setDescription(String text) {
            descriptionText.setText(text);
        }

        /**
         * GONE rather than INVISIBLE so the hidden title, summary and divider take no space in the
         * header.
         */
        public void setDownloadingVisible(boolean visible) {
            if (visible) {
                downloadingTitle.setVisibility(View.VISIBLE);
                downloadingSummary.setVisibility(View.VISIBLE);
                summaryDivider.setVisibility(View.VISIBLE);
            } else {
                downloadingTitle.setVisibility(View.GONE);
                downloadingSummary.setVisibility(View.GONE);
                summaryDivider.setVisibility(View.GONE);
            }

        }

        public void setDownloadedVisible(boolean visible) {
            if (visible) {
                downloadedTitle.setVisibility(View.VISIBLE);
            } else {
                downloadedTitle.setVisibility(View.GONE);
            }

        }
    }
}
