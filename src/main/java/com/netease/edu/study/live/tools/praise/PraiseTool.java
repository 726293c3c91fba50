/*
 * Shows a classmate's name in a praise banner during a live class. The constructor calls init(),
 * which adds a FragmentLivePraise into the praise container (or shows it again if it is hidden)
 * and registers this tool on the event bus. A PraiseMessageEvent of type 3 sent from `account`
 * carries an AnswerAttachment; if its type is 34 and it has a name, the name goes through
 * showPraise() to the fragment. stop() removes the fragment and clears toolFragment, so the next
 * init() adds a fresh one. release() unregisters from the bus.
 */
package com.netease.edu.study.live.tools.praise;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.nim.dispatcher.event.PraiseMessageEvent;
import com.netease.edu.study.live.nim.session.module.AnswerAttachment;
import com.netease.edu.study.live.tools.LiveTool;
import com.netease.edu.study.live.tools.praise.ui.FragmentLivePraise;

/**
 * Description : 课堂点赞功能
 */

public class PraiseTool extends LiveTool
{

    public PraiseTool(FragmentManager fragmentManager, View parent, long currentUserId, String accountRoomId) {
        super(fragmentManager,parent,currentUserId,accountRoomId);
        init();
    }

    @Override
    public void init() {
        super.init();
        // The fragment is created only once per tool. If it is still held but hidden, it is shown
        // again rather than added a second time.
        if (toolFragment == null) {
            toolFragment = FragmentLivePraise.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment's tag is the string form of this tool's class.
            fragmentTransaction.add(R.id.video_praise_container, toolFragment, getClass().
                    toString());
            fragmentTransaction.commit();
        } else if (toolFragment.isHidden()) {
            fragmentManager.beginTransaction().show(toolFragment).commit();
        }
        // Paired with eventBus.unregister(this) in release(). Without that call, this tool would stay
        // registered after release.
        eventBus.register(this);
    }

    @Override
    public void start() {

    }

    /**
     * Only event type 3 is handled; every other type is ignored. The message must come from
     * `account`, and its attachment is cast to AnswerAttachment without an instanceof check.
     */
    public void onEventMainThread(PraiseMessageEvent event){
        if (event != null) {
            switch (event.getType()){
                case 3 :
                    if(event.getMessage() != null && account != null && event.getMessage().getFromAccount().equals(account)){
                        handleAnswer((AnswerAttachment) event.getMessage().getAttachment());
                    }
                    break;
            }
        }

    }

    /**
     * Only attachment type 34 with a non-empty data.name leads to a praise. Any other answer is
     * dropped silently.
     */
    private void handleAnswer(AnswerAttachment attachment){
        if(attachment.type == 34 && attachment.data != null && !TextUtils.isEmpty(attachment.data.name)) {
            showPraise(attachment.data.name);
        }

    }

    /**
     * Does nothing after stop(), because toolFragment is null then. It also does nothing if the
     * fragment is not a FragmentLivePraise.
     */
    public void showPraise(String nickName) {
        if (toolFragment != null) {
            if (toolFragment instanceof FragmentLivePraise) {
                ((FragmentLivePraise) toolFragment).showPraise(nickName);
            }
        }
    }

    @Override
    public void stop() {
        // Setting toolFragment to null after removal is what makes a later init() add a new
        // fragment instead of trying to show the removed one.
        if(toolFragment != null && toolFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(toolFragment).commit();
            toolFragment = null;
        }
    }

    @Override
    public void release() {
        super.release();
        eventBus.unregister(this);
    }
}
