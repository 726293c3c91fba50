/*
 * Holds the state of one live-streaming room: speaker details, schedule times, chat-room and login
 * data, playback and live flags, member counts, feature switches and the stream addresses to play.
 * Most members are plain accessors over private fields with no checks or synchronization. Three
 * places derive state: setting the end time also sets the viewing deadline, marking the room live
 * stamps a start time, and the stream URL logic keeps an ordered label-to-URL map with the "默认"
 * entry first, plus a current (label, URL) pair. Callers set the default URL, optionally add more
 * rates, then switch rates through selectLiveVideoCurrentRate.
 */
package com.netease.edu.study.live.model.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.InteractionRoom;
import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.model.RecordVideoInfo;
import com.netease.edu.study.live.model.ReferInfo;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoomImpl implements Room {
    public static final String TAG = "RoomImpl";

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized rooms
     * fail to load.
     */
    private static final long serialVersionUID = 4042106727603271021L;
    private long mLiveRoomId;
    private String mSpeakerName;
    private String mSpeakerNickName;
    private String mSpeakerSchool;
    private Member mSpeaker;
    private Member mMe;
    private long mGmtStartTime;
    private long mGmtEndTime;
    private String mNimChatRoomId;
    /**
     * Starts true, so a room counts as having a chat room until a caller turns it off.
     */
    private boolean mIncludeChatRoom = true;
    private boolean mIsPlaybackPrepared = false;
    private boolean mIsSpeakerLater = false;//主讲人是否来晚了
    private boolean mPlayingOrPaused = false;
    private boolean mIsOnLiving = false;    // 是否直播中, true--直播中 false--没有启动/已经结束
    private long mLiveRealStartTime;        // 直播真实开始时间
    private long mLiveDeadlineTime;         // 直播截止时间，超过后就无法观看直播
    private boolean mIsLiveExist;           // 直播是否存在
    private boolean mIsNeedPay;             //是否收费（默认免费）
    private boolean mIsSubscribed;         //是否已订阅（默认未订阅）
    private String mLiveVideoUrl;        // 默认直播视频流地址
    /**
     * Pair of (rate label, URL). It is created lazily with the "默认" label by setLiveVideoUrl or
     * the two getters below when it is null or its label is empty, and replaced only by
     * selectLiveVideoCurrentRate.
     */
    private Pair<String, String> mCurrentVideoUrl; // 当前视频码率地址

    /**
     * Rate label to stream URL. Insertion order is kept so the "默认" entry can sit first when the
     * map is iterated or returned by getAllLiveVideoUrl.
     */
    private LinkedHashMap<String, String> mLiveVideoUrlList = new LinkedHashMap<>(); // 播放视频流列表
    private String mRoomName;
    private long mRecordVideoId;
    private RecordVideoInfo mRecordVideoInfo;
    private ReferInfo mReferInfo;
    private ILiveModule.LiveModuleType mType;
    /* 当前人数 */
    private int mCurMemberNum;
    /* 封顶人数 */
    private int mExpectMemberNum;
    /* 最大人数 */
    private int mMaxMemberNum;
    /**
     * Non-null default, so callers can read the mode before any setter runs;
     * setSupportInteractionMode may still replace it with null.
     */
    private InteractionMode mSupportInteractionMode = new InteractionMode(0);
    private InteractionRoom mInteractionRoom;
    private String mLiveCoverImgUrl;
    private String mShareImageUrl;
    private String mDescription;
    private int mLiveStatus;
    private LoginInfo mNimLoginInfo;
    private ChatRoomInfo mNinChatRoomInfo;
    private long mCreatorId;
    private boolean mIsEverJoinedChannel = false;// 是否加入过频道
    private JoinChannelStatus mJoinedChannelStatus = JoinChannelStatus.NONE;//加入频道状态
    private boolean mIsSupportAnswer;
    private boolean mIsSupportPraise;
    private boolean mIsSupportAnnouncement;
    private WatermarkToolConfig mWatermarkConfig;   // 水印配置
    private String mEdsAuthorization;               // Eds鉴权数据
    private SceneScope mSceneScope;                 // 场景空间
    private boolean mIsAnonymousUser;               // 是否匿名进入

    @Override
    public Member getSpeaker() {
        return mSpeaker;
    }

    @Override
    public void setSpeaker(Member mSpeaker) {
        this.mSpeaker = mSpeaker;
    }

    @Override
    public String getSpeakerName() {
        return mSpeakerName;
    }

    @Override
    public void setSpeakerName(String mSpeakerName) {
        this.mSpeakerName = mSpeakerName;
    }

    @Override
    public String getSpeakerSchool() {
        return mSpeakerSchool;
    }

    @Override
    public void setSpeakerSchool(String mSpeakerSchool) {
        this.mSpeakerSchool = mSpeakerSchool;
    }

    @Override
    public String getSpeakerNickName() {
        return mSpeakerNickName;
    }

    @Override
    public void setSpeakerNickName(String mSpeakerNickName) {
        this.mSpeakerNickName = mSpeakerNickName;
    }

    @Override
    public Member getMe() {
        return mMe;
    }


    @Override
    public void setLiveNeedPay(boolean isNeedPay) {
        mIsNeedPay = isNeedPay;

    }

    @Override
    public boolean getLiveNeedPay() {
        return mIsNeedPay;
    }


    @Override
    public ILiveModule.LiveModuleType getRoomType() {
        return mType;
    }

    @Override
    public void setRoomType(ILiveModule.LiveModuleType type) {
        mType = type;
    }

    @Override
    public void setMeMember(Member me) {
        this.mMe = me;
    }

    @Override
    public String getChatRoomId() {
        return mNimChatRoomId;
    }

    @Override
    public void setChatRoomId(String chatRoomId) {
        mNimChatRoomId = chatRoomId;
    }

    @Override
    public long getGmtStartTime() {
        return mGmtStartTime;
    }

    @Override
    public void setGmtStartTime(long startTime) {
        this.mGmtStartTime = startTime;
    }

    @Override
    public long getGmtEndTime() {
        return mGmtEndTime;
    }

    /**
     * The deadline is always recomputed from the new end time by adding a fixed offset, so it
     * never needs its own setter. For example, an end time of 1000 gives a deadline of 540001000.
     */
    @Override
    public void setGmtEndTime(long endTime) {
        this.mGmtEndTime = endTime;
        // 直播截止是在直播结束时间的基础上再延后一段时间。
        long deadtime = 540000000L;
        mLiveDeadlineTime = mGmtEndTime + deadtime;
    }

    @Override
    public boolean isSpeakerLater() {
        return mIsSpeakerLater;
    }

    @Override
    public void setSpeakerLater(boolean isLater) {
        this.mIsSpeakerLater = isLater;
    }

    @Override
    public void setPlaybackPrepared(boolean isPlaybackPrepared) {
        this.mIsPlaybackPrepared = isPlaybackPrepared;
    }

    @Override
    public boolean isPlaybackPrepared() {
        return mIsPlaybackPrepared;
    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        mPlayingOrPaused = isPlay;
    }

    @Override
    public boolean isPlaying() {
        return mPlayingOrPaused;
    }

    /**
     * Purely the negation of the playing flag, so a room that never had setPlayOrPause called
     * reports paused.
     */
    @Override
    public boolean isPaused() {
        return !isPlaying();
    }

    @Override
    public void setOnLiving(boolean isOnLiving) {
        mIsOnLiving = isOnLiving;
        // The start time is stamped only when marked live, so after the live ends it still holds
        // the moment it was marked live.
        if (isOnLiving) {
            mLiveRealStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean isOnLiving() {
        return mIsOnLiving;
    }

    @Override
    public long getLiveRealStartTime() {
        return mLiveRealStartTime;
    }

    @Override
    public long getLiveDeadlineTime() {
        return mLiveDeadlineTime;
    }

    @Override
    public boolean isLiveExist() {
        return mIsLiveExist;
    }

    @Override
    public void setLiveExist(boolean isExist) {
        mIsLiveExist = isExist;
    }

    /**
     * Performs no validation and returns true whatever the fields hold.
     */
    @Override
    public boolean check() {
        return true;
    }

    @Override
    public ChatRoomInfo getNimChatRoom() {
        return mNinChatRoomInfo;
    }

    @Override
    public void setNimChatRoom(ChatRoomInfo chatroom) {
        mNinChatRoomInfo = chatroom;
    }

    @Override
    public boolean isIncludeChatRoom() {
        return mIncludeChatRoom;
    }

    @Override
    public void setIncludeChatRoom(boolean includeChatRoom) {
        mIncludeChatRoom = includeChatRoom;
    }

    @Override
    public void setNimLoginInfo(LoginInfo loginInfo) {
        mNimLoginInfo = loginInfo;
    }

    @Override
    public LoginInfo getNimLoginInfo() {
        return mNimLoginInfo;
    }

    @Override
    public String getRoomCoverImgUrl() {
        return mLiveCoverImgUrl;
    }

    @Override
    public void setRoomCoverImgUrl(String liveCoverImgUrl) {
        mLiveCoverImgUrl = liveCoverImgUrl;
    }

    @Override
    public String getShareImageUrl() {
        return mShareImageUrl;
    }

    @Override
    public void setShareImageUrl(String shareImageUrl) {
        this.mShareImageUrl = shareImageUrl;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public long getLiveRoomId() {
        return mLiveRoomId;
    }

    @Override
    public void setLiveRoomId(long liveRoomId) {
        this.mLiveRoomId = liveRoomId;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same rate map, members, chat-room
     * info and other referenced objects. Changing the shared rate map through one room shows up in
     * the other.
     */
    @Override
    public Room clone() {
        Room cloneOne = this;
        try { // 复制失败时返回自身
            cloneOne = (Room) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneOne;
    }


    @Override
    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    /**
     * Never returns null; an unset or null name comes back as an empty string.
     */
    @Override
    public String getRoomName() {
        return mRoomName == null ? "" : mRoomName;
    }

    /**
     * Stores the default URL, and creates the current pair only when it is absent or unlabeled.
     * Once a labeled pair exists, later calls leave the current selection as it is.
     */
    @Override
    public void setLiveVideoUrl(String url) {
        mLiveVideoUrl = url;
        if (mCurrentVideoUrl == null || TextUtils.isEmpty(mCurrentVideoUrl.first)) {
            mCurrentVideoUrl = new Pair<>("默认", mLiveVideoUrl);
        }
        // An empty or null URL leaves the rate map unchanged here.
        addDefaultVideoRate(mLiveVideoUrl);
    }

    /**
     * Makes sure a non-empty URL is in the rate map under "默认". The map is created if null or
     * filled if empty. If it has other rates but no "默认" key, it is rebuilt with "默认" first. If
     * "默认" already exists, its URL is left untouched, so a later, different default URL is not
     * written into the map. For example, {hd: B} with URL A becomes {默认: A, hd: B}.
     */
    private void addDefaultVideoRate(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (mLiveVideoUrlList == null) {
                mLiveVideoUrlList = new LinkedHashMap<>();
                mLiveVideoUrlList.put("默认", url);
            } else if (mLiveVideoUrlList.isEmpty()) {
                mLiveVideoUrlList.put("默认", url);
            } else if (!mLiveVideoUrlList.containsKey("默认")) {
                // 把默认码率放到列表最前面
                LinkedHashMap<String, String> stringMap =
                        new LinkedHashMap<>(mLiveVideoUrlList);
                // Clearing is needed because putting a new key into a LinkedHashMap appends it at
                // the end; only an emptied map lets "默认" take the first slot before the old
                // entries are added back.
                mLiveVideoUrlList.clear();
                mLiveVideoUrlList.put("默认", url);
                mLiveVideoUrlList.putAll(stringMap);
            }
        }
    }

    /**
     * Returns the URL of the current selection, not necessarily mLiveVideoUrl. If no labeled pair
     * exists yet, it first creates ("默认", mLiveVideoUrl), which may hold null when no default URL
     * was set.
     */
    @Override
    public String getLiveVideoUrl() {
        if (mCurrentVideoUrl == null || TextUtils.isEmpty(mCurrentVideoUrl.first)) {
            mCurrentVideoUrl = new Pair<>("默认", mLiveVideoUrl);
        }
        return mCurrentVideoUrl.second;
    }

    /**
     * Same lazy creation as getLiveVideoUrl, so after it runs the label is "默认" or a label chosen
     * through selectLiveVideoCurrentRate. Marked nullable for callers, although the label it
     * returns comes from that pair.
     */
    @Nullable
    @Override
    public String getLiveVideoCurrentRate() {
        if (mCurrentVideoUrl == null || TextUtils.isEmpty(mCurrentVideoUrl.first)) {
            mCurrentVideoUrl = new Pair<>("默认", mLiveVideoUrl);
        }
        return mCurrentVideoUrl.first;
    }

    /**
     * Reads the current pair directly, so it relies on setLiveVideoUrl or one of the two getters
     * above having created it. It returns the new URL only when the rate differs from the current
     * label and is a key in the map. It returns null when the rate is already current, unknown or
     * null. Example: current ("默认", A) with map {默认: A, hd: B}: selecting "hd" returns B and makes
     * (hd, B) current; selecting "hd" again logs and returns null.
     */
    @Override
    public String selectLiveVideoCurrentRate(String rate) {
        if (!mCurrentVideoUrl.first.equals(rate)) {
            for (Map.Entry<String, String> entry : mLiveVideoUrlList.entrySet()) {
                if (entry.getKey().equals(rate)) {
                    mCurrentVideoUrl = new Pair<>(entry.getKey(), entry.getValue());
                    NTLog.log(TAG,"selectLiveVideoCurrentRate "+rate+" "+mCurrentVideoUrl.second);
                    return mCurrentVideoUrl.second;
                }
            }
            return null;
        }
        NTLog.log(TAG,"selectLiveVideoCurrentRate "+rate+" "+mCurrentVideoUrl.second);
        return null;
    }

    /**
     * Adds the default entry first so it is counted. Example: default A plus one added rate gives
     * size 2 and true; with only the default the size is 1 and the result is false.
     */
    @Override
    public boolean hasMultiRateVideoUrl() {
        addDefaultVideoRate(mLiveVideoUrl);
        return mLiveVideoUrlList.size() > 1;
    }

    /**
     * Returns the internal map itself after ensuring the default entry, so changes the caller
     * makes to it change this room's rates.
     */
    @Override
    public LinkedHashMap getAllLiveVideoUrl() {
        addDefaultVideoRate(mLiveVideoUrl);
        return mLiveVideoUrlList;
    }

    /**
     * A null list is ignored. The default is inserted before the new entries, so it stays first
     * when the map was empty. An incoming key equal to an existing one, including "默认", overwrites
     * that URL but keeps the key's earlier position.
     */
    @Override
    public void addLiveVideoUrl(LinkedHashMap rateList) {
        if (rateList != null) {
            addDefaultVideoRate(mLiveVideoUrl);
            mLiveVideoUrlList.putAll(rateList);
        }
    }

    @Override
    public long getRecordVideoId() {
        return mRecordVideoId;
    }

    @Override
    public void setRecordVideoId(long mRecordVideoId) {
        this.mRecordVideoId = mRecordVideoId;
    }

    @Override
    public RecordVideoInfo getRecordVideoInfo() {
        return mRecordVideoInfo;
    }

    @Override
    public void setRecordVideoInfo(RecordVideoInfo mRecordVideoInfo) {
        this.mRecordVideoInfo = mRecordVideoInfo;
    }

    @Override
    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        mIsSubscribed = subscribed;
    }

    @Override
    public ReferInfo getReferInfo() {
        return mReferInfo;
    }

    @Override
    public void setReferInfo(ReferInfo referInfo) {
        this.mReferInfo = referInfo;
    }


    @Override
    public int getCurMemberNum() {
        return mCurMemberNum;
    }

    @Override
    public void setCurMemberNum(int mCurMemberNum) {
        this.mCurMemberNum = mCurMemberNum;
    }

    @Override
    public int getExpectMemberNum() {
        return mExpectMemberNum;
    }

    @Override
    public void setExpectMemberNum(int mExpectMemberNum) {
        this.mExpectMemberNum = mExpectMemberNum;
    }

    @Override
    public int getMaxMemberNum() {
        return mMaxMemberNum;
    }

    @Override
    public void setMaxMemberNum(int mMaxMemberNum) {
        this.mMaxMemberNum = mMaxMemberNum;
    }


    /**
     * A null type is not INDEPENDENT, so an unset room type yields false here and in
     * isRoomOfLessonType.
     */
    @Override
    public boolean isRoomOfIndependentType() {
        if (mType == ILiveModule.LiveModuleType.INDEPENDENT) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRoomOfLessonType() {
        if (mType == ILiveModule.LiveModuleType.LESSON) {
            return true;
        }
        return false;
    }

    @Override
    public int getLiveStatus() {
        return mLiveStatus;
    }

    @Override
    public void setLiveStatus(int mLiveStatus) {
        this.mLiveStatus = mLiveStatus;
    }


    @Override
    public InteractionMode getSupportInteractionMode() {
        return mSupportInteractionMode;
    }

    @Override
    public void setSupportInteractionMode(InteractionMode mode) {
        this.mSupportInteractionMode = mode;
    }

    @Override
    public InteractionRoom getInteractionRoom() {
        return mInteractionRoom;
    }

    @Override
    public void setInteractionRoom(InteractionRoom room) {
        mInteractionRoom = room;
    }

    @Override
    public void setCreatorId(long creatorId) {
        mCreatorId = creatorId;
    }

    @Override
    public long getCreatorId() {
        return mCreatorId;
    }

    @Override
    public void setEverJoinedChannel(boolean everJoined) {
        mIsEverJoinedChannel = everJoined;
    }

    @Override
    public boolean isEverJoinedChannel() {
        return mIsEverJoinedChannel;
    }

    @Override
    public void setSupportAnswer(boolean isSupportAnswer) {
        mIsSupportAnswer = isSupportAnswer;
    }

    @Override
    public boolean isSupportAnswer() {
        return mIsSupportAnswer;
    }

    @Override
    public void setSupportPraise(boolean isSupportPraise) {
        this.mIsSupportPraise = isSupportPraise;
    }

    @Override
    public boolean isSupportPraise() {
        return mIsSupportPraise;
    }

    @Override
    public void setSupportAnnouncement(boolean isSupportAnnouncement) {
        this.mIsSupportAnnouncement = isSupportAnnouncement;
    }

    @Override
    public boolean isSupportAnnouncement() {
        return mIsSupportAnnouncement;
    }

    @Override
    public void setWatermarkConfig(WatermarkToolConfig config) {
        mWatermarkConfig = config;
    }

    @Override
    public WatermarkToolConfig getWatermarkConfig() {
        return mWatermarkConfig;
    }

    /**
     * False when no config was set, so callers need no null check before asking the config whether
     * it is enabled.
     */
    @Override
    public boolean isSupportWatermark() {
        return mWatermarkConfig != null && mWatermarkConfig.isEnabled();
    }

    @Override
    public void setJoinChannelStatus(JoinChannelStatus status) {
        mJoinedChannelStatus = status;
    }

    @Override
    public JoinChannelStatus getJoinChannelStatus() {
        return mJoinedChannelStatus;
    }

    @Override
    public String getEdsAuthorization() {
        return mEdsAuthorization;
    }

    @Override
    public void setEdsAuthorization(String authorization) {
        mEdsAuthorization = authorization;
    }

    @Override
    public SceneScope getSceneScope() {
        return mSceneScope;
    }

    @Override
    public void setSceneScope(SceneScope sceneScope) {
        mSceneScope = sceneScope;
    }

    @Override
    public boolean isAnonymousUser() {
        return mIsAnonymousUser;
    }

    @Override
    public void setAnonymousUser(boolean isAnonymousUser) {
        mIsAnonymousUser = isAnonymousUser;
    }
}
