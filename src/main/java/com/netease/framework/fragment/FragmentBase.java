/*
 * Base fragment that wires up a Handler routed to handleMessage, the default EventBus, an inflater
 * and a scope read from the arguments. onCreate then calls readArguments before initLogic, so
 * logic can be built from parsed arguments. Subclasses override the empty hooks as needed, and
 * pending handler messages are dropped on destroy.
 */
package com.netease.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.netease.framework.scope.SceneScope;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类：handler 把逻辑层发来的消息交给 handleMessage；onCreate 中读出参数里的 "SceneScope"，
 * 再依次调用 readArguments、initLogic。在 ViewPager 中可见性变化（视图已创建时）回调
 * onVisibilityChangedInViewPager；lazyLoad、loadData 由子类按需调用。
 */
public class FragmentBase extends Fragment implements Handler.Callback {

    protected Handler handler;
    protected EventBus eventBus;
    protected LayoutInflater layoutInflater;
    protected SceneScope sceneScope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        eventBus = EventBus.getDefault();
        layoutInflater = LayoutInflater.from(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            sceneScope = arguments.getParcelable("SceneScope");
        }
        // Called even when there are no arguments, so overrides must accept null.
        readArguments(arguments);
        initLogic();
    }

    public void readArguments(Bundle arguments) {
    }

    public void initLogic() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void lazyLoad() {
    }

    public void onRefresh() {
    }

    protected void onVisibilityChangedInViewPager(boolean isVisibleToUser) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the hook fires only once the
        // view has been created.
        if (getView() != null) {
            onVisibilityChangedInViewPager(isVisibleToUser);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message keeps late logic-layer messages from reaching a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
