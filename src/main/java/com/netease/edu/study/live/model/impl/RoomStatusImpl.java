/*
 * Provides a Room that carries nothing but a live status code, fixed at construction. Apart from
 * getLiveStatus, hasMultiRateVideoUrl and addLiveVideoUrl, every Room method throws a
 * RuntimeException that points the caller to RoomImpl. It can stand in where only getLiveStatus is
 * read. Passing it to RoomResourceFactory's helpers or to any code that reads or sets other room
 * fields fails at the first such call.
 */
package com.netease.edu.study.live.model.impl;

import android.support.annotation.Nullable;

import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.InteractionRoom;
import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.model.RecordVideoInfo;
import com.netease.edu.study.live.model.ReferInfo;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.framework.scope.SceneScope;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.util.LinkedHashMap;

public class RoomStatusImpl implements Room {

    /**
     * Holds the only state of this room. It is final, and setLiveStatus throws, so the value given
     * to the constructor is the one getLiveStatus returns for the object's whole life.
     */
    private final int mLiveStatus;

    /**
     * Any int is accepted without validation, including codes that
     * RoomResourceFactory.applyLiveStatus would only log as unknown.
     */
    public RoomStatusImpl(int liveStatus) {
        this.mLiveStatus = liveStatus;
    }

    /**
     * Throws rather than returning a validity result, so any code that checks rooms with check()
     * before use fails on this type.
     */
    @Override
    public boolean check() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * The room id is unsupported too, so code that keys rooms by id cannot hold this type.
     */
    @Override
    public long getLiveRoomId() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setLiveRoomId(long liveRoomId) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setRoomName(String roomName) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getRoomName() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getRoomCoverImgUrl() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setRoomCoverImgUrl(String roomCoverImgUrl) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getShareImageUrl() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setShareImageUrl(String shareImageUrl) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getDescription() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setDescription(String description) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public long getGmtStartTime() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setGmtStartTime(long gmtStartTime) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public long getGmtEndTime() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setGmtEndTime(long gmtEndTime) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Speaker and me both throw. A speaker comparison like the one in RoomResourceFactory would
     * fail here instead of evaluating to false.
     */
    @Override
    public Member getSpeaker() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSpeaker(Member speaker) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getSpeakerName() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSpeakerName(String speakerName) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getSpeakerSchool() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSpeakerSchool(String speakerSchoole) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getSpeakerNickName() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSpeakerNickName(String speakerNickName) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setMeMember(Member me) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public Member getMe() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Setting the video URL throws, so applyLiveStream fails on its first setLiveVideoUrl call
     * before it ever reaches addLiveVideoUrl.
     */
    @Override
    public void setLiveVideoUrl(String liveVideoUrl) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getLiveVideoUrl() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Both rate methods throw, but hasMultiRateVideoUrl below answers false, so callers that check
     * it first never select a rate here.
     */
    @Override
    public String getLiveVideoCurrentRate() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public @Nullable String selectLiveVideoCurrentRate(String currentRate) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * One of the few non-throwing members: it always reports a single-rate room.
     */
    @Override
    public boolean hasMultiRateVideoUrl() {
        return false;
    }

    /**
     * This throws even though hasMultiRateVideoUrl says there is only one rate, so a caller must
     * not read the URL map after a false answer.
     */
    @Override
    public LinkedHashMap getAllLiveVideoUrl() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Silently ignores the map instead of throwing, so adding URLs has no effect and nothing is
     * stored.
     */
    @Override
    public void addLiveVideoUrl(LinkedHashMap maps) {

    }

