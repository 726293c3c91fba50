/*
 * Builds a Room model from the server's live-resource result and later enriches it with
 * business-extend data. createRoomFromLiveResult copies the live content into a fresh RoomImpl,
 * then derives chat room identity, connected members, tool support, watermark config and scene
 * scope in that order. The private helpers turn numeric codes and the configured stream protocol
 * into room flags and a video URL. applyBusinessExtend is a separate pass that needs a Room that
 * is already built, and it fills only the room type and the speaker details.
 */
package com.netease.edu.study.live.model.impl;

import android.os.Build;

import com.netease.edu.study.live.model.InteractionMode;
import com.netease.edu.study.live.model.InteractionRoom;
import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ChatRoomInfoDto;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.model.dto.LiveContentDto;
import com.netease.edu.study.live.model.dto.LiveSupportWatermarkDto;
import com.netease.edu.study.live.model.dto.LiveToolSupportDto;
import com.netease.edu.study.live.model.dto.SpeakerInfoDto;
import com.netease.edu.study.live.model.dto.YunxinAccountDto;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.module.ILiveModuleConfig;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.request.result.GetLiveBusinessExtendResult;
import com.netease.edu.study.live.request.result.GetLiveResourceResult;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.scope.SceneScope;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;

public class RoomResourceFactory {

    /**
     * Returns null when the result or its live content is missing. Otherwise it returns a
     * populated room, even when the chat room, connected list or plugin support is absent, and it
     * falls back to defaults for those.
     */
    public static Room createRoomFromLiveResult(GetLiveResourceResult result) {
        if (result == null) {
            return null;
        }

        LiveContentDto content = result.getLiveContent();
        if (null == content) return null;
        Room room = new RoomImpl();
        InteractionRoom interactionRoom = new InteractionRoomImpl();

        // The app type goes into the shared LiveInstance first, and the stream choice below reads
        // its config from that same instance.
        LiveInstance.getInstance().setAppType(content.getAppType());
        room.setLiveStatus(content.getLiveStatus());
        room.setRecordVideoId(content.getRecordVideoId());
        room.setGmtStartTime(content.getLiveStartTime());
        room.setGmtEndTime(content.getLiveFinishedTime());
        room.setLiveRoomId(content.getId());
        room.setRoomName(content.getName());
        room.setIncludeChatRoom(content.isIncludeChatroom());
        // The protocol in the module config decides which stream address becomes the video URL;
        // when no protocol is configured, the URL stays unset.
        applyLiveStream(room, LiveInstance.getInstance().getConfig().getLiveStream(), content);

        room.setRoomCoverImgUrl(content.getLiveCoverUrl());
        room.setShareImageUrl(content.getLiveShareImageUrl());
        room.setDescription(content.getDescription());

        room.setExpectMemberNum(content.getExpectMemberNum());
        room.setMaxMemberNum(content.getMaxMemberNum());
        room.setCurMemberNum(content.getCurMemberNum());
        room.setCreatorId(content.getCreatorId());
        // This runs after setLiveStatus and adds the derived booleans on top of the raw code; it
        // reads the same live content that was null-checked above.
        applyLiveStatus(result.getLiveContent().getLiveStatus(), room);

        // 创建聊天室信息
        final ChatRoomInfoDto chatRoom = result.getChatRoom();
        if (chatRoom != null && chatRoom.getYunxinAccount() != null) {
            final YunxinAccountDto yunxinAccount = chatRoom.getYunxinAccount();
            // Concatenating with an empty string turns the id into its text form, for example
            // 12345 becomes "12345".
            room.setChatRoomId("" + chatRoom.getChatRoomId());
            Member speaker = new MemberImpl();
            speaker.setAccount("" + yunxinAccount.getPresenterAccid());
            room.setSpeaker(speaker);
            room.setNimLoginInfo(new LoginInfo(yunxinAccount.getAccid(), yunxinAccount.getToken()));

            // The current user's account is the same accid used for the NIM login, which lets the
            // check below compare it with the presenter account.
            Member me = new MemberImpl();
            me.setAccount(yunxinAccount.getAccid());
            room.setMeMember(me);
        } else {
            room.setIncludeChatRoom(false);
        }

        // 创建互动直播间信息
        ArrayList<ConnectedMember> connectMembers = result.getConnectedList();
        // The interaction room is attached only when the server sent a connected list; otherwise
        // getInteractionRoom keeps whatever RoomImpl defaults to.
        if (connectMembers != null) {
            interactionRoom.setConnectedMembers(connectMembers);
            room.setInteractionRoom(interactionRoom);
        }

        // 设置工具支持信息
        boolean isMeSpeaker = room.getSpeaker() != null && room.getMe() != null
                && room.getSpeaker().getAccount() != null && room.getMe().getAccount() != null
                && room.getSpeaker().getAccount().equals(room.getMe().getAccount());

        // isMeSpeaker must be computed after the chat room block, because it reads the speaker and
        // me set there. With no chat room it is false, so the answer and praise flags follow the
        // DTO alone.
        final LiveToolSupportDto liveToolDto = result.getLivePlugSupport();
        if (liveToolDto != null) {
            // 答卷支持
            room.setSupportAnswer(!isMeSpeaker && liveToolDto.isSupportAnswer());
            // 点赞支持
            room.setSupportPraise(!isMeSpeaker && liveToolDto.isSupportPraise());
            // 互动直播模式支持
            room.setSupportInteractionMode(new InteractionMode(liveToolDto.getSupportRequestMicro()));
            // 公告支持
            room.setSupportAnnouncement(liveToolDto.isSupportAnnouncement());

            LiveSupportWatermarkDto watermarkDto = liveToolDto.getSupportWatermark();
            if (watermarkDto != null) {
                WatermarkToolConfig.Builder configBuilder = new WatermarkToolConfig.Builder();
                WatermarkToolConfig.Builder configuredBuilder = LiveInstance.getInstance().getConfig()
                        .configWatermarkConfigBuilder(configBuilder);
                // The module config may customise the builder. A null return keeps the default
                // builder, so a watermark is still built from the server's type and value.
                if (configuredBuilder != null) {
                    configBuilder = configuredBuilder;
                }
                WatermarkToolConfig watermarkConfig = configBuilder
                        .build(watermarkDto.getType(), watermarkDto.getValue());
                room.setWatermarkConfig(watermarkConfig);
            }
        } else {
            // 答卷支持
            room.setSupportAnswer(false);
            // 点赞支持
            room.setSupportPraise(false);
            // 互动直播模式支持
            room.setSupportInteractionMode(new InteractionMode(0));
        }
        // On an x86 ABI, any non-normal interaction mode is forced back to mode 0, the same value
        // used when no plugin support is sent. This also covers a mode the server enabled above.
        if (Build.CPU_ABI.contains("x86") && !room.getSupportInteractionMode().isNormal()) {
            room.setSupportInteractionMode(new InteractionMode(0));
            LiveLogUtil.warn("RoomResourceFactory", "x86 不支持请麦");
        }
        // 当前场景
        room.setSceneScope(new SceneScope(result.getApplicationId(), result.getSceneType(), result.getSceneId()));
        room.setEdsAuthorization(result.getEdsAuthorization());
        room.setAnonymousUser(result.isAnonymousUser());

        return room;
    }

