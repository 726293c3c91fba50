package com.netease.edu.study.enterprise.personal.frame;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.personal.box.personal.PersonalListAdapter;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalContentListDataProvider;
import com.netease.edu.study.enterprise.personal.logic.IPersonalContentLogic;
import com.netease.edu.study.enterprise.personal.logic.impl.PersonalContentLogicImpl;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.ISkinViewListOperator;
import com.netease.framework.ui.view.LoadingView;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseRecyclerView;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Personal center page: a refreshable list driven by IPersonalContentLogic, a message button with
 * an unread dot, and a name and divider that fade in once the list scrolls.
 */
public class PersonalCenterFrame extends FragmentBase implements View.OnClickListener, IFrame, ISkinViewListOperator {

    private PersonalListAdapter adapter;
    private HTRefreshRecyclerView recyclerView;
    private LoadingView loadingView;
    private View messagePointView;

    private IPersonalContentLogic contentLogic;

    private Animator nameFadeIn, dividerFadeIn, nameFadeOut, dividerFadeOut;

    /**
     * Stays false until the first onResume() call, so the first visibility change never clears data.
     */
    private boolean started = false;
    private boolean visible = false;

    public static PersonalCenterFrame newInstance(){
        return new PersonalCenterFrame();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        initViews(rootView);
        SkinManager.getInstance().applySkin(PersonalCenterFrame.class.getSimpleName(), rootView);
        return rootView;
    }

    /**
     * Re-applies the last known visibility before setting started, so only later passes can clear
     * data.
     */
    @Override
    public void onResume(){
        super.onResume();
        onVisibilityChangedInViewPager(visible);
        started = true;
    }

    /**
     * Every switch to visible after start reloads the content tab counts. Every switch to visible also logs
     * a page event.
     */
    @Override
    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if(visible){
            if(started && contentLogic != null){
                contentLogic.loadContentTab();
            }
            //日志打点
            Map<String, String> map = new HashMap<>(1);
            map.put("pageName", "my_page");
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(1923, "\u6211\u7684", map);
        }
    }

    /**
     * contentLogic is nulled after destroy so late events and messages skip it through their null
     * checks. Pending handler messages are dropped before leaving the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contentLogic != null){
            contentLogic.release();
            contentLogic = null;
        }
        SkinManager.getInstance().removeSkinView(PersonalCenterFrame.class.getSimpleName());
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // initViews hands contentLogic to the list data provider; if views were built before this,
        // the provider would get null.
        contentLogic = new PersonalContentLogicImpl(getActivity(), handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When getActivity() returns null the message is consumed and ignored.
        if(getActivity() == null){
            return true;
        }

        // 513 and 514 both reveal the list and refresh it; 521 only refreshes it.
        switch (msg.what) {
            case 513:
            case 514:
                showContent();
                refreshAdapter();
                break;
            case 515:
                setMessagePointVisible(msg.getData().getBoolean("has_unread_message"));
                break;
            case 521:
                refreshAdapter();
                break;
        }
        return true;
    }

    @Override
    public void applySkin(View rootView) {
        SkinManager.getInstance().applySkin(PersonalCenterFrame.class.getSimpleName(), rootView);
    }

    /**
     * Type 256 reloads, 3846 redraws the list, and 260 exchanges the token and puts the loading view back.
     */
    public void onEventMainThread(GlobalEvent event) {
        NTLog.debug(PersonalCenterFrame.class.getSimpleName(),
                "onEventMainThread " + Integer.toHexString(event.type));
        if (getActivity() == null) {
            return;
        }

        if (event.type == 256) {
            if (contentLogic != null) {
                contentLogic.loadData();
            }
        }else if(event.type == 3846){
            refreshAdapter();
        }else if(event.type == 260){
            if(contentLogic != null){
                contentLogic.exchangeToken();
            }
            hideContent();
        }
    }

    private void initViews(View rootView){
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_personal_name);
        View divider = rootView.findViewById(R.id.divider);

        nameFadeIn = AnimatorInflater.loadAnimator(getContext(), R.animator.anim_fade_in_250_ms);
        nameFadeIn.setTarget(nameView);
        nameFadeOut = AnimatorInflater.loadAnimator(getContext(), R.animator.anim_fade_out_250_ms);
        nameFadeOut.setTarget(nameView);
        dividerFadeIn = AnimatorInflater.loadAnimator(getContext(), R.animator.anim_fade_in_250_ms);
        dividerFadeIn.setTarget(divider);
        dividerFadeOut = AnimatorInflater.loadAnimator(getContext(), R.animator.anim_fade_out_250_ms);
        dividerFadeOut.setTarget(divider);

        AccountData account = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        if(!TextUtils.isEmpty(account.getStaffName())) {
            nameView.setText(account.getStaffName());
        }else if(!TextUtils.isEmpty(account.getRealName())){
            nameView.setText(account.getRealName());
        }

        messagePointView = rootView.findViewById(R.id.view_message_point);

        ImageButton messageBtn = (ImageButton) rootView.findViewById(R.id.btn_message);
        messageBtn.setOnClickListener(this);

        adapter = new PersonalListAdapter(getContext(), new PersonalContentListDataProvider(getContext(), contentLogic));
        recyclerView = (HTRefreshRecyclerView) rootView.findViewById(R.id.list_personal);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // scrollY sums every dy, and faded makes each animation start once per crossing of 20. For
        // example, scrolling 15 then 10 reaches 25 and fades in; scrolling back 6 to 19 fades out.
        recyclerView.addOnScrollListener(new HTBaseRecyclerView.OnScrollListener() {

            private boolean faded = false;
            private int scrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (!faded && scrollY > 20) {
                    nameFadeIn.start();
                    dividerFadeIn.start();
                    faded = true;
                } else if (faded && scrollY <= 20) {
                    nameFadeOut.start();
                    dividerFadeOut.start();
                    faded = false;
                }
            }
        });

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                contentLogic.loadData();
            }
        });

        // The list starts hidden behind the loading view until a 513 or 514 message arrives.
        hideContent();
    }

    private void setMessagePointVisible(boolean visible){
        messagePointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped when detached or after contentLogic has been destroyed.
     */
    private void refreshAdapter(){
        if(getActivity() == null){
            return;
        }

        if (contentLogic != null && adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Also restarts the loading view's reload.
     */
    private void hideContent() {
        recyclerView.setVisibility(View.GONE);
        loadingView.reload();
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_message:

                //日志打点
                Map<String, String> map = new HashMap<>(2);
                map.put("pageName", "my_page");
                map.put("scene", "my_page_message");
                EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(1925, "\u6d88\u606f\u4e2d\u5fc3", map);
                MainInstance.getInstance().getScope().getMessageModule().launchMessageCenter(getActivity());

                break;

            default:
                break;
        }
    }
}
