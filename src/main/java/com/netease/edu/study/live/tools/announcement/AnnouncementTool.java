/*
 * Keeps the chat room's current announcement and shows it in a panel laid over the chat view. The
 * constructor reads the announcement from the given room info and registers on the event bus; a
 * room-info-updated notification triggers a fresh fetch by room id. updateAnnouncement replaces
 * the announcement only when its text changes, then refreshes an open panel and tells observers.
 * The panel view is inflated once and after that only shown or hidden.
 */
package com.netease.edu.study.live.tools.announcement;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.nim.dispatcher.IMMessageEvent;
import com.netease.edu.study.live.tools.LiveTool;
import com.netease.edu.study.live.tools.announcement.model.Announcement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.HashSet;
import java.util.Set;

/**
 * 直播间公告：聊天室信息中的公告，聊天室信息更新时重新取。公告面板盖在聊天区（chatRoomView）上
 */
public class AnnouncementTool extends LiveTool {

    /**
     * Observers of announcement changes; they are notified through a copy, so they may unregister
     * during the callback.
     */
    private final Set<AnnouncementObserver> observers = new HashSet<AnnouncementObserver>();
    private final String chatRoomId;
    private final ViewGroup chatRoomView;
    private View announcementView;
    /**
     * Set during construction and never null afterwards, though its content may be null.
     */
    private Announcement announcement;

    public AnnouncementTool(FragmentManager fragmentManager, View parent, long liveId, ChatRoomInfo chatRoomInfo,
                            String account, View chatRoomView) {
        super(fragmentManager, parent, liveId, account);
        this.chatRoomView = (ViewGroup) chatRoomView;
        // With no room info the id is null and the announcement starts with null content.
        this.chatRoomId = chatRoomInfo != null ? chatRoomInfo.getRoomId() : null;
        updateAnnouncement(chatRoomInfo);
        eventBus.register(this);
    }

    public void onEventMainThread(IMMessageEvent event) {
        // Reacts only to event type 1 whose attachment is a room-info-updated notification; all
        // other messages are ignored.
        if (event.getType() == 1 && event.getMessage() != null
                && event.getMessage().getAttachment() instanceof ChatRoomNotificationAttachment
                && ((ChatRoomNotificationAttachment) event.getMessage().getAttachment()).getType()
                == NotificationType.ChatRoomInfoUpdated) {
            NIMClient.getService(ChatRoomService.class).fetchRoomInfo(chatRoomId).setCallback(
                    new RequestCallbackWrapper<ChatRoomInfo>() {
                        @Override
                        public void onResult(int code, ChatRoomInfo result, Throwable exception) {
                            // A null result is ignored and the old announcement kept; the result
                            // code is not checked.
                            if (result != null) {
                                updateAnnouncement(result);
                            }
                        }
                    });
        }
    }

    /**
     * 公告内容有变化时告诉观察者，面板开着时一并更新
     */
    private void updateAnnouncement(ChatRoomInfo chatRoomInfo) {
        String content = chatRoomInfo != null ? chatRoomInfo.getAnnouncement() : null;
        // TextUtils.equals treats two nulls as equal, so "A" then "A", or null then null, changes
        // nothing, while "A" then null makes a new announcement.
        if (announcement != null && TextUtils.equals(announcement.getContent(), content)) {
            return;
        }
        announcement = new Announcement(content);
        // An open panel is redrawn with the new text; a hidden one picks it up on its next show.
        if (isShowing()) {
            showAnnouncement();
        }
        for (AnnouncementObserver observer : new HashSet<AnnouncementObserver>(observers)) {
            observer.onAnnouncementChanged(announcement);
        }
    }

    /**
     * 加入时即得到当前公告
     */
    public void addAnnouncementObserver(AnnouncementObserver observer) {
        observers.add(observer);
        // Called at once with the current announcement, which is never null after construction.
        observer.onAnnouncementChanged(announcement);
    }

    public void removeAnnouncementObserver(AnnouncementObserver observer) {
        observers.remove(observer);
    }

    /**
     * 打开公告面板，没有公告时显示"暂无公告"
     */
    public void showAnnouncement() {
        if (announcementView == null) {
            // Inflated without attaching, then added to the chat view by hand, once; later calls
            // reuse it.
            announcementView = LayoutInflater.from(chatRoomView.getContext()).inflate(R.layout.view_live_announcement,
                    chatRoomView, false);
            announcementView.findViewById(R.id.live_announcement_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAnnouncement();
                }
            });
            chatRoomView.addView(announcementView);
        }
        String content = announcement.getContent();
        ((TextView) announcementView.findViewById(R.id.live_announcement_content)).setText(
                TextUtils.isEmpty(content) ? chatRoomView.getContext().getString(R.string.live_announcement_empty) : content);
        announcementView.setVisibility(View.VISIBLE);
        // Raised above the chat view's other children so it covers them.
        announcementView.bringToFront();
    }

    public void hideAnnouncement() {
        if (announcementView != null) {
            announcementView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return announcementView != null && announcementView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void start() {
        showAnnouncement();
    }

    @Override
    public void stop() {
        hideAnnouncement();
    }

    @Override
    public void release() {
        super.release();
        eventBus.unregister(this);
    }

    public interface AnnouncementObserver {

        void onAnnouncementChanged(Announcement announcement);
    }
}
