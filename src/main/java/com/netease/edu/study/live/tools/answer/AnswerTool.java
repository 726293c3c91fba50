/*
 * Follows the room's current answer sheet and shows it in an answer fragment. A matching message
 * from the tool's account triggers loadAnswerSheet. The loaded sheet is kept unless it is idle, an
 * existing fragment is refreshed, and observers get the status. showAnswerSheet creates the
 * fragment once and later only shows it; closing the window hides it and stop removes it.
 */
package com.netease.edu.study.live.tools.answer;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.Response;
import com.netease.edu.study.live.R;
import com.netease.edu.study.live.nim.dispatcher.event.PraiseMessageEvent;
import com.netease.edu.study.live.nim.session.module.AnswerAttachment;
import com.netease.edu.study.live.tools.LiveTool;
import com.netease.edu.study.live.tools.answer.datasource.AnswerToolDataSource;
import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.ui.FragmentLiveToolAnswer;

import java.util.HashSet;
import java.util.Set;

/**
 * 课堂答题：主讲人发出答题消息（点赞以外的 AnswerAttachment）后取直播间当前的答题卡，
 * 把答题卡的阶段告诉观察者；答题卡界面在 live_answer_tool_container 中打开
 */
public class AnswerTool extends LiveTool implements FragmentLiveToolAnswer.LiveToolAnswerWindowClose {

    private final Set<AnswerStateChangeObserver> observers = new HashSet<AnswerStateChangeObserver>();
    private final AnswerToolDataSource dataSource;
    /**
     * Latest non-idle sheet, or null; showAnswerSheet does nothing while it is null.
     */
    private ILiveAnswerSheet answerSheet;

    public AnswerTool(FragmentManager fragmentManager, View parent, long liveId, String account) {
        super(fragmentManager, parent, liveId, account);
        dataSource = new AnswerToolDataSource(liveId);
        eventBus.register(this);
    }

    /**
     * 重新取直播间当前的答题卡
     */
    public void loadAnswerSheet() {
        // Only successful responses arrive here; a failed load leaves the current sheet as it was.
        dataSource.loadAnswerSheet(new Response.Listener<ILiveAnswerSheet>() {
            @Override
            public void onResponse(ILiveAnswerSheet sheet) {
                onAnswerSheetLoaded(sheet);
            }
        });
    }

    public void onEventMainThread(PraiseMessageEvent event) {
        // Acts only on an AnswerAttachment whose type is not 34 and that comes from the tool's
        // account.
        if (event.getMessage() != null && event.getMessage().getAttachment() instanceof AnswerAttachment
                && ((AnswerAttachment) event.getMessage().getAttachment()).type != 34
                && event.getMessage().getFromAccount().equals(account)) {
            loadAnswerSheet();
        }
    }

    /**
     * 没有答题卡或答题已结束（IDLE）时关闭答题卡界面
     */
    private void onAnswerSheetLoaded(ILiveAnswerSheet sheet) {
        // A null sheet counts as IDLE.
        ILiveAnswerSheet.AnswerSheetStatus status = sheet != null ? sheet.getAnswerSheetStatus()
                : ILiveAnswerSheet.AnswerSheetStatus.IDLE;
        if (status == ILiveAnswerSheet.AnswerSheetStatus.IDLE) {
            answerSheet = null;
            // Hides an open fragment but keeps it attached.
            onWindowClosed();
        } else {
            answerSheet = sheet;
            // Only refreshes an existing fragment; a hidden one is refreshed but stays hidden, and
            // none is created here.
            if (toolFragment != null) {
                ((FragmentLiveToolAnswer) toolFragment).refreshAnswerSheet(sheet);
            }
        }
        // Observers hear every load, IDLE included, through a copy of the set.
        for (AnswerStateChangeObserver observer : new HashSet<AnswerStateChangeObserver>(observers)) {
            observer.onAnswerStateChanged(status);
        }
    }

    /**
     * 打开答题卡界面（没有答题卡时不打开）
     */
    public void showAnswerSheet() {
        if (answerSheet == null) {
            return;
        }
        if (toolFragment == null) {
            // On the first show the fragment gets the data source, this tool as its close listener
            // and the sheet before it is added to the container.
            FragmentLiveToolAnswer fragment = new FragmentLiveToolAnswer();
            fragment.setDataSource(dataSource);
            fragment.addWindowCloseListener(this);
            fragment.refreshAnswerSheet(answerSheet);
            toolFragment = fragment;
            fragmentManager.beginTransaction().add(R.id.live_answer_tool_container, toolFragment,
                    getClass().toString()).commitAllowingStateLoss();
        } else {
            ((FragmentLiveToolAnswer) toolFragment).refreshAnswerSheet(answerSheet);
            fragmentManager.beginTransaction().show(toolFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 答题卡界面被关闭：隐藏，保留作答
     */
    @Override
    public void onWindowClosed() {
        if (toolFragment != null && toolFragment.isAdded()) {
            fragmentManager.beginTransaction().hide(toolFragment).commitAllowingStateLoss();
        }
    }

    public void addAnswerStateObserver(AnswerStateChangeObserver observer) {
        observers.add(observer);
    }

    public void removeAnswerStateObserver(AnswerStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void start() {
        showAnswerSheet();
    }

    @Override
    public void stop() {
        if (toolFragment != null && toolFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(toolFragment).commitAllowingStateLoss();
        }
        // Cleared so the next show builds a new fragment.
        toolFragment = null;
    }

    @Override
    public void release() {
        super.release();
        // Unregistered after stop, so no message reloads the sheet once the tool is released.
        eventBus.unregister(this);
    }

    public interface AnswerStateChangeObserver {

        void onAnswerStateChanged(ILiveAnswerSheet.AnswerSheetStatus status);
    }
}
