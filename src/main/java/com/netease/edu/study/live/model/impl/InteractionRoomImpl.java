/*
 * Plain field-backed implementation of InteractionRoom with no logic of its own: getters return
 * the stored references and setters replace them, with no copying and no null checks.
 */
package com.netease.edu.study.live.model.impl;

import com.netease.edu.study.live.model.InteractionRoom;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;

import java.util.ArrayList;
import java.util.Map;

public class InteractionRoomImpl implements InteractionRoom {

    /**
     * Starts as an empty list, so callers can iterate before any list is set; the setter stores
     * the caller's own list and accepts null.
     */
    private ArrayList<ConnectedMember> connectedMembers = new ArrayList<>();
    /**
     * A new room starts in the INIT request state with AUDIO mode until a caller sets them.
     */
    private InteractionRequestBox.State requestState = InteractionRequestBox.State.INIT;
    private InteractionRequestBox.Mode requestMode = InteractionRequestBox.Mode.AUDIO;
    /**
     * Unlike the member list this starts null, so readers must check it before use; the
     * account-to-volume map is stored as given.
     */
    private Map<String, Integer> reportSpeakers;

    @Override
    public ArrayList<ConnectedMember> getConnectedMembers() {
        return connectedMembers;
    }

    @Override
    public void setConnectedMembers(ArrayList<ConnectedMember> connectedMembers) {
        this.connectedMembers = connectedMembers;
    }

    @Override
    public InteractionRequestBox.State getInteractionRequestGlobalState() {
        return requestState;
    }

    @Override
    public void setInteractionRequestGlobalState(InteractionRequestBox.State state) {
        this.requestState = state;
    }

    @Override
    public InteractionRequestBox.Mode getInteractionRequestGlobalMode() {
        return requestMode;
    }

    @Override
    public void setInteractionRequestGlobalMode(InteractionRequestBox.Mode mode) {
        this.requestMode = mode;
    }

    @Override
    public Map<String, Integer> getReportSpeakers() {
        return reportSpeakers;
    }

    @Override
    public void setReportSpeakers(Map<String, Integer> reportSpeakers) {
        this.reportSpeakers = reportSpeakers;
    }
}