    /**
     * Meant to run after createRoomFromLiveResult. It does nothing if either argument is null, and
     * it leaves the speaker fields untouched when there is no presenter info.
     */
    public static void applyBusinessExtend(GetLiveBusinessExtendResult extendResult, Room room) {
        if (null == extendResult || null == room) {
            return;
        }

        applyRoomType(extendResult.getLiveType(), room);
        SpeakerInfoDto speakerInfo = extendResult.getPresenterInfo();
        if (null != speakerInfo) {
            room.setSpeakerName(speakerInfo.getPresenterRealName());
            room.setSpeakerNickName(speakerInfo.getPresenterNickName());
            room.setSpeakerSchool(speakerInfo.getPresenterBelong());
        }
    }

    /**
     * Only 10 maps to LESSON; every other value, including unknown ones, falls to INDEPENDENT.
     */
    private static void applyRoomType(int liveType, Room room) {
        switch (liveType) {
            case 10:
                room.setRoomType(ILiveModule.LiveModuleType.LESSON);
                break;
            default:
                room.setRoomType(ILiveModule.LiveModuleType.INDEPENDENT);
                break;
        }
    }

    /**
     * Each known code sets liveExist to true. 20 and 35 set nothing else, so onLiving and the
     * playback flags keep their earlier values. 25 and 30 set the same flags. An unknown code sets
     * no flags and is only logged.
     */
    private static void applyLiveStatus(int liveStatus, Room room) {
        switch (liveStatus) {
            case 0:
                room.setLiveExist(true);
                room.setOnLiving(true);
                room.setPlayOrPause(false);
                break;
            case 10:
                room.setLiveExist(true);
                room.setOnLiving(false);
                room.setPlaybackPrepared(false);
                break;
            case 15:
                room.setLiveExist(true);
                room.setOnLiving(false);
                room.setPlaybackPrepared(true);
                break;
            case 20:
                room.setLiveExist(true);
                break;
            case 25:
                room.setLiveExist(true);
                room.setOnLiving(false);
                room.setSpeakerLater(true);
                break;
            case 30:
                room.setLiveExist(true);
                room.setOnLiving(false);
                room.setSpeakerLater(true);
                break;
            case 35:
                room.setLiveExist(true);
                break;
            default:
                // 未知直播状态，记录日志
                NTLog.error("RoomResourceFactory", "直播间信息适配有误");
                break;
        }
    }

    /**
     * Does nothing when any argument is null. An enum value not listed here leaves the URL unset.
     */
    private static void applyLiveStream(Room room, ILiveModuleConfig.LiveStream liveStream,
                                        LiveContentDto content) {
        if (liveStream != null && room != null && content != null) {
            switch (liveStream) {
                case RTMP:
                    room.setLiveVideoUrl(content.getLiveStreamRtmpAddr());
                    break;
                // FLV also passes the list of FLV addresses through addLiveVideoUrl, besides
                // setting the single URL.
                case FLV:
                    room.setLiveVideoUrl(content.getLiveStreamFlvAddr());
                    room.addLiveVideoUrl(content.getLiveStreamFlvAddrList());
                    break;
                case HLS:
                    room.setLiveVideoUrl(content.getLiveStreamM3u8Addr());
                    break;
            }
        }
    }
}