    @Override
    public long getRecordVideoId() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setRecordVideoId(long recordVideoId) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public RecordVideoInfo getRecordVideoInfo() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setRecordVideoInfo(RecordVideoInfo recordVideoInfo) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setNimLoginInfo(LoginInfo loginInfo) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public LoginInfo getNimLoginInfo() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getChatRoomId() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setChatRoomId(String chatRoomId) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public ChatRoomInfo getNimChatRoom() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setNimChatRoom(ChatRoomInfo nimChatRoom) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isIncludeChatRoom() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setIncludeChatRoom(boolean includeChatRoom) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setLiveNeedPay(boolean liveNeedPay) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean getLiveNeedPay() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public ILiveModule.LiveModuleType getRoomType() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setRoomType(ILiveModule.LiveModuleType roomType) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public int getCurMemberNum() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setCurMemberNum(int curMemberNum) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public int getExpectMemberNum() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setExpectMemberNum(int expectMemberNum) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public int getMaxMemberNum() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setMaxMemberNum(int maxMemberNum) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Always ends in a RuntimeException. If super.clone() succeeds its copy is discarded. If it
     * fails, the CloneNotSupportedException is only printed, and the same RuntimeException
     * follows.
     */
    @Override
    public Room clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is not rethrown; control falls through to the unconditional
            // throw below.
            e.printStackTrace();
        }
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSpeakerLater() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSpeakerLater(boolean later) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setPlaybackPrepared(boolean playbackPrepared) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isPlaybackPrepared() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setPlayOrPause(boolean playOrPause) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isPlaying() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isPaused() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * The state flags that applyLiveStatus writes (onLiving, liveExist, playback, speakerLater)
     * all throw here, so status codes cannot be turned into flags on this type.
     */
    @Override
    public void setOnLiving(boolean onLiving) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Callers that want to know if a room is live must read getLiveStatus, because the derived
     * flag is not available.
     */
    @Override
    public boolean isOnLiving() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public long getLiveRealStartTime() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public long getLiveDeadlineTime() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isLiveExist() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setLiveExist(boolean liveExist) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSubscribed() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSubscribed(boolean isSubscribled) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public ReferInfo getReferInfo() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setReferInfo(ReferInfo referInfo) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isRoomOfIndependentType() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isRoomOfLessonType() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * The one real getter: it returns the code passed to the constructor unchanged.
     */
    @Override
    public int getLiveStatus() {
        return mLiveStatus;
    }

    /**
     * Throws, which keeps mLiveStatus fixed; a new status needs a new instance.
     */
    @Override
    public void setLiveStatus(int liveStatus) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setCreatorId(long creatorId) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public long getCreatorId() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public InteractionRoom getInteractionRoom() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setInteractionRoom(InteractionRoom interactionRoom) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Interaction mode is unsupported, so the x86 check in RoomResourceFactory could not run
     * against this type.
     */
    @Override
    public InteractionMode getSupportInteractionMode() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSupportInteractionMode(InteractionMode interactionMode) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setEverJoinedChannel(boolean everJoinedChannel) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isEverJoinedChannel() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSupportAnswer(boolean supportAnswer) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSupportAnswer() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSupportPraise(boolean supportPraise) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSupportPraise() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSupportAnnouncement(boolean supportAnnouncement) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSupportAnnouncement() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Watermark and tool support setters and getters all throw, including isSupportWatermark,
     * which in other rooms would answer a yes/no question.
     */
    @Override
    public void setWatermarkConfig(WatermarkToolConfig watermarkConfig) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public WatermarkToolConfig getWatermarkConfig() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isSupportWatermark() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setJoinChannelStatus(JoinChannelStatus joinChannelStatus) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public JoinChannelStatus getJoinChannelStatus() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public String getEdsAuthorization() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setEdsAuthorization(String edsAuthorization) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    /**
     * Scene scope, EDS authorization and anonymous flag are request context that only RoomImpl
     * stores.
     */
    @Override
    public SceneScope getSceneScope() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setSceneScope(SceneScope sceneScope) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public boolean isAnonymousUser() {
        throw new RuntimeException("unSupport, use RoomImpl");
    }

    @Override
    public void setAnonymousUser(boolean anonymousUser) {
        throw new RuntimeException("unSupport, use RoomImpl");
    }
}
