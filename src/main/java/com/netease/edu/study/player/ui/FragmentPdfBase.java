/*
 * Shows a lesson's document one page at a time with the platform PdfRenderer. Resource info either
 * opens the local file after a storage check or asks the data group to cache the online document,
 * and the download callback then opens the cached file. Opening stores the page count and current
 * page in PdfControllerData. Page changes from the control bar come back through onPageChange,
 * which renders the page into a bitmap sized to the view. The renderer belongs to this page and is
 * closed in onDestroy.
 */
package com.netease.edu.study.player.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.PdfControllerData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.framework.log.NTLog;

import java.io.File;
import java.io.IOException;

/**
 * 文档播放页：资源信息到达后打开已下载的文档，或先缓存到本地再打开；用系统 PdfRenderer 逐页显示，
 * 翻页由控制栏的进度条经 controller 写入 PdfControllerData
 */
public abstract class FragmentPdfBase<D extends PlayerDataGroupLesson> extends FragmentPlayerBase<D>
        implements PlayerDataGroupLesson.OnGetRecourseInfoListener, PlayerDataGroupLesson.OnDownloadPdfListener,
        PdfControllerData.OnPageChangeListener {

    private ImageView pageView;
    private PdfControllerViewGroup pdfControllerView;
    /**
     * Null until a file opens; onPageChange returns early while it is null.
     */
    private PdfRenderer renderer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dataGroup != null) {
            dataGroup.addRecourseInfoListener(this);
            dataGroup.addPdfDownloadListener(this);
            dataGroup.getPdfControllerData().addPageChangeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_pdf_base, (ViewGroup) view, true);
        pageView = (ImageView) view.findViewById(R.id.pdf_page_view);
        pdfControllerView = (PdfControllerViewGroup) view.findViewById(R.id.pdf_controller_view);
        titleBar.bringToFront();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dataGroup != null) {
            // The control bar is wired to the same group and controller that report page changes
            // back here.
            pdfControllerView.bind(dataGroup, controller);
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (dataGroup != null) {
            dataGroup.removeRecourseInfoListener(this);
            dataGroup.removePdfDownloadListener(this);
            dataGroup.getPdfControllerData().removePageChangeListener(this);
        }
        // Closing the renderer also closes the file descriptor it took in openPdf.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }

    /**
     * 有本地文件时直接打开，否则缓存在线文档，完成后由 onPdfDownloaded 打开
     */
    @Override
    public void onRecourseInfo(boolean hasResource) {
        if (!isAdded()) {
            return;
        }
        if (isFeatureEnabled()) {
            checkStorageBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {
                @Override
                public void onCheckResult(boolean canPlay) {
                    if (canPlay) {
                        openPdf(new File(getLocalPath()));
                    }
                }
            });
        } else if (hasResource) {
            // termId is cast to int for the cache call; the outcome comes back through
            // onPdfDownloaded.
            dataGroup.cachePdf(dataGroup.getPdfUrl(), dataGroup.getSourceId(), (int) launchData.asCourse().getTermId());
        } else {
            showError(false);
        }
    }

    @Override
    public void onPdfDownloaded(boolean result, File file) {
        // The download can finish after the page is detached.
        if (!isAdded()) {
            return;
        }
        if (result) {
            openPdf(file);
        } else {
            showError(false);
        }
    }

    private void openPdf(File file) {
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // On success the renderer takes ownership of the descriptor.
            renderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            NTLog.error("FragmentPdfBase", "open pdf failed: " + e);
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            showError(false);
            return;
        }
        hideLoading();
        dataGroup.getPdfControllerData().setPageCount(renderer.getPageCount());
        // Draws the stored page directly. It then sets the same page again with source 1, so
        // listeners hear of it while onPageChange skips a second render.
        showPage(dataGroup.getPdfControllerData().getCurrentPage());
        dataGroup.getPdfControllerData().setCurrentPage(dataGroup.getPdfControllerData().getCurrentPage(), 1);
        reportPdfPlay();
    }

    /**
     * 来源 1 是文档自己翻到的页，已显示；其余来源（拖动进度条）翻到该页。到最后一页时通知宿主学完
     */
    @Override
    public void onPageChange(int page, int from) {
        if (renderer == null) {
            return;
        }
        if (from != 1) {
            showPage(page);
        }
        onPdfPageSelected(page, renderer.getPageCount());
        // Pages are 0-based: with 10 pages, reaching index 9 notifies the host.
        if (page == renderer.getPageCount() - 1) {
            PlayerInstance.getInstance().notifyPdfFinishLearned();
        }
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored, which covers every index when the document has no
        // pages.
        if (index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        // Width is the larger of the view width and the page width, and height keeps the page's
        // ratio. Example: a 600x800 page in a 1080-wide view gives a 1080x1440 bitmap. Before
        // layout the view width is 0, so the page width is used.
        int width = Math.max(pageView.getWidth(), page.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        // Filled white first, so page content is drawn over a white background.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time, so the page is closed before the bitmap
        // is shown.
        page.close();
        pageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCloseRequested() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void onExtraRequested() {
    }

    @Override
    protected String getLocalPath() {
        Uri uri = dataGroup == null ? null : dataGroup.getPlayUri();
        // Empty string when there is no group, play URI or path.
        return uri == null || uri.getPath() == null ? "" : uri.getPath();
    }
}
