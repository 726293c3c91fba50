/*
 * Horizontal strip of up to four equal-width video tiles for the people in the interaction
 * channel. Join and leave events from the player fragment keep an ordered list of accounts. Each
 * update puts the primary account first (the one set by a layout message, otherwise the speaker),
 * fills the tiles in order, and hides the unused ones. Nothing is drawn until a ViewModel supplies
 * the speaker, self and connected-member names.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.study.live.model.InteractionMember;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.ui.fragment.FragmentLivePlayer;
import com.netease.framework.box.IBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动频道中各人的画面：主画面（默认为主讲人，可由布局消息指定）在前，其余按加入顺序，最多四路
 */
public class InteractionPlayersContainerBox extends LinearLayout implements IBox {

    private static final int MAX_PLAYERS = 4;

    /**
     * The four tiles, created once in the constructor and reused. Their order is screen order from
     * left to right.
     */
    private final List<InteractionPlayerBox> playerBoxes = new ArrayList<InteractionPlayerBox>();
    /**
     * Accounts in join order, with no null and no duplicate entries. Accounts past the fourth are
     * kept here but not shown.
     */
    private final List<String> joinedAccounts = new ArrayList<String>();
    /**
     * Null until setPrimaryScreen is called. While null, the speaker's tile goes first.
     */
    private String primaryAccount;
    private ViewModel viewModel;

    public InteractionPlayersContainerBox(Context context) {
        this(context, null);
    }

    public InteractionPlayersContainerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each tile gets width 0 and weight 1, so visible tiles share the width equally. Each
        // starts hidden with an empty model.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            InteractionPlayerBox box = new InteractionPlayerBox(context);
            box.setViewModel(new InteractionPlayerBox.ViewModel(null, null));
            box.setVisibility(GONE);
            playerBoxes.add(box);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 频道中有人加入、离开时更新画面
     */
    public FragmentLivePlayer.InteractionMemberChangedListener getInteractionMemberChangedListener() {
        // A new listener object is returned on each call, but every listener edits the same
        // joinedAccounts list.
        return new FragmentLivePlayer.InteractionMemberChangedListener() {
            @Override
            public void onMemberAdded(String account) {
                // Null and repeated joins are ignored, so an account occupies at most one tile.
                if (account != null && !joinedAccounts.contains(account)) {
                    joinedAccounts.add(account);
                }
                update();
            }

            @Override
            public void onMemberRemoved(String account) {
                // Removing an account that never joined changes nothing, but the tiles are still
                // refreshed.
                joinedAccounts.remove(account);
                update();
            }
        };
    }

    public void setPrimaryScreen(String account) {
        primaryAccount = account;
        update();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // Events that arrive before a ViewModel is set are still recorded, but no tile changes
        // until update runs with a model. setViewModel itself does not trigger an update.
        if (viewModel == null) {
            return;
        }
        // For example, with joined [A, S, B], S as the speaker and no primary set, the order
        // becomes [S, A, B]. Tiles 0 to 2 show those accounts and tile 3 is hidden.
        String primary = primaryAccount != null ? primaryAccount : viewModel.speakerAccount;
        List<String> accounts = new ArrayList<String>(joinedAccounts);
        // The primary is moved to the front only if it has actually joined. Otherwise the join
        // order is used unchanged.
        if (accounts.remove(primary)) {
            accounts.add(0, primary);
        }
        for (int i = 0; i < MAX_PLAYERS; i++) {
            InteractionPlayerBox box = playerBoxes.get(i);
            InteractionPlayerBox.ViewModel boxModel = box.getViewModel();
            String account = i < accounts.size() ? accounts.get(i) : null;
            // A tile whose account changed, or that became empty, has its old model reset and
            // refreshed first, so the previous stream stops before the new one is set.
            if (account == null || !account.equals(boxModel.getPlayingAccid())) {
                boxModel.reset();
                box.update();
            }
            // Empty tiles are hidden; because the layout weights only count visible tiles, the
            // remaining tiles widen.
            if (account == null) {
                box.setVisibility(GONE);
                continue;
            }
            // A fresh model is built on every update, even when the tile keeps the same account.
            // The account, the user's own account and the member name come from the ViewModel.
            InteractionPlayerBox.ViewModel playerModel = new InteractionPlayerBox.ViewModel(account, viewModel.myAccount);
            playerModel.setMicEnabled(true);
            playerModel.setPlayingAccid(account);
            playerModel.setMember(viewModel.getMember(account));
            box.setViewModel(playerModel);
            box.setVisibility(VISIBLE);
            box.update();
        }
    }

    public static class ViewModel {

        private final String speakerAccount;
        private final String speakerNickname;
        private final String myAccount;
        private final String myNickname;
        private List<ConnectedMember> connectedMembers = new ArrayList<ConnectedMember>();

        public ViewModel(Room room) {
            speakerAccount = room.getSpeaker() != null ? room.getSpeaker().getAccount() : null;
            speakerNickname = room.getSpeaker() != null ? room.getSpeaker().getNickname() : null;
            myAccount = room.getMe() != null ? room.getMe().getAccount() : null;
            myNickname = room.getMe() != null ? room.getMe().getNickname() : null;
        }

        public void setConnectedMembers(List<ConnectedMember> connectedMembers) {
            // A null list becomes an empty one, so getMember can always loop over it.
            this.connectedMembers = connectedMembers != null ? connectedMembers : new ArrayList<ConnectedMember>();
        }

        /**
         * 画面上显示的成员（昵称取自主讲人、自己或连麦成员）
         */
        InteractionMember getMember(String account) {
            String nickname = null;
            // Names are looked up in this order: speaker first, then the user, then the connected
            // members. An account with no match gets a null nickname. The account must not be
            // null; update only passes non-null accounts.
            if (account.equals(speakerAccount)) {
                nickname = speakerNickname;
            } else if (account.equals(myAccount)) {
                nickname = myNickname;
            } else {
                // There is no break, so if the list holds the same accid twice, the last entry's
                // name wins.
                for (ConnectedMember member : connectedMembers) {
                    if (account.equals(member.getAccid())) {
                        nickname = member.getNickName();
                    }
                }
            }
            final String name = nickname;
            return new InteractionMember() {
                @Override
                public String getNickname() {
                    return name;
                }
            };
        }
    }
}
