/*
 * Interface for everything known about one live room: the live content and its stream URLs, the
 * speaker and the local member, the NIM login and chat room, the owning course, which tools the
 * room supports, and local playback state. It extends LegalModel, so implementations supply a
 * validity check, and Cloneable with a clone that returns Room. Interactive state lives in a
 * separate InteractionRoom, and the room also holds its own EDS authorization and scene scope.
 */
package com.netease.edu.study.live.model;

import android.support.annotation.Nullable;

import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.framework.model.LegalModel;
import com.netease.framework.scope.SceneScope;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 直播间：直播信息、聊天室信息、工具支持及本地播放状态
 */
public interface Room extends LegalModel, Serializable, Cloneable {

    /**
     * 加入互动频道的身份
     */
    enum JoinChannelStatus {
        NONE, NORMAL, AUDIENCE
    }

    long getLiveRoomId();

    void setLiveRoomId(long liveRoomId);

    void setRoomName(String roomName);

    String getRoomName();

    String getRoomCoverImgUrl();

    void setRoomCoverImgUrl(String roomCoverImgUrl);

    String getShareImageUrl();

    void setShareImageUrl(String shareImageUrl);

    String getDescription();

    void setDescription(String description);

    long getGmtStartTime();

    void setGmtStartTime(long gmtStartTime);

    long getGmtEndTime();

    void setGmtEndTime(long gmtEndTime);

    Member getSpeaker();

    void setSpeaker(Member speaker);

    String getSpeakerName();

    void setSpeakerName(String speakerName);

    String getSpeakerSchool();

    void setSpeakerSchool(String speakerSchool);

    String getSpeakerNickName();

    void setSpeakerNickName(String speakerNickName);

    void setMeMember(Member me);

    Member getMe();

    void setLiveVideoUrl(String liveVideoUrl);

    String getLiveVideoUrl();

    /**
     * Name of the rate whose stream URL is in use; selectLiveVideoCurrentRate is the switching
     * call.
     */
    String getLiveVideoCurrentRate();

    /**
     * 切换码率，返回新码率的地址；码率不存在或未变化时返回 null
     */
    @Nullable
    String selectLiveVideoCurrentRate(String currentRate);

    boolean hasMultiRateVideoUrl();

    /**
     * Raw-typed map from rate name to stream URL, the same shape as LiveContentDto's FLV address
     * list; a LinkedHashMap iterates in insertion order.
     */
    LinkedHashMap getAllLiveVideoUrl();

    /**
     * Takes a raw LinkedHashMap, so the compiler checks neither key nor value types.
     */
    void addLiveVideoUrl(LinkedHashMap maps);

    long getRecordVideoId();

    void setRecordVideoId(long recordVideoId);

    RecordVideoInfo getRecordVideoInfo();

    void setRecordVideoInfo(RecordVideoInfo recordVideoInfo);

    /**
     * NIM SDK login credentials; YunxinAccountDto carries the account id and token they come from.
     */
    void setNimLoginInfo(LoginInfo loginInfo);

    LoginInfo getNimLoginInfo();

    String getChatRoomId();

    void setChatRoomId(String chatRoomId);

    ChatRoomInfo getNimChatRoom();

    void setNimChatRoom(ChatRoomInfo nimChatRoom);

    /**
     * Whether the live has a chat room at all, the same flag LiveContentDto carries as
     * includeChatroom.
     */
    boolean isIncludeChatRoom();

    void setIncludeChatRoom(boolean includeChatRoom);

    void setLiveNeedPay(boolean liveNeedPay);

    boolean getLiveNeedPay();

    /**
     * LESSON for a lesson inside a course or INDEPENDENT; DefaultLiveConfigImpl offers
     * subscription only when isRoomOfIndependentType is true.
     */
    ILiveModule.LiveModuleType getRoomType();

    void setRoomType(ILiveModule.LiveModuleType roomType);

    /**
     * Current, expected and maximum member counts are the same three numbers LiveContentDto
     * carries.
     */
    int getCurMemberNum();

    void setCurMemberNum(int curMemberNum);

    int getExpectMemberNum();

    void setExpectMemberNum(int expectMemberNum);

    int getMaxMemberNum();

    void setMaxMemberNum(int maxMemberNum);

    /**
     * Covariant, public override of Object.clone; since no throws clause is declared, callers get
     * a Room with no cast and no checked CloneNotSupportedException.
     */
    Room clone();

    /**
     * Speaker-late flag, kept apart from the numeric live status, whose codes 25 and 30 also mean
     * the speaker has not arrived.
     */
    boolean isSpeakerLater();

    void setSpeakerLater(boolean later);

    void setPlaybackPrepared(boolean playbackPrepared);

    boolean isPlaybackPrepared();

    void setPlayOrPause(boolean playOrPause);

    boolean isPlaying();

    boolean isPaused();

    void setOnLiving(boolean onLiving);

    boolean isOnLiving();

    /**
     * No setter is declared for the real start time, unlike the scheduled start time.
     */
    long getLiveRealStartTime();

    /**
     * 直播截止时间，超过后不能再观看直播
     */
    long getLiveDeadlineTime();

    boolean isLiveExist();

    void setLiveExist(boolean liveExist);

    boolean isSubscribed();

    void setSubscribed(boolean subscribed);

    ReferInfo getReferInfo();

    void setReferInfo(ReferInfo referInfo);

    boolean isRoomOfIndependentType();

    boolean isRoomOfLessonType();

    /**
     * Numeric status code with the values listed on LiveContentDto.
     */
    int getLiveStatus();

    void setLiveStatus(int liveStatus);

    void setCreatorId(long creatorId);

    long getCreatorId();

    InteractionRoom getInteractionRoom();

    void setInteractionRoom(InteractionRoom interactionRoom);

    /**
     * The mic request mode the room supports; LiveToolSupportDto carries it as the int
     * supportRequestMicro.
     */
    InteractionMode getSupportInteractionMode();

    void setSupportInteractionMode(InteractionMode interactionMode);

    /**
     * Whether this user has ever joined the interactive channel, kept apart from the current join
     * identity in getJoinChannelStatus.
     */
    void setEverJoinedChannel(boolean everJoinedChannel);

    boolean isEverJoinedChannel();

    void setSupportAnswer(boolean supportAnswer);

    boolean isSupportAnswer();

    void setSupportPraise(boolean supportPraise);

    boolean isSupportPraise();

    void setSupportAnnouncement(boolean supportAnnouncement);

    boolean isSupportAnnouncement();

    void setWatermarkConfig(WatermarkToolConfig watermarkConfig);

    WatermarkToolConfig getWatermarkConfig();

    /**
     * Has no setter; it is the one tool-support check paired with a config object instead of a
     * boolean setter.
     */
    boolean isSupportWatermark();

    void setJoinChannelStatus(JoinChannelStatus joinChannelStatus);

    JoinChannelStatus getJoinChannelStatus();

    /**
     * EDS authorization and scene scope are the same pair LiveInstance stores per live id as
     * LiveEdsInfo.
     */
    String getEdsAuthorization();

    void setEdsAuthorization(String edsAuthorization);

    SceneScope getSceneScope();

    void setSceneScope(SceneScope sceneScope);

    boolean isAnonymousUser();

    void setAnonymousUser(boolean anonymousUser);
}
