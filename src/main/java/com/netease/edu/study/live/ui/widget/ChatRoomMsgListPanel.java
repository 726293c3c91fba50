/*
 * Drives the chat list of a live room: a linked list of up to 500 messages backs both the
 * MessageAdapter and a pull-to-refresh list view. Incoming messages are appended after a room
 * check, while MessageLoader pulls older history in pages of 40, starting at construction and
 * again on each pull, and prepends it. A single Handler times the scrolling: releasing a touch
 * schedules a scroll to the end five seconds later, and dragging cancels it. destroy must be
 * called to drop the status observer, pending callbacks and the history callback.
 */
package com.netease.edu.study.live.ui.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.study.live.R;
import com.netease.edu.study.live.model.dto.LiveDeleteUserMessageMsgDto;
import com.netease.edu.study.live.nim.dispatcher.IMMessageDispatcher;
import com.netease.edu.study.live.nim.session.module.DeleteMessageAttachment;
import com.netease.edu.study.live.nim.session.module.LiveModuleProxy;
import com.netease.edu.study.live.ui.adapter.MessageAdapter;
import com.netease.edu.study.live.ui.adapter.TAdapterDelegate;
import com.netease.edu.study.live.ui.adapter.TViewHolder;
import com.netease.edu.study.live.ui.adapter.viewholder.ChatRoomMsgViewHolderFactory;
import com.netease.edu.study.live.util.Util;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Also acts as the adapter delegate, choosing a row view holder for each message.
 */
public class ChatRoomMsgListPanel implements TAdapterDelegate {

    // container
    private Container container;

    private View rootView;

    // message list view
    private PullToRefreshListView listView;

    private MessageAdapter adapter;

    /**
     * The adapter reads this same list, so every change here must be followed by
     * notifyDataSetChanged; index 0 holds the oldest message.
     */
    private LinkedList<IMMessage> messages;

    /**
     * Created in init on the calling thread, so the posted scroll, auto-scroll and retry tasks run
     * on that thread's looper.
     */
    private Handler handler;

    // no more head
    private View noMoreHeadView;

    // no content
    private View noContentView;

    // history future
    private InvocationFuture<List<ChatRoomMessage>> historyFuture;

    /**
     * Only these message types are kept when history is loaded; live messages are added without
     * this filter.
     */
    private static final ArrayList<MsgTypeEnum> displayMsgTypes = new ArrayList<>();

    static {
        displayMsgTypes.add(MsgTypeEnum.text);
        displayMsgTypes.add(MsgTypeEnum.image);
        displayMsgTypes.add(MsgTypeEnum.tip);
    }

    public ChatRoomMsgListPanel(Container container, View rootView) {
        this.container = container;
        this.rootView = rootView;
        init();
    }

    /**
     * Checks whether the last row is visible before adding, so the list follows new messages only
     * when the user was already at the bottom. Messages from other rooms are skipped, and the list
     * is refreshed once for the whole batch.
     */
    public void onMessagesReceived(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        boolean needScrollToBottom = Util.isLastItemVisible(this.listView.getRefreshableView());

        List<ChatRoomMessage> addedListItems = new ArrayList<>(messages.size());
        boolean needRefresh = false;
        for (IMMessage message : messages) {
            if (!isCurrentRoomMessage(message)) {
                // 不属于当前直播间消息
                continue;
            }

            addMessage(message, false);
            addedListItems.add((ChatRoomMessage) message);
            needRefresh = true;
        }
        if (needRefresh) {
            refreshMessageList();
        }

        // The scroll decision looks only at the batch's last message: if it belongs to this room
        // and the user was at the bottom, the list jumps to the end.
        if (isCurrentRoomMessage(messages.get(messages.size() - 1))) {
            if (needScrollToBottom) {
                scrollToEnd(false);
            }
        }

        if (this.messages.size() > 500) {
            showNoMoreHead();
        }
    }

    /**
     * Unlike the batch path, a single message is added without a room check and always scrolls to
     * the end.
     */
    public void onMessageReceived(IMMessage message) {
        addMessage(message, false);
        refreshMessageList();
        scrollToEnd(false);
    }

    /**
     * Finds the first held message whose time equals the delete notice's timetag and whose sender
     * matches its account, removes it from local history and from the list, and redraws; a notice
     * with no match or another attachment type changes nothing.
     */
    public void handleDeleteMessage(IMMessage message) {
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof DeleteMessageAttachment) {
            DeleteMessageAttachment deleteMsg = (DeleteMessageAttachment) msgAttachment;
            LiveDeleteUserMessageMsgDto liveDeleteUserMessageMsgDto = deleteMsg.getMsgBody();
            IMMessage temp = null;
            for (IMMessage msg : messages) {
                if (msg.getTime() == liveDeleteUserMessageMsgDto.msgTimetag && msg.getFromAccount().equals(liveDeleteUserMessageMsgDto.fromAccId)) {
                    temp = msg;
                    break;
                }
            }
            if (temp != null) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(temp);
                messages.remove(temp);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs 200 ms later so pending adapter changes are laid out first. The smooth path scrolls
     * toward position count; the other path cancels any touch in progress with a synthetic
     * ACTION_CANCEL, then after another 100 ms selects count plus header and footer counts, e.g.
     * count 40, one header, no footer gives 41.
     */
    public void scrollToEnd(final boolean smooth) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listView == null || adapter == null || adapter.isEmpty() || listView.getRefreshableView() == null) {
                    return;
                }

