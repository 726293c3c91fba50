/*
 * Shows the personal questionnaire list. The list view is taken from the questionnaire module's
 * home page and placed into a container once the logic reports data. A loading view covers the
 * loading, empty and error states. The logic is built with the frame's handler and answers through
 * handleMessage, which either switches the loading view or inserts the page. A top tip stays
 * visible until its close button clears a stored preference. onDestroy releases the logic and the
 * module home page, drops pending handler messages and destroys the page view.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.personal.logic.IPersonalQuestionnaireLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalQuestionnaireLogicImpl;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.questionnaire.ui.widget.QuestionnairePageRecyclerViewFrame;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class PersonalQuestionnaireFrame extends AbstractPersonalFrameBase implements LoadingView.OnLoadingListener {

    /**
     * Set by initLogic, which releases any earlier instance first. It is null until then, so
     * onReload and onDestroy check it.
     */
    private IPersonalQuestionnaireLogic logic;

    private LoadingView loadingView;
    private QuestionnairePageRecyclerViewFrame pageView;
    private FrameLayout listContainer;
    private RelativeLayout tipLayout;
    private ImageView tipCloseButton;

    /**
     * Reused by every showPage call: full width, with height wrapping the page content.
     */
    FrameLayout.LayoutParams pageLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public static PersonalQuestionnaireFrame createInstance() {
        return new PersonalQuestionnaireFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the activity's inflater in the inherited layoutInflater field, so getActivity()
        // must be non-null at this point.
        layoutInflater = getActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_myquestionnaire, container, false);
        initTitleBar(root);
        SkinManager.getInstance().applySkin("PersonalQuestionnaireFrame", root);
        return root;
    }

    @Override
    public void initTitleBar(View root) {
        super.initTitleBar(root);
        // The view comes from the questionnaire module's home page. onDestroy() releases that home page
        // and destroys this view, so both are paired with this frame.
        pageView = (QuestionnairePageRecyclerViewFrame) ModuleFactory.getInstance().getQuestionnaireModule().getHomePage(getContext()).getHomePageView();
        titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_title_personal_questionnaire));
        tipLayout = (RelativeLayout) root.findViewById(R.id.tip_layout);
        tipCloseButton = (ImageView) root.findViewById(R.id.tip_close_btn);
        // The tip shows only while the stored preference is true. Closing it writes false, so it
        // stays hidden on later visits. When the preference is already false, no listener is set
        // and the layout keeps its own visibility.
        if (EnterprisePrefHelper.getShowPaginationQuestionnaireListTopTip()) {
            tipLayout.setVisibility(View.VISIBLE);
            tipCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    EnterprisePrefHelper.setShowPaginationQuestionnaireListTopTip(false);
                }
            });
        }
        listContainer = (FrameLayout) root.findViewById(R.id.layout_loading_list);
        loadingView = (LoadingView) root.findViewById(R.id.myquestionnaire_loading_view);
        // This frame is the reload listener, so a reload from the loading view reaches onReload
        // and then logic.refresh.
        loadingView.setOnLoadingListener(this);
        loadingView.reload();
    }

    @Override
    public void initLogic() {
        if (logic != null) {
            logic.release();
        }
        // The new logic gets the same handler, so its results come back to this frame's
        // handleMessage.
        logic = new PersonalQuestionnaireLogicImpl(getContext(), handler);
    }

    @Override
    public void onReload() {
        if (logic != null) {
            logic.refresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once getActivity() returns null, messages are consumed without touching any view.
        if (getActivity() == null) {
            return true;
        }
        // Each case only switches views: one code shows the no-questionnaire text, one shows the
        // error state and one inserts the page. Any other code is consumed and ignored.
        switch (msg.what) {
            case 1538:
                showNoContent(ResourcesUtils.getString(R.string.enterprise_no_questionnaire));
                break;

            case 1539:
                showLoadError();
                break;

            case 1537:
                showPage();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logic != null) {
            logic.release();
        }
        ModuleFactory.getInstance().getQuestionnaireModule().releaseHomePage();
        SkinManager.getInstance().removeSkinView("PersonalQuestionnaireFrame");
        // Dropping queued messages keeps handleMessage from touching the views of a destroyed
        // frame.
        handler.removeCallbacksAndMessages(null);
        if (pageView != null) {
            pageView.destroy();
        }
    }

    protected void showNoContent(String warning) {
        loadingView.setNocontentText(warning);
        showNoContentType();
    }

    protected void showNoContentType() {
        loadingView.showNoContentType();
    }

    private void showLoadError() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    private void showPage() {
        // A view can have only one parent, so it is first removed from this container. Repeated
        // show-page messages can then re-add it without the already-has-a-parent error.
        listContainer.removeView(pageView);
        listContainer.addView(pageView, pageLayoutParams);
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }
}
