/*
 * White-styled title bar built on the edu box TitleBarBox, holding share, download, evaluate,
 * consult and tutorial icon items. update() lets the base class apply its part first. Then, only
 * when the bound model is this class's ViewModel, it pushes each flag and count into the items and
 * refreshes them. The click setters hand listeners to the matching item.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;

public class WhiteTitleBarBox extends com.netease.edu.box.TitleBarBox {

    private ShareIconBox     shareIcon;
    private DownloadIconBox  downloadIcon;
    private EvaluateIconBox  evaluateIcon;
    private ConsultIconBox   consultIcon;
    private TutorialBox      tutorialIcon;

    protected WhiteTitleBarBox() {
        super(null);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        super.update();
        // A model that is not this class's ViewModel, including null, skips every item step, so
        // the icons keep their previous state.
        if (viewModel instanceof ViewModel) {
            ViewModel vModel = (ViewModel) viewModel;
            evaluateIcon.setVisible(vModel.evaluateVisible);
            shareIcon.setVisible(vModel.shareVisible);
            tutorialIcon.setVisible(vModel.tutorialVisible);
            // One badgeCount drives both the tutorial and the consult badge: badgeCount 2 sets
            // both flags, but each badge still shows only while its own icon is visible.
            tutorialIcon.setShowBadge(vModel.badgeCount > 0);
            downloadIcon.setEnabled(vModel.downloadEnabled);
            downloadIcon.setVisible(vModel.downloadVisible);
            // A downloadCount above zero turns the download badge on: 0 gives none and 5 gives
            // one.
            downloadIcon.setShowBadge(vModel.downloadCount > 0);
            consultIcon.setVisible(vModel.consultVisible);
            consultIcon.setShowBadge(vModel.badgeCount > 0);

            if (evaluateIcon != null) {
                evaluateIcon.update();
            }

            if (shareIcon != null) {
                shareIcon.update();
            }

            if (tutorialIcon != null) {
                tutorialIcon.update();
            }

            if (downloadIcon != null) {
                downloadIcon.update();
            }

            if (consultIcon != null) {
                consultIcon.update();
            }
        }
    }

    /**
     * Each listener setter is a no-op when its item is absent.
     */
    public void setOnEvaluateClickListener(IBtnOnClickListener listener) {
        if (evaluateIcon != null) {
            evaluateIcon.setClickListener(listener);
        }
    }

    public void setOnShareClickListener(IBtnOnClickListener listener) {
        if (shareIcon != null) {
            shareIcon.setClickListener(listener);
        }
    }

    public void setOnDownloadClickListener(IBtnOnClickListener listener) {
        if (downloadIcon != null) {
            downloadIcon.setClickListener(listener);
        }
    }

    public void setOnTutorialClickListener(IBtnOnClickListener listener) {
        if (tutorialIcon != null) {
            tutorialIcon.setClickListener(listener);
        }
    }

    public void setOnConsultClickListener(IBtnOnClickListener listener) {
        if (consultIcon != null) {
            consultIcon.setClickListener(listener);
        }
    }

    public static class ViewModel extends com.netease.edu.box.TitleBarBox.ViewModel {

        public boolean evaluateVisible;

        public boolean shareVisible;

        public boolean tutorialVisible;

        public boolean downloadEnabled;

        public boolean consultVisible;

        /**
         * This flag defaults to true, so the download icon shows unless the caller clears it; the
         * other visibility flags default to false.
         */
        public boolean downloadVisible = true;

        public int     downloadCount;

        public int     badgeCount;

    }
}