                final int countWithHeaderAndFooter = adapter.getCount();
                final int headerCount = listView.getRefreshableView().getHeaderViewsCount();
                final int footerCount = listView.getRefreshableView().getFooterViewsCount();

                if (smooth) {
                    listView.getRefreshableView().smoothScrollToPosition(countWithHeaderAndFooter);
                } else {
                    listView.clearFocus();
                    listView.getRefreshableView().dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.getRefreshableView().setSelection(countWithHeaderAndFooter + headerCount + footerCount);
                        }
                    }, 100);
                }
            }
        }, 200);
    }

    /**
     * Scrolls to the end only while the pull-to-refresh view is idle, so a history pull in
     * progress is not interrupted.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (listView.getState() == PullToRefreshBase.State.RESET) {
                scrollToEnd(false);
            }
        }
    };

    /**
     * Returns false so the list still handles every event. Releasing a touch schedules the auto
     * scroll 5 s later and hides the input panel; moving cancels the scheduled scroll, so reading
     * older messages is not interrupted while the finger moves.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                handler.postDelayed(autoScrollRunnable, 5000);
                container.proxy.hideInputPanel();
            } else if (action == MotionEvent.ACTION_MOVE) {
                handler.removeCallbacks(autoScrollRunnable);
            }
            return false;
        }
    };

    /**
     * A message belongs here when its session type equals the container's and its session id
     * equals the container account; a null session id never matches.
     */
    public boolean isCurrentRoomMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    /**
     * Besides the observer, clears every pending runnable, including scroll and retry tasks, and
     * detaches the history callback so a late result does not touch the views.
     */
    public void destroy() {
        unregisterObserver();
        handler.removeCallbacks(autoScrollRunnable);
        handler.removeCallbacksAndMessages(null);
        if (historyFuture != null) {
            historyFuture.setCallback(null);
            historyFuture = null;
        }
    }

    /**
     * Posts to the UI thread, so it can be called from callback threads; it also ends any refresh
     * animation and shows the list in place of the empty view.
     */
    public void refreshMessageList() {
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showListAndStopRefresh();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Null is ignored. Dropping one message before each insert keeps the size at most 500, e.g.
     * appending to a full list of 500 still leaves 500, with the former first message gone.
     */
    private void addMessage(IMMessage message, boolean fromStart) {
        if (message == null) {
            return;
        }

        // The list holds at most 500 messages. The element at the opposite end from the new
        // message is dropped.
        if (messages.size() >= 500) {
            if (fromStart) {
                messages.pollLast();
            } else {
                messages.poll();
            }
        }

        if (fromStart) {
            messages.add(0, message);
        } else {
            messages.add(message);
        }
    }

    /**
     * Each kept message is inserted separately, so prepending a page [A, B, C] leaves the list
     * starting C, B, A; types outside displayMsgTypes are skipped.
     */
    private void addMessages(List<IMMessage> messages, boolean fromStart) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (IMMessage message : messages) {
            if (displayMsgTypes.contains(message.getMsgType())) {
                addMessage(message, fromStart);
            }
        }
    }

    /**
     * The handler is created first because later steps post to it; initListView also starts the
     * first history request by constructing MessageLoader.
     */
    private void init() {
        handler = new Handler();
        initListView();
        registerObserver();
    }

    private void initListView() {
        noMoreHeadView = LayoutInflater.from(container.activity).inflate(R.layout.view_no_more_head, null);
        ((TextView) noMoreHeadView.findViewById(R.id.live_chat_no_more_head_text)).setTextColor(SkinManager.getInstance().getColor2("color_live_chat_announce"));

        noContentView = rootView.findViewById(R.id.message_no_content);

        // init data
        messages = new LinkedList<>();
        // The adapter gets this same list object, so it sees every change made here.
        adapter = new MessageAdapter(container.activity, messages, this);

        // Click and long-click handling for items comes from the proxy only when it is a
        // LiveModuleProxy; otherwise none is set here.
        if (container != null && container.proxy instanceof LiveModuleProxy) {
            adapter.setLiveModuleProxy((LiveModuleProxy) container.proxy);
            adapter.setMessageClickListener(((LiveModuleProxy) container.proxy).getMessageClickListener());
            adapter.setMessageLongClickListener(((LiveModuleProxy) container.proxy).getMessageLongClickListener());
        }

        // init listview
        listView = (PullToRefreshListView) this.rootView.findViewById(R.id.message_list_view);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(touchListener);
        listView.getRefreshableView().setOnTouchListener(touchListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        // Constructing the loader immediately requests the first page of history.
        listView.setOnRefreshListener(new MessageLoader());
        showList();
    }

    private void showList() {
        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the first history page and the list are both empty; touching the empty view hides
     * the input panel, and the no-more header is removed.
     */
    private void showEmpty() {
        noContentView.setVisibility(View.VISIBLE);
        noContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    container.proxy.hideInputPanel();
                }
                return false;
            }
        });
        listView.setVisibility(View.GONE);
        listView.getRefreshableView().removeHeaderView(noMoreHeadView);
    }

    /**
     * Marks the start of history as reached: stops the refresh animation, adds the header and
     * disables pulling so no further pages are requested.
     */
    private void showNoMoreHead() {
        listView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        listView.getRefreshableView().addHeaderView(noMoreHeadView);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void showListAndStopRefresh() {
        listView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    /**
     * Pages history backwards from the oldest held message; firstPage separates the initial load,
     * which drops duplicates against live messages and scrolls to the end, from later pulls.
     */
    private class MessageLoader implements PullToRefreshBase.OnRefreshListener<ListView> {
        private boolean firstPage = true;

        private RequestCallback<List<ChatRoomMessage>> resultCallback = new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                handleResult(code, messages, exception);
            }

            public void handleResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                // A null list means the request failed. The first page is requested again after 5 s;
                // later pages only stop the refresh indicator.
                if (messages == null) {
                    listView.onRefreshComplete();
                    if (firstPage) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestHistory();
                            }
                        }, 5000);
                        showListAndStopRefresh();
                    }
                    return;
                }

                // An empty first page with an empty list shows the empty view; an empty page, a
                // page of 500 or more, or a held list of 500 shows the no-more header; any other
                // page is added.
                List<ChatRoomMessage> msgList = IMMessageDispatcher.filterMessages(messages);
                if (firstPage && msgList.size() == 0 && ChatRoomMsgListPanel.this.messages.size() == 0) {
                    showEmpty();
                } else if (msgList.size() == 0 || msgList.size() >= 500 || ChatRoomMsgListPanel.this.messages.size() >= 500) {
                    showNoMoreHead();
                } else {
                    if (firstPage) {
                        showListAndStopRefresh();
                    }

                    onHistoryLoaded(msgList);
                }
            }
        };

        /**
         * Used as the request anchor only when the list is empty; otherwise the oldest held
         * message anchors the request.
         */
        private IMMessage anchorMessage = null;

        public MessageLoader() {
            requestHistory();
        }

        /**
         * Asks for up to 40 messages older than the anchor time; the future is kept so destroy can
         * detach its callback.
         */
        private void requestHistory() {
            historyFuture = NIMClient.getService(ChatRoomService.class).pullMessageHistory(container.account, getOldestMessage().getTime(),
                40);
            historyFuture.setCallback(resultCallback);
        }

        /**
         * With no messages and no anchor, an empty message with time 0 serves as the anchor.
         */
        private IMMessage getOldestMessage() {
            return messages.size() == 0 ? (anchorMessage == null ? ChatRoomMessageBuilder.createEmptyChatRoomMessage(container.account,
                0) : anchorMessage) : messages.get(0);
        }

        /**
         * On the first page, live messages that arrived before history and match a message in the
         * page are dropped from the list before the page is prepended, so each message appears
         * once. A 5 s auto scroll is scheduled after every page.
         */
        private void onHistoryLoaded(List<ChatRoomMessage> messages) {
            if (ChatRoomMsgListPanel.this.messages.size() > 0 && firstPage) {
                removeDuplicates(messages);
            }
            List<IMMessage> addedMessages = new ArrayList<>();
            for (IMMessage msg : messages) {
                addedMessages.add(msg);
            }

            addMessages(addedMessages, true);
            if (firstPage) {
                scrollToEnd(false);
            }
            listView.onRefreshComplete();
            handler.postDelayed(autoScrollRunnable, 5000);

            refreshMessageList();

            // Cleared only after a successful page, so failure retries before that still count as
            // the first page.
            firstPage = false;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            requestHistory();
        }
    }

    /**
     * No row is enabled as a selectable list item.
     */
    @Override
    public boolean enabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return ChatRoomMsgViewHolderFactory.getViewTypeCount();
    }

    /**
     * Picks the view holder class from the message at that index, so the index must lie within
     * messages.
     */
    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int item) {
        return ChatRoomMsgViewHolderFactory.getViewHolderByType(messages.get(item));
    }

    /**
     * For each new message, removes at most one held message that isTheSame reports as equal.
     */
    private void removeDuplicates(List<ChatRoomMessage> messages) {
        for (IMMessage newMsg : messages) {
            for (IMMessage oldMsg : this.messages) {
                if (oldMsg.isTheSame(newMsg)) {
                    this.messages.remove(oldMsg);
                    break;
                }
            }
        }
    }

    /**
     * Subscribes to message status updates; destroy undoes this through unregisterObserver.
     */
    private void registerObserver() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(messageObserver, true);
    }

    private void unregisterObserver() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(messageObserver, false);
    }

    Observer<ChatRoomMessage> messageObserver = new Observer<ChatRoomMessage>() {

        @Override
        public void onEvent(ChatRoomMessage chatRoomMessage) {
            if (!isCurrentRoomMessage(chatRoomMessage)) {
                // 不属于当前直播间消息
                return;
            }
        }
    };

}
