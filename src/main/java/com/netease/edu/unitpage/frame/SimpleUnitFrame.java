/*
 * Hosts a unit page: a list of content and recommended items shown behind a loading view, plus a
 * web view module fragment placed in a child container. The logic object loads the list data and
 * reports back through handleMessage, which records loadState. The web view listener's onEvent
 * records that the web view has finished. applyLoadState reveals the list only after both have
 * happened, in either order. Time on the page runs from onResume or onEvent until onStop, which
 * sends the elapsed interval through logic.trackAction.
 */
package com.netease.edu.unitpage.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.adapter.SimpleUnitRecyclerAdapter;
import com.netease.edu.unitpage.adapter.UnitRecyclerItemDecoration;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.edu.unitpage.logic.ISimpleUnitPageLaogic;
import com.netease.edu.unitpage.logic.impl.SimpleUnitPageLagicImpl;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.ui.view.exposure.ExposureViewUtil;
import com.netease.framework.ui.view.exposure.OnExposureListener;
import com.netease.framework.ui.view.exposure.RecyclerViewOnScrollListenerImpl;
import com.netease.framework.util.TimeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class SimpleUnitFrame extends FragmentBase implements View.OnClickListener, IFrame, LoadingView.OnLoadingListener {

    private View rootView;
    private TitleBar titleBar;
    private ImageView shareButton;
    public WeakReference<IUnitPageScope.Listener> scopeListener;
    private RecyclerView recyclerView;
    private SimpleUnitRecyclerAdapter adapter;
    private UnitFrameLinearLayoutManager layoutManager;
    private LoadingView loadingView;
    private ISimpleUnitPageLaogic logic;
    private SimpleUnitPageLaunchData launchData;
    private SimpleUnitRecyclerAdapter.IActionContract actionContract;
    /**
     * Used only to post addModuleRunnable; the logic object is given the base class's handler
     * instead, so its messages reach handleMessage.
     */
    private Handler handler = new Handler();
    // 记录当前页面使用时长用
    private Long enterUnitTime = 0L;
    /**
     * Holds the stop time of the last interval sent; it is read only inside onStop.
     */
    private Long exitUnitTime = 0L;

    /**
     * Set by onEvent and never reset in this class, so once the web view finishes, later loads
     * with state 1 reveal the list at once.
     */
    private boolean webViewFinished = false;
    /**
     * 0 before any result, 1 after message 257, -1 after message 258; it is also read in onEvent
     * to replay the latest result.
     */
    private int loadState = 0;
    /**
     * Created lazily by addModuleRunnable and kept for reuse.
     */
    private Fragment moduleFragment;
    private FragmentManager fragmentManager;

    public static SimpleUnitFrame newInstance(SimpleUnitPageLaunchData launchData) {
        SimpleUnitFrame simpleUnitFrame = new SimpleUnitFrame();
        Bundle bundle = new Bundle();
        // The key must match the one read back in readArguments.
        bundle.putSerializable("key_launch_data", launchData);
        simpleUnitFrame.setArguments(bundle);
        return simpleUnitFrame;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_slunit_frame, container, false);
        fragmentManager = getChildFragmentManager();

        initViews();
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start timing only when no interval is open. That way a start time already set by
        // onEvent is kept. onStop resets it to 0 after sending.
        if (enterUnitTime == 0) {
            enterUnitTime = TimeUtil.getCurrentTime();
            NTLog.info(SimpleUnitFrame.class.getSimpleName(), "onResume 计时 mEnterUnitTime = " + enterUnitTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //    enterUnitTime>0 ：保证仅在enterUnit之后，exitUnit时发送
        if (enterUnitTime > 0) {
            exitUnitTime = TimeUtil.getCurrentTime();
            // Example: start 1000 and stop 61000 send 60000, then the start resets to 0, so a
            // second onStop with no onResume or onEvent in between sends nothing.
            logic.trackAction(launchData.getUnitId(), exitUnitTime - enterUnitTime);
            enterUnitTime = 0L;
            NTLog.info(SimpleUnitFrame.class.getSimpleName(), "发送统计 onStop");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        launchData = (SimpleUnitPageLaunchData) bundle
                .getSerializable("key_launch_data");
    }

    @Override
    public void initLogic() {
        // launchData must already be read from the arguments here, because the logic object is
        // built from it.
        logic = new SimpleUnitPageLagicImpl(getActivity(), super.handler, launchData);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any other message is ignored but still reported as handled, since the method always
        // returns true.
        switch (message.what) {
            case 257:
                loadState = 1;
                // The adapter is filled before the state is applied, so the items are already in
                // place when the list becomes visible.
                updateAdapterData();
                applyLoadState(loadState);
                break;
            case 258:
                loadState = -1;
                applyLoadState(loadState);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops this unit's observer from the shared scope. It also removes a pending module post,
        // so no fragment commit runs after the view is gone.
        if (launchData != null) {
            UnitPageInstance.getInstance().getScope().removeWebViewObserver(launchData.getUnitId());
        }
        handler.removeCallbacks(addModuleRunnable);
        super.onDestroyView();
    }

    @Override
    public void onReload() {
        // Runs the same load as initRecyclerView, so the outcome comes back again through
        // handleMessage and applyLoadState.
        logic.loadRecommend();
    }

    private void updateAdapterData() {
        // Both guards matter because a message could arrive when the view or logic is not set up.
        if (adapter != null && logic != null) {
            adapter.addRecommendItems(logic.getRecommendItems());
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.frame_unit_recycler_view);
        // The list starts visible; it is hidden only by state -1. The loading view covers it until
        // applyLoadState hides that view.
        recyclerView.setVisibility(View.VISIBLE);
        loadingView = (LoadingView) rootView.findViewById(R.id.simpleunit_page_loadingview);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.simple_unit_titlebar);
        titleBar.setTitleVisible(View.GONE);
        shareButton = (ImageView) rootView.findViewById(R.id.titlebar_share);
        shareButton.setOnClickListener(this);
    }

    private void initRecyclerView() {
        actionContract = new ActionContractImpl();
        // logic must already exist here, so initLogic has to run before the view is inflated, or
        // getContentList throws.
        adapter = new SimpleUnitRecyclerAdapter(logic.getContentList(), actionContract);
        layoutManager = new UnitFrameLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new UnitRecyclerItemDecoration(getResources()));
        recyclerView.setAdapter(adapter);
        // 关闭动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
        //曝光Listener
        RecyclerViewOnScrollListenerImpl impl
                = new RecyclerViewOnScrollListenerImpl(exposureListener, adapter.getItems());
        impl.setExposureEnabled(true);
        recyclerView.addOnScrollListener(impl);
        loadingView.setOnLoadingListener(this);
        // The loading view stays up until both the data and the web view finish, or it switches to
        // the error view on state -1.
        loadingView.showLoading();
        logic.loadRecommend();
    }

    private OnExposureListener exposureListener = new OnExposureListener() {
        @Override
        public void onExposure(int position, Object currentExposureView, boolean isAppear) {
            // Only items appearing on screen that are ItemViewModel instances are tracked;
            // disappearing items and other row types are skipped.
            if (currentExposureView instanceof ItemViewModel && isAppear) {
                UnitPageInstance.getInstance().getScope().getTrackScope().trackItemExposure((ItemViewModel) currentExposureView);
            }
        }
    };

    private Runnable addModuleRunnable = new Runnable() {
        @Override
        public void run() {
            if (logic != null) {
                // The fragment is created once and reused on repeated onWebViewClick calls. If
                // creation returns null, it is tried again on the next post.
                if (moduleFragment == null) {
                    moduleFragment = logic.getWebViewFrame(launchData, scopeListener);
                }
                if (moduleFragment != null) {
                    // replace is used rather than add, so a repeated post swaps in the same
                    // fragment instead of stacking copies in the container.
                    fragmentManager.beginTransaction()
                            .replace(R.id.unit_page_module_webview, moduleFragment).commit();
                } else {
                    NTLog.error(SimpleUnitFrame.class.getSimpleName(), "addPdfFrame frame null");
                }
            }
        }
    };

    private void attachListenerAndExposure() {
        // Must be assigned before the post, because addModuleRunnable passes scopeListener to
        // getWebViewFrame. The weak reference stays valid because the webViewListener field
        // holds the strong one.
        scopeListener = new WeakReference<IUnitPageScope.Listener>(webViewListener);
        handler.post(addModuleRunnable);
        // Sends exposure events for the rows already on screen, since the scroll listener fires
        // only when the list scrolls.
        ExposureViewUtil.dispatchExposure(recyclerView,
                true, adapter.getItems(), exposureListener);
    }

    private class ActionContractImpl implements SimpleUnitRecyclerAdapter.IActionContract {

        @Override
        public void onWebViewClick(WebViewBox.ViewModel viewModel) {
            attachListenerAndExposure();
        }

        @Override
        public void onItemClick(ItemViewModel viewModel) {
            // The click is tracked before the jump, so it is recorded even if navigation leaves
            // the page.
            UnitPageInstance.getInstance().getScope().getTrackScope().trackItemClick(viewModel);
            UnitPageInstance.getInstance().getScope().jumpToTarget(getContext(),
                    viewModel.getLink());
        }
    }

    @Override
    public void onClick(View v) {
        // The share button is the only view given this listener, so other ids never reach the
        // logic.
        if (v.getId() == R.id.titlebar_share) {
            logic.share();
        }
    }

    private IUnitPageScope.Listener webViewListener = new IUnitPageScope.Listener() {
        @Override
        public void onEvent(String action) {
            // The action string is not examined; any event from the scope counts as the web view
            // finishing.
            webViewFinished = true;
            NTLog.info(SimpleUnitFrame.class.getSimpleName(), "WEBVIEW FINISH!");
            // If the data arrived first (loadState 1), the page is revealed here; if it failed
            // (-1), the error view is shown again.
            applyLoadState(loadState);
            // 开始计时
            enterUnitTime = TimeUtil.getCurrentTime();
            NTLog.info(SimpleUnitFrame.class.getSimpleName(), "onResume 计时 " + String.valueOf(enterUnitTime));
            // 重置recyclerView滚动
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);
        }
    };

    /**
     * The page is revealed only when both the data has loaded (loadState 1) and the web view has
     * finished. Both handleMessage and onEvent call this, so whichever arrives second shows the
     * list. State 0 changes nothing.
     */
    private void applyLoadState(int loadState) {

        if (loadState == 1) {
            // 收到webview finished并且数据已加载，放出页面
            if (webViewFinished) {
                loadingView.hideLoading();
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else if (loadState == -1) {
            // The list is hidden before showError, so only the error view, with its reload path
            // through onReload, is visible.
            recyclerView.setVisibility(View.GONE);
            loadingView.showError();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReleateItemState {
    }

    private class UnitFrameLinearLayoutManager extends CustomLinearLayoutManager {

        private boolean scrollEnabled = true;

        public UnitFrameLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            // scrollEnabled is never changed in this class, so this always returns super.canScrollVertically().
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
