/*
 * Implements the module by owning one logic and one page at a time. createHomePage and getHomePage
 * each rebuild both after releasing the previous pair. The logic posts result messages to a
 * main-looper handler whose callback is this class. handleMessage routes refresh results to
 * onRefreshResult and load-more results to the paged frame. The first refresh result after
 * requestHomeData goes to the caller's callback, which is held weakly and cleared once used; later
 * refresh results are handled as pull-to-refresh on the page. The constructor installs the given
 * scope into QuestionnaireInstance.
 */
package com.netease.edu.study.questionnaire.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.questionnaire.logic.impl.QuestionnaireLogicImpl;
import com.netease.edu.study.questionnaire.module.scope.IQuestionnaireScope;
import com.netease.edu.study.questionnaire.ui.widget.QuestionnaireHomePage;
import com.netease.edu.study.questionnaire.ui.widget.QuestionnairePageRecyclerViewFrame;

import java.lang.ref.WeakReference;

public class QuestionnaireModuleImpl implements IQuestionnaireModule, Handler.Callback {

    /**
     * Built on the main looper with this class as the callback, so results from the logic arrive
     * on the UI thread in handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private QuestionnaireLogicImpl logic;
    private IQuestionnaireHomePageInfo homePage;
    /**
     * 等待首页数据的回调，结果送出后清空，之后的加载按下拉刷新处理
     */
    private WeakReference<OnRequestHomeDataCallback> callbackRef;

    /**
     * Deferred refresh for notifyUpdate(false). It reads logic when it runs, and releaseHomePage
     * removes any pending post before logic is set to null.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            logic.refreshData();
        }
    };

    public QuestionnaireModuleImpl(IQuestionnaireScope scope) {
        QuestionnaireInstance.getInstance().setScope(scope);
    }

    @Override
    public IQuestionnaireHomePageInfo createHomePage(Context context) {
        // Releases the old logic and drops its pending messages so its results never reach the new
        // page.
        releaseHomePage();
        // false selects the term list path in the logic.
        logic = new QuestionnaireLogicImpl(context, handler, false);
        homePage = new QuestionnaireHomePage(context, logic);
        return homePage;
    }

    @Override
    public IQuestionnaireHomePageInfo getHomePage(Context context) {
        releaseHomePage();
        // true selects the paginated path in the logic.
        logic = new QuestionnaireLogicImpl(context, handler, true);
        homePage = new QuestionnairePageRecyclerViewFrame(context, logic);
        return homePage;
    }

    @Override
    public void releaseHomePage() {
        if (logic != null) {
            logic.release();
        }
        logic = null;
        homePage = null;
        callbackRef = null;
        // A null token removes every pending callback and message, including a queued refreshTask
        // and result messages from the old logic.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestHomeData(long termId, OnRequestHomeDataCallback callback) {
        // Needs a page created first, because it calls the current logic. The weak reference does
        // not keep the caller alive; if the caller is collected, the term list result is not
        // delivered.
        callbackRef = new WeakReference<OnRequestHomeDataCallback>(callback);
        logic.loadTerm(termId);
    }

    @Override
    public void requestHomeData(int pageIndex, int pageSize, OnRequestHomeDataCallback callback) {
        callbackRef = new WeakReference<OnRequestHomeDataCallback>(callback);
        logic.loadPages(pageIndex, pageSize);
    }

    @Override
    public void notifyUpdate(boolean bUpdateNow) {
        // No page exists, so there is nothing to reload.
        if (logic == null) {
            return;
        }
        if (bUpdateNow) {
            logic.refreshData();
        } else {
            handler.post(refreshTask);
        }
    }

    @Override
    public void addItemClickListener(OnQuestionnaireItemClickListener listener) {
        QuestionnaireInstance.getInstance().addItemClickListener(listener);
    }

    @Override
    public void removeItemClickListener(OnQuestionnaireItemClickListener listener) {
        QuestionnaireInstance.getInstance().removeItemClickListener(listener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == QuestionnaireLogicImpl.MSG_REFRESH_SUCCESS || msg.what == QuestionnaireLogicImpl.MSG_REFRESH_FAILED) {
            onRefreshResult(msg.what == QuestionnaireLogicImpl.MSG_REFRESH_SUCCESS);
        } else if (msg.what == QuestionnaireLogicImpl.MSG_LOAD_MORE_SUCCESS) {
            ((QuestionnairePageRecyclerViewFrame) homePage).onLoadMoreSuccess(logic);
        } else if (msg.what == QuestionnaireLogicImpl.MSG_LOAD_MORE_FAILED) {
            ((QuestionnairePageRecyclerViewFrame) homePage).onLoadMoreFailed();
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage never
        // runs.
        return true;
    }

    private void onRefreshResult(boolean success) {
        // Takes the callback and clears it first, so only the first refresh result after
        // requestHomeData reaches the caller.
        WeakReference<OnRequestHomeDataCallback> ref = callbackRef;
        callbackRef = null;
        if (homePage instanceof QuestionnairePageRecyclerViewFrame) {
            QuestionnairePageRecyclerViewFrame frame = (QuestionnairePageRecyclerViewFrame) homePage;
            // No waiting callback means the refresh came from a later reload, such as one
            // triggered by notifyUpdate.
            if (ref == null) {
                if (success) {
                    frame.onRefreshSuccess(logic);
                } else {
                    frame.onRefreshFailed();
                }
            } else if (success) {
                frame.updateHomeData(logic, ref);
            } else {
                frame.notifyHomeDataError(ref);
            }
        } else {
            // The ListView page refreshes its adapter after success and failure alike. A failed
            // first load reports 0, because a new logic holds no cards.
            homePage.getAdapter().notifyDataSetChanged();
            // The weak reference may already be cleared, in which case no callback runs.
            if (ref != null && ref.get() != null) {
                ref.get().onRequestHomeData(success, logic.getQuestionnaireCards().size());
            }
        }
    }
}
