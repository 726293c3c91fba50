/*
 * Runs the chat input bar of a live room. The bar has a login prompt for guests, a single-line
 * collapsed bar with share and announcement buttons, a multi-line editor with a send button, and
 * an emoji picker that takes the soft keyboard's place. Public show and setMuted calls pick a
 * State and pass it to ViewHolder.applyState, which first hides the shared views and then shows
 * the set that state needs. The draft text and cursor position are shared fields that collapsing,
 * expanding, emoji toggling and sending all read and write, so typed text survives keyboard
 * switches. Keyboard changes go through a Handler: the soft keyboard is requested 50 ms after
 * expanding, and the picker is revealed 500 ms after the soft input is hidden.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.nim.session.module.LiveModuleProxy;
import com.netease.edu.study.live.statistics.LiveStatistics;
import com.netease.edu.study.live.util.StringResourceUtil;
import com.netease.edu.study.live.util.ToastUtil;
import com.netease.edu.study.live.util.Util;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.nim.uikit.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.skinswitch.SkinManager;

/** 直播间输入面板 */
public class ChatRoomInputPanel
{
    /**
     * Supplies the account used to build messages, the activity used to reach the input method
     * service, and the proxy that sends messages and opens the login, share, enroll and
     * announcement pages.
     */
    private Container container;
    private View rootView;
    private ViewHolder viewHolder;

    // state
    private State state;

    private boolean unusedFlag = false;
    /**
     * Set true only by showSoftInput and false only by hideSoftInput, so it records what this
     * class asked the input method to do, not what the system reports; the touch listeners and
     * isKeyboardShowing read it.
     */
    private boolean softInputShown = false;
    /**
     * Holds the editor text while the bar is collapsed; it is shown inside the hint through the
     * draft format string and written back into the editor when the bar expands again.
     */
    private String draftText;
    /**
     * Offset passed to setSelection when the draft is restored; it must not exceed the draft
     * length, which restoreDraft enforces by clamping.
     */
    private int cursorPosition = 0;
    /**
     * This flag and shareEnabled are read only when a state is applied, so changing them has no
     * visible effect until the next applyState.
     */
    private boolean announcementEnabled;
    private boolean shareEnabled;
    private boolean muted = false;

    /**
     * These three fields throttle the 120-character limit toast in showWordsLimitToast.
     */
    private long firstLimitToastTime;
    private long lastLimitToastTime;
    private boolean limitToastShown;

    /**
     * Sent with every statistics event logged by this panel.
     */
    private long roomId;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the panel; every delayed keyboard step runs there.
     */
    private Handler handler;

    /**
     * Finds and styles all views in rootView, then hides them; nothing is visible until one of the
     * show methods or setMuted applies a state.
     */
    public ChatRoomInputPanel(Container container, View rootView, long roomId)
    {
        this.container = container;
        this.rootView = rootView;
        handler = new Handler();
        this.roomId = roomId;
        initViews();
    }

    /**
     * Only stores the flag; the share button follows it the next time a state is applied.
     */
    public void setShareEnabled(boolean enabled)
    {
        this.shareEnabled = enabled;
    }

    /**
     * Only stores the flag; the announcement layout follows it the next time a state is applied.
     */
    public void setAnnouncementEnabled(boolean enable)
    {
        this.announcementEnabled = enable;
    }

    /**
     * Unmuting always applies Logined_NOT_Mute. Muting applies Logined_Mute only while neither
     * keyboard is open, so a user who is typing keeps the editor; the mute is then enforced when
     * they touch the input, the emoji icon or the send button. The state field is not changed
     * here.
     */
    public void setMuted(boolean mute)
    {
        this.muted = mute;
        if (!mute)
        {
            viewHolder.applyState(State.Logined_NOT_Mute);
        }
        else
        {
            if (!isKeyboardShowing())
            {
                viewHolder.applyState(State.Logined_Mute);
            }
        }

    }

    public boolean isMuted()
    {
        return muted;
    }

    /**
     * Each show method records the state in the state field, then lets the ViewHolder rebuild the
     * bar for it.
     */
    public void showNotLogin()
    {
        NTLog.log("ChatRoomInputPanel", "输入框，未登录");
        state = State.NotLogin;
        viewHolder.applyState(state);
    }

    public void showLoginedCollapse()
    {
        NTLog.log("ChatRoomInputPanel", "输入框，登录，收起");
        state = State.Logined_Collapse;
        viewHolder.applyState(state);
    }

    public void showLoginedExpanded()
    {
        NTLog.log("ChatRoomInputPanel", "输入框，登录，弹起");
        state = State.Logined_Expanded;
        viewHolder.applyState(state);
    }

    /**
     * Replaces the whole content row with the guide row, whose tip text comes from
     * ShowBottomGuide's description.
     */
    public void showBottomGuide()
    {
        state = State.ShowBottomGuide;
        viewHolder.applyState(state);
    }

    /**
     * Brings back the single-line content row and folds any editor text into the draft hint.
     */
    public void hideBottomGuide()
    {
        state = State.HideBottomGuide;
        viewHolder.applyState(state);
    }

    /**
     * Delegates to hideAllKeyboards, which saves the draft and cursor and collapses the bar only
     * if a keyboard is showing; it always clears the editor's focus.
     */
    public void hideKeyboard(boolean isByUser)
    {
        NTLog.log("ChatRoomInputPanel", "外部调用 收起键盘");
        // 收起键盘
        viewHolder.hideAllKeyboards();
    }

    /**
     * Besides restoring the collapsed layout, this hides the emoji picker and calls the proxy's
     * hideInputPanel.
     */
    public void showEmojiKeyboardCollapsed()
    {
        NTLog.log("ChatRoomInputPanel", "输入框，登录，收起");
        state = State.Logined_Emoji_Keyboard_Collapse;
        viewHolder.applyState(state);
    }

    /**
     * Must be called back after every send so the button leaves its sending mode. On failure the
     * typed text stays in the editor for another try.
     */
    public void onMessageSent(boolean isSendSucceed, IMMessage message)
    {
        NTLog.log("ChatRoomInputPanel", "消息发送后回调，" + isSendSucceed);
        viewHolder.sendButton.stopSending();
        if (isSendSucceed)
        {
            // Clearing first makes the collapse below save an empty draft, so the plain hint is
            // shown instead of the sent text as a draft.
            clearInput(true);
            // 收缩到单行模式
            showLoginedCollapse();
            // 不弹出键盘
            showEmojiKeyboardCollapsed();
        }
    }

    /**
     * True when the panel requested the soft keyboard or when the emoji picker is visible; the
     * touch and mute logic treat both as an open keyboard.
     */
    public boolean isKeyboardShowing()
    {
        return softInputShown
                || (viewHolder.emoticonPicker != null && viewHolder.emoticonPicker.getVisibility() == View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space, so the announcement icon does not shift
     * when the badge toggles. The skin drawable is loaded again each time the badge is shown.
     */
    public void setAnnouncementNotification(boolean showOrHidden)
    {
        if (showOrHidden)
        {
            viewHolder.announcementNotification.setVisibility(View.VISIBLE);
            viewHolder.announcementNotification.setImageDrawable(SkinManager.getInstance().getDrawable2("live_ico_announcement_notification"));
        }
        else
        {
            viewHolder.announcementNotification.setVisibility(View.INVISIBLE);
        }
    }

    // 创建文本消息
    protected IMMessage createTextMessage(String text)
    {
        // Builds a chat room text message addressed with container.account; the caller hands it to
        // the proxy for sending.
        return ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
    }

    /**
     * Name is empty for every constant. Descriptions written as R.string.x are resource names that
     * StringResourceUtil.getStringByName turns into hint or tip text when the state is applied.
     */
    public enum State
    {
        NotLogin("", "登录后才能参与直播间互动"),

        Logined_Collapse("", "R.string.live_chat_my_voice"),

        Logined_Expanded("", ""),

        Logined_Emoji_Keyboard_Expanded("", ""),

        Logined_Emoji_Keyboard_Collapse("", "R.string.live_chat_my_voice"),

        Logined_Mute("", "R.string.live_chat_mute_msg"),

        Logined_NOT_Mute("", "R.string.live_chat_my_voice"),

        ShowBottomGuide("", "R.string.live_chat_enroll_now"),

        HideBottomGuide("", "");

        /**
         * Read through getName, but every constant passes an empty value.
         */
        private String name;
        private String description;

        State(String name, String description)
        {
            this.name = name;
            this.description = description;
        }

        public String getName()
        {
            return name;
        }

        public String getContent()
        {
            return description;
        }
    }

    /**
     * Holds every view of the bar and acts as the single click listener for all of them; onClick
     * tells the views apart by reference.
     */
    private class ViewHolder implements View.OnClickListener
    {
        // 输入框上边线
        View topDivider;

        // 登录或者注册的按钮 R.id.inputbar_login_or_register
        TextView loginButton;

        // 笔的Icon R.id.inputbar_icon_pencil
        ImageView pencilIcon;

        // 竖线 R.id.inputbar_divider_01
        View divider01;

        // 文字输入框 R.id.inputbar_edittext
        EditText editText;

        // 竖线 R.id.inputbar_divider
        ImageView divider;

        // 分享按钮 R.id.inputbar_share
        ImageView shareButton;

        // 公告 “喇叭” Icon
        ImageView announcementIcon;

        // 公告 Layout
        View announcementLayout;

        // 有新公告通知
        ImageView announcementNotification;

        // 发送按钮
        SendingButton sendButton;

        // 点击此View，弹出登录界面
        View maskView;

        // 输入面板
        LinearLayout contentLayout;

        /**
         * Shown in place of contentLayout in the guide state; it holds the tip plus the enroll and
         * share buttons.
         */
        RelativeLayout guideLayout;

        TextView guideTip;

        TextView enrollButton;

        TextView shareGuideButton;

        /**
         * Shown in place of the soft keyboard; its visibility is what isKeyboardShowing and
         * toggleEmojiKeyboard test.
         */
        EmoticonPickerView emoticonPicker;

        ImageView emojiIcon;

        /**
         * Every state starts from hideAllViews, so each apply method only turns on what it needs.
         * Apply methods may call this again, as applyLoginedExpanded does, which hides the views
         * once more before the outer method goes on.
         */
        public void applyState(State state)
        {
            hideAllViews();

            switch (state)
            {
                case NotLogin:
                    applyNotLogin(state);
                    break;

                case Logined_Collapse:
                    applyLoginedCollapse(state);
                    break;

                case Logined_Expanded:
                    applyLoginedExpanded(state);
                    break;

                case ShowBottomGuide:
                    applyBottomGuide(state);
                    break;

                case HideBottomGuide:
                    applyHideBottomGuide(state);
                    break;

                // After hideAllViews this only hides the soft input; the editor and picker
                // reappear when restoreTextInputRunnable runs 500 ms later.
                case Logined_Emoji_Keyboard_Expanded:
                    showEmojiKeyboard();
                    break;

                case Logined_Emoji_Keyboard_Collapse:
                    hideEmojiKeyboard();
                    break;

                case Logined_Mute:
                    applyMute(state);
                    break;

                case Logined_NOT_Mute:
                    applyNotMute(state);
                    break;

                default:
                    break;
            }
        }

        /**
         * contentLayout, emojiIcon, emoticonPicker and divider01 are left as they are, so apply
         * methods that depend on them set them explicitly.
         */
        public void hideAllViews()
        {
            guideLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            pencilIcon.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            announcementLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }

        /**
         * Starts by applying the emoji collapse, which hides the picker, moves the editor text
         * into draftText, clears the editor and calls the proxy's hideInputPanel. It then turns
         * the editor into a focused field of up to 3 lines, puts the draft back, and schedules the
         * soft keyboard.
         */
        private void applyLoginedExpanded(State state)
        {
            NTLog.log("ChatRoomInputPanel", "handleLoginedExpanded");
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Because of this nested call, any editor text goes through draftText and is written
            // back a few lines below.
            applyState(State.Logined_Emoji_Keyboard_Collapse);

            shareButton.setVisibility(View.GONE);
            announcementLayout.setVisibility(View.GONE);
            pencilIcon.setVisibility(View.GONE);

            editText.setEnabled(true);
            editText.setSingleLine(false);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setMaxLines(3);
            editText.setVisibility(View.VISIBLE);
            editText.setHint(R.string.live_chat_my_voice);
            editText.setCursorVisible(true);

            // cursorPosition must lie within draftText, because setSelection rejects offsets past
            // the end of the text; restoreDraft clamps it before the editor is touched.
            if (!TextUtils.isEmpty(draftText))
            {
                editText.setText(draftText);
                // 恢复光标的位置
                viewHolder.editText.setSelection(cursorPosition);

            }

            divider.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(ResourcesUtils.getString(R.string.live_chat_send));
            sendButton.setOnClickListener(this);

            // Posting defers the input method request until after the visibility and focus changes
            // above; hideSoftInput removes this callback, so collapsing within 50 ms cancels the
            // request.
            handler.postDelayed(showKeyboardRunnable, 50);
        }

        /**
         * Collapsed mode moves the editor text into draftText and clears the editor, so the text
         * is shown only through the hint. For example, typing "hello" and collapsing leaves an
         * empty field whose hint is the draft format filled with "hello".
         */
        private void applyLoginedCollapse(State state)
        {
            NTLog.log("ChatRoomInputPanel", "handleLoginedCollapse");
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            pencilIcon.setVisibility(View.VISIBLE);
            emojiIcon.setVisibility(View.VISIBLE);

            editText.setEnabled(true);
            divider.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            if (announcementEnabled)
            {
                announcementLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                announcementLayout.setVisibility(View.GONE);
            }

            if (shareEnabled)
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }

            editText.setSingleLine(true);
            editText.setHorizontalScrollBarEnabled(false);

            // 保存草稿
            draftText = editText.getEditableText().toString();
            // cursorPosition is not updated here, so it keeps the offset from the last save or
            // restore.
            editText.getEditableText().clear();
            editText.setCursorVisible(false);

            // An empty draft shows the pencil and the text named by the state's description; a
            // non-empty draft shows only the formatted draft hint.
            if (TextUtils.isEmpty(draftText))
            {
                pencilIcon.setVisibility(View.VISIBLE);
                editText.setHint(StringResourceUtil.getStringByName(state.getContent()));
            }
            else
            {
                editText.setHint(ResourcesUtils.getFormattedString(R.string.live_chat_draft_format, new Object[]{draftText}));
            }

            // 隐藏键盘
            if (softInputShown)
            {
                // The keyboard is hidden from a posted task, while clearFocus below runs right
                // away, so focus is already gone when the input method is told to hide.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideSoftInput(viewHolder.editText);
                    }
                }, 0);
            }
            editText.clearFocus();
        }

        /**
         * The editor is disabled and the mask view lies over it, so a tap reaches onClick on the
         * mask and opens the login page. A non-empty configured text replaces the state's own
         * hint.
         */
        private void applyNotLogin(State state)
        {
            divider01.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            emojiIcon.setVisibility(View.GONE);

            editText.clearFocus();
            editText.setVisibility(View.VISIBLE);
            final String inputNotLoginText = LiveInstance.getInstance().getConfig().getInputPanelNotLoginText();
            if(!TextUtils.isEmpty(inputNotLoginText)) {
                editText.setHint(inputNotLoginText);
            }else{
                editText.setHint(StringResourceUtil.getStringByName(state.getContent()));
            }
            editText.setSingleLine(true);
            editText.setEnabled(false);
            // The mask, the login button and the pencil all lead to openLoginPage in onClick, and
            // only while the user is not logged in.
            maskView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            if (announcementEnabled)
            {
                announcementLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                announcementLayout.setVisibility(View.GONE);
            }

            if (shareEnabled)
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }

        }
        /**
         * Only swaps which row is visible; the content row's children keep whatever visibility
         * hideAllViews left.
         */
        private void applyBottomGuide(State state) {
            guideLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            guideTip.setText(StringResourceUtil.getStringByName(state.getContent()));

        }
        /**
         * Works like the collapsed state, but it sets the hint from the resource directly and
         * leaves cursor visibility unchanged.
         */
        private void applyHideBottomGuide(State state) {
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            pencilIcon.setVisibility(View.VISIBLE);
            editText.setEnabled(true);
            divider.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            if (announcementEnabled)
            {
                announcementLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                announcementLayout.setVisibility(View.GONE);
            }

            if (shareEnabled)
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }
            editText.setSingleLine(true);
            editText.setHorizontalScrollBarEnabled(false);

            // 保存草稿
            draftText = editText.getEditableText().toString();
            editText.getEditableText().clear();

            if (TextUtils.isEmpty(draftText))
            {
                pencilIcon.setVisibility(View.VISIBLE);
                editText.setHint(R.string.live_chat_my_voice);
            }
            else
            {
                editText.setHint(ResourcesUtils.getFormattedString(R.string.live_chat_draft_format, new Object[]{draftText}));
            }

            // 隐藏键盘
            if (softInputShown)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideSoftInput(viewHolder.editText);
                    }
                }, 0);
            }
            editText.clearFocus();
        }
        /**
         * Muting throws away any typed text: the editor and draftText are cleared and the cursor
         * reset, the editor and emoji icon are disabled, and any pending picker reveal is
         * cancelled so the picker cannot reappear over a muted bar.
         */
        private void applyMute(State state) {

            NTLog.log("ChatRoomInputPanel", "handleMuteState()");
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // Called directly rather than posted, so the soft keyboard is gone before the bar is
            // rebuilt.
            hideSoftInput(viewHolder.editText);
            if (announcementEnabled)
            {
                announcementLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                announcementLayout.setVisibility(View.GONE);
            }

            if (shareEnabled)
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }

            pencilIcon.setVisibility(View.VISIBLE);
            editText.setEnabled(false);
            divider.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            editText.setSingleLine(true);
            editText.setHorizontalScrollBarEnabled(false);

            // 保存草稿
            draftText = editText.getEditableText().toString();
            editText.getEditableText().clear();
            // Overwrites the draft captured just above, so a muted user's text is not carried into
            // the draft hint.
            draftText = "";
            cursorPosition = 0;
            editText.setCursorVisible(false);

            editText.setHint(StringResourceUtil.getStringByName(state.description));

            sendButton.setVisibility(View.GONE);

            // Cancels a reveal queued by showEmojiKeyboard that has not run yet.
            handler.removeCallbacks(restoreTextInputRunnable);
            if (emoticonPicker != null)
            {
                emojiIcon.setImageResource(R.drawable.selector_live_emoji_btn_bg);
                emojiIcon.setEnabled(false);
                emoticonPicker.setVisibility(View.GONE);
            }

        }
        /**
         * When no keyboard is open, this rebuilds the collapsed bar and drops any draft, as muting
         * does. When a keyboard is open, only the two enable calls at the end take effect, which
         * lets a user who is typing carry on.
         */
        private void applyNotMute(State state) {

            NTLog.log("ChatRoomInputPanel", "handleNotMuteState()");
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            if (!isKeyboardShowing())
            {
                if (shareEnabled)
                {
                    shareButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    shareButton.setVisibility(View.GONE);
                }

                if (announcementEnabled)
                {
                    announcementLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    announcementLayout.setVisibility(View.GONE);
                }

                pencilIcon.setVisibility(View.VISIBLE);
                editText.setEnabled(false);
                divider.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);

                editText.setSingleLine(true);
                editText.setHorizontalScrollBarEnabled(false);

                // 保存草稿
                draftText = editText.getEditableText().toString();
                editText.getEditableText().clear();
                draftText = "";
                cursorPosition = 0;
                editText.setCursorVisible(false);
                sendButton.setVisibility(View.GONE);
                editText.setHint(StringResourceUtil.getStringByName(state.description));
            }

            // Runs in both branches, so after unmuting the editor and emoji icon always accept
            // input again.
            editText.setEnabled(true);
            emojiIcon.setEnabled(true);
        }
        /**
         * Collapses from either keyboard mode. The editor text moves into the draft hint, the send
         * button is hidden, a pending picker reveal is cancelled, and the proxy is told to hide
         * the input panel. It neither hides the soft input nor clears focus.
         */
        private void hideEmojiKeyboard()
        {
            NTLog.log("ChatRoomInputPanel", "hideEmojiKeyboard()");
            guideLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            if (announcementEnabled)
            {
                announcementLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                announcementLayout.setVisibility(View.GONE);
            }

            if (shareEnabled)
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }
            editText.setEnabled(true);
            divider.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

            editText.setSingleLine(true);
            editText.setHorizontalScrollBarEnabled(false);

            // 保存草稿
            draftText = editText.getEditableText().toString();
            editText.getEditableText().clear();
            editText.setCursorVisible(false);

            if (TextUtils.isEmpty(draftText))
            {
                pencilIcon.setVisibility(View.VISIBLE);
                editText.setHint(R.string.live_chat_my_voice);
            }
            else
            {
                editText.setHint(ResourcesUtils.getFormattedString(R.string.live_chat_draft_format, new Object[]{draftText}));
            }

            sendButton.setVisibility(View.GONE);

            // Without this removal, a reveal queued less than 500 ms earlier would show the picker
            // again right after this collapse.
            handler.removeCallbacks(restoreTextInputRunnable);
            if (emoticonPicker != null)
            {
                emojiIcon.setImageResource(R.drawable.selector_live_emoji_btn_bg);
                emoticonPicker.setVisibility(View.GONE);
            }
            // Called on every emoji collapse, including the nested one inside
            // applyLoginedExpanded.
            container.proxy.hideInputPanel();
        }
        /**
         * Hides the soft keyboard first, then queues the picker reveal 500 ms later, and asks the
         * proxy to refresh the message list for the changed input area.
         */
        private void showEmojiKeyboard()
        {
            if (viewHolder.editText != null)
            {
                hideSoftInput(viewHolder.editText);
                // The reveal checks that the picker is still GONE, so a collapse or mute that
                // hides the picker in between, or a second post, does nothing extra.
                handler.postDelayed(restoreTextInputRunnable, 500);
                container.proxy.refreshMsgListPanel();
            }
        }
        /**
         * Handles taps on the emoji icon in three cases. If muted, it shows the mute toast and
         * state. If the picker is hidden, it opens the emoji keyboard. If the picker is showing,
         * it applies Logined_Expanded, which hides the picker through the nested collapse and
         * brings up the soft keyboard. A null picker does nothing.
         */
        private void toggleEmojiKeyboard()
        {
            if (isMuted())
            {
                ToastUtil.show(R.string.live_chat_mute_msg);
                viewHolder.applyState(State.Logined_Mute);
            }
            // 点击表情图标
            else if (viewHolder.emoticonPicker != null && viewHolder.emoticonPicker.getVisibility() == View.GONE)
            {
                // 显示表情
                NTLog.log("ChatRoomInputPanel", "显示表情键盘");
                applyState(State.Logined_Emoji_Keyboard_Expanded);
            }
            // 点击表情键盘上的“键盘”图标
            else if (viewHolder.emoticonPicker != null && viewHolder.emoticonPicker.getVisibility() == View.VISIBLE)
            {
                // 显示键盘
                NTLog.log("ChatRoomInputPanel", "显示文字键盘");
                applyState(State.Logined_Expanded);
            }
        }
        // 隐藏所有键盘
        private void hideAllKeyboards()
        {
            // Acts only while a keyboard is showing: it saves the draft and cursor, rebuilds the
            // collapsed bar with the draft hint, then hides the soft input and the picker. Focus
            // is cleared in every case.
            NTLog.log("ChatRoomInputPanel", "hideAllKeyboard()");
            // 如果显示了文本键盘或者表情键盘
            if (isKeyboardShowing())
            {
                // 保存草稿
                if (!TextUtils.isEmpty(viewHolder.editText.getText().toString()))
                {
                    draftText = viewHolder.editText.getText().toString();
                    // The offset is read before setText, which replaces the text along with its
                    // selection.
                    cursorPosition = viewHolder.editText.getSelectionStart();
                    viewHolder.editText.setText(draftText);
                    NTLog.log("ChatRoomInputPanel", "mCurrentCursorPosition1=" + cursorPosition);
                }
                else
                {
                    draftText = "";
                    cursorPosition = 0;
                }

                guideLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (announcementEnabled)
                {
                    announcementLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    announcementLayout.setVisibility(View.GONE);
                }

                if (shareEnabled)
                {
                    shareButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    shareButton.setVisibility(View.GONE);
                }
                editText.setEnabled(true);
                divider.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);

                editText.setSingleLine(true);
                editText.setHorizontalScrollBarEnabled(false);

                // 保存草稿
                draftText = editText.getEditableText().toString();
                // The text saved just above is read once more into draftText and removed from the
                // editor, so it now lives only in the hint.
                editText.getEditableText().clear();

                if (TextUtils.isEmpty(draftText))
                {
                    pencilIcon.setVisibility(View.VISIBLE);
                    editText.setHint(R.string.live_chat_my_voice);
                }
                else
                {
                    editText.setHint(ResourcesUtils.getFormattedString(R.string.live_chat_draft_format, new Object[]{draftText}));
                }

                sendButton.setVisibility(View.GONE);

                // 隐藏文本键盘
                if (softInputShown)
                {
                    hideSoftInput(viewHolder.editText);
                }
                // 隐藏表情键盘
                if (viewHolder.emoticonPicker != null && viewHolder.emoticonPicker.getVisibility() == View.VISIBLE)
                {
                    // The queued reveal is removed along with the picker; otherwise it could bring
                    // the picker back, since it only runs while the picker is GONE.
                    handler.removeCallbacks(restoreTextInputRunnable);
                    emojiIcon.setImageResource(R.drawable.selector_live_emoji_btn_bg);
                    emoticonPicker.setVisibility(View.GONE);
                }
            }

            // Runs even when no keyboard was showing, so the editor never keeps focus after an
            // outside request to hide keyboards.
            viewHolder.editText.clearFocus();
        }

        /**
         * Logged-in taps on the pencil are handled by its touch listener; here the login, mask and
         * pencil views only open the login page for guests.
         */
        @Override
        public void onClick(View view) {
            if (view == loginButton || view == maskView || view == pencilIcon)
            {
                if (!isLoggedIn())
                {
                    NTLog.log("ChatRoomInputPanel", "启动登录页面");
                    openLoginPage();
                }

            }
            else if (view == shareButton)
            {
                NTLog.log("ChatRoomInputPanel", "启动分享页面");
                openSharePage();
            }
            else if (view == sendButton)
            {
                NTLog.log("ChatRoomInputPanel", "发送消息");
                // 点击发送按钮
                onSendClicked();
            }
            else if (view == enrollButton)
            {
                openEnrollPage();
            }
            else if (view == shareGuideButton)
            {
                openSharePage();
            }
            else if (view == emojiIcon)
            {
                NTLog.log("ChatRoomInputPanel", "切换表情键盘");
                
                // Rapid repeat taps are dropped. For other taps, the cursor and draft are synced
                // before toggling, so text typed in the editor survives the state rebuild.
                if (DoubleClickAvoidUtil.isDoubleClick())
                {
                    return;
                }
                
                // 保存光标位置
                saveCursorPosition();
                // 恢复当前草稿
                restoreDraft();
                toggleEmojiKeyboard();
            }
            else if (view == announcementLayout)
            {
                // 点击展示公告
                onAnnouncementClicked();

            }

        }

    }

    /**
     * Called just before restoreDraft, which compares the new offset with the draft length.
     */
    private void saveCursorPosition()
    {
        // 保存当前光标位置
        cursorPosition = viewHolder.editText.getSelectionStart();
    }

    /**
     * Handles three cases. If the editor holds text, that text becomes the draft and the cursor is
     * clamped to its length. If the editor is empty while a keyboard is open, the draft is cleared
     * because the user deleted everything. If the editor is empty with no keyboard open, a saved
     * draft is put back at the saved offset.
     */
    private void restoreDraft()
    {
        if (!TextUtils.isEmpty(viewHolder.editText.getText().toString()))
        {
            draftText = viewHolder.editText.getText().toString();

            // For example, a saved offset of 5 with the editor holding "hel" (3 chars) gives a
            // cursor of 3, while "hello world" (11 chars) keeps the editor's current selection
            // start.
            if (draftText.length() >= cursorPosition)
            { // 草稿的长度不小于之前的光标位置，则取当前光标位置
                cursorPosition = viewHolder.editText.getSelectionStart();
            }
            else
            { // 草稿比之前的光标位置短，以草稿末尾为准
                cursorPosition = draftText.length();
            }

            viewHolder.editText.setText(draftText);
            // 恢复光标的位置
            viewHolder.editText.setSelection(cursorPosition);
        }
        // 键盘已弹起而聊天框里没有内容时，清空草稿
        else if (isKeyboardShowing() && TextUtils.isEmpty(viewHolder.editText.getText().toString()))
        {
            // This keeps a text the user fully deleted from returning as a draft when the bar
            // collapses.
            draftText = "";
        }
        // 切换键盘后，恢复草稿
        else if (!TextUtils.isEmpty(draftText))
        {
            // This branch runs when the editor was cleared by a collapse, which is how returning
            // to the editor brings back the earlier text.
            viewHolder.editText.setText(draftText);
            // 恢复光标的位置
            viewHolder.editText.setSelection(cursorPosition);
        }
    }

    // 草稿的内容(非空)，发送
    private void sendDraftMessage()
    {
        // Sends the editor's text as typed, without trimming; onSendClicked has already rejected
        // empty or whitespace-only input. draftText still holds it until onMessageSent clears it
        // on success.
        draftText = viewHolder.editText.getText().toString();
        IMMessage message = createTextMessage(draftText);
        container.proxy.sendChatMessage(message);
    }

    /**
     * With false nothing is cleared, so a failed send keeps both the editor text and the draft.
     */
    private void clearInput(boolean isSendSucceed)
    {
        if (isSendSucceed)
        {
            viewHolder.editText.setText("");
            draftText = "";
            cursorPosition = 0;
        }
    }

    // 隐藏键盘
    private void hideSoftInput(EditText editText)
    {
        // The flag is cleared and the pending show cancelled before the input method call, so a
        // queued showKeyboardRunnable cannot reopen the keyboard right after this hide.
        if (null != editText)
        {
            softInputShown = false;

            handler.removeCallbacks(showKeyboardRunnable);

            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token ties the request to the window that holds the editor; flag 0
            // requests a plain hide.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }
    }

    /**
     * Posted 50 ms after the bar expands; the null checks cover a run after the holder's views are
     * gone.
     */
    private Runnable showKeyboardRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (viewHolder != null && viewHolder.editText != null)
            {
                showSoftInput(viewHolder.editText);
            }
        }
    };

    // 显示键盘
    private void showSoftInput(EditText editText)
    {
        // Focus is always requested, but the input method is asked to show only when the flag is
        // false, so repeated calls do not stack requests. The emoji icon always returns to its
        // emoji drawable here.
        NTLog.log("ChatRoomInputPanel", "#####20 mCurrentCursorPosition=" + cursorPosition);

        if (null != editText)
        {
            editText.requestFocus();
            // 弹出输入法
            if (!softInputShown)
            {
                // The cursor is placed before the keyboard opens, using the offset saved by
                // restoreDraft or hideAllKeyboards.
                editText.setSelection(cursorPosition);
                InputMethodManager imm = (InputMethodManager) container.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                softInputShown = true;
            }

            // The message list is refreshed after each show, so it can adjust to the smaller space
            // left by the keyboard.
            viewHolder.emojiIcon.setImageResource(R.drawable.selector_live_emoji_btn_bg);
            container.proxy.refreshMsgListPanel();
        }
    }

    /**
     * Shows the multi-line editor with a send button and restores the draft, but does not request
     * the soft keyboard. It then shows the picker and switches the icon to the keyboard drawable,
     * so the next emoji tap means "back to text" in toggleEmojiKeyboard.
     */
    private Runnable restoreTextInputRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Skips everything once the picker is already visible, which makes a duplicate or late
            // post harmless.
            if (viewHolder.emoticonPicker != null && viewHolder.emoticonPicker.getVisibility() == View.GONE)
            {
                viewHolder.guideLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setVisibility(View.GONE);
                viewHolder.announcementLayout.setVisibility(View.GONE);
                viewHolder.pencilIcon.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.sendButton.setVisibility(View.VISIBLE);
                viewHolder.sendButton.setText(ResourcesUtils.getString(R.string.live_chat_send));
                viewHolder.sendButton.setOnClickListener(viewHolder);
                viewHolder.editText.setEnabled(true);
                viewHolder.editText.setSingleLine(false);
                viewHolder.editText.setFocusable(true);
                viewHolder.editText.requestFocus();
                viewHolder.editText.setMaxLines(3);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(ResourcesUtils.getString(R.string.live_chat_my_voice));
                viewHolder.editText.setCursorVisible(true);
                if (!TextUtils.isEmpty(draftText))
                {
                    viewHolder.editText.setText(draftText);
                    // 恢复光标的位置
                    viewHolder.editText.setSelection(cursorPosition);
                }

                viewHolder.editText.requestFocus();
                viewHolder.emojiIcon.setImageResource(R.drawable.selector_live_keyboard_btn_bg);
                viewHolder.emoticonPicker.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Binds the views, installs the picker listener and skin colors, sets up the login button from
     * config, wires click, text and touch listeners, and then hides everything until a state is
     * applied.
     */
    private void initViews()
    {
        viewHolder = new ViewHolder();

        viewHolder.topDivider = rootView.findViewById(R.id.inputbar_top_divider);
        viewHolder.loginButton = (TextView) rootView.findViewById(R.id.inputbar_login_or_register);
        viewHolder.pencilIcon = (ImageView) rootView.findViewById(R.id.inputbar_icon_pencil);
        viewHolder.divider01 = rootView.findViewById(R.id.inputbar_divider_01);
        viewHolder.editText = (EditText) rootView.findViewById(R.id.inputbar_edittext);
        viewHolder.divider = (ImageView) rootView.findViewById(R.id.inputbar_divider);
        viewHolder.shareButton = (ImageView) rootView.findViewById(R.id.inputbar_share);
        viewHolder.announcementLayout = rootView.findViewById(R.id.inputbar_announcement_layout);
        viewHolder.announcementIcon = (ImageView) rootView.findViewById(R.id.inputbar_announcement);
        viewHolder.announcementNotification = (ImageView) rootView.findViewById(R.id.inputbar_announcement_notification);
        viewHolder.sendButton = (SendingButton) rootView.findViewById(R.id.inputbar_send);
        viewHolder.maskView = rootView.findViewById(R.id.message_mask_edittext);
        viewHolder.contentLayout = (LinearLayout) rootView.findViewById(R.id.inputbar_content_layout);
        viewHolder.guideLayout = (RelativeLayout) rootView.findViewById(R.id.inputbar_guide_layout);
        viewHolder.guideTip = (TextView) rootView.findViewById(R.id.inputbar_guide_tip);
        viewHolder.enrollButton = (TextView) rootView.findViewById(R.id.inputbar_guide_enroll);
        viewHolder.shareGuideButton = (TextView) rootView.findViewById(R.id.inputbar_guide_share);
        viewHolder.emoticonPicker = (EmoticonPickerView) rootView.findViewById(R.id.inputbar_emoticon_picker_view);
        // Picker keys are written straight into the editor, and MyTextWatch then turns the
        // inserted key into an emoticon.
        viewHolder.emoticonPicker.show(new IEmoticonSelectedListener()
        {

            @Override
            public void onEmojiSelected(String key)
            {
                NTLog.log("ChatRoomInputPanel", "Key=" + key);
                Editable mEditable = viewHolder.editText.getText();
                // The delete key is sent as a DEL key event, so it removes the character or
                // emoticon before the cursor the same way the hardware key does.
                if (key.equals("/DEL"))
                {
                    viewHolder.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                else
                {
                    // Negative selection offsets are clamped to 0 before replacing.
                    int start = viewHolder.editText.getSelectionStart();
                    int end = viewHolder.editText.getSelectionEnd();
                    start = (start < 0 ? 0 : start);
                    end = (end < 0 ? 0 : end);
                    // Replaces the selected range with the key. For example, selecting 2 to 4 in
                    // "abcdef" gives "ab" + key + "ef"; an empty selection simply inserts at the
                    // cursor.
                    mEditable.replace(start, end, key);
                }
            }

            // Left empty, so stickers chosen in the picker add nothing to the editor.
            @Override
            public void onStickerSelected(String categoryName, String categoryEmotion)
            {
            }
        });
        viewHolder.emojiIcon = (ImageView) rootView.findViewById(R.id.inputbar_icon_emoji);
        viewHolder.emojiIcon.setOnClickListener(viewHolder);

        // Colors and drawables come from the skin manager by name, so they follow the current skin
        // instead of fixed resources.
        viewHolder.topDivider.setBackgroundColor(SkinManager.getInstance().getColor2("color_live_chat_input_panel_divider_line"));
        viewHolder.divider.setBackgroundColor(SkinManager.getInstance().getColor2("color_live_chat_input_panel_divider_line"));
        viewHolder.editText.setHintTextColor(SkinManager.getInstance().getColor2("color_live_chat_input_panel_hint"));
        viewHolder.pencilIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("ico_write"));
        viewHolder.shareButton.setImageDrawable(SkinManager.getInstance().getDrawable2("ico_live_share_input_panel"));
        viewHolder.announcementIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("live_ico_announcement"));
        viewHolder.loginButton.setOnClickListener(viewHolder);
        // Config can hide the login button entirely; otherwise its label is the configured text,
        // or the default sign-in string when that text is empty.
        final String goLoginBtnText = LiveInstance.getInstance().getConfig().getGoLoginBtnText();
        if(LiveInstance.getInstance().getConfig().needHideGoLoginBtn()) {
            viewHolder.loginButton.setVisibility(View.GONE);
        }else{
            viewHolder.loginButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(goLoginBtnText))
            {
                viewHolder.loginButton.setText(ResourcesUtils.getString(R.string.live_chat_sign_in));
            }
            else
            {
                viewHolder.loginButton.setText(goLoginBtnText);
            }
        }
        viewHolder.loginButton.setTextColor(SkinManager.getInstance().getColor2("color_app_main_color"));
        viewHolder.enrollButton.setOnClickListener(viewHolder);
        viewHolder.shareGuideButton.setOnClickListener(viewHolder);
        viewHolder.pencilIcon.setOnClickListener(viewHolder);
        viewHolder.shareButton.setOnClickListener(viewHolder);
        viewHolder.announcementLayout.setOnClickListener(viewHolder);
        viewHolder.sendButton.setOnClickListener(viewHolder);
        viewHolder.maskView.setOnClickListener(viewHolder);
        // The input type allows multiple lines, while each state switches between single-line and
        // up to 3 lines.
        viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        viewHolder.editText.addTextChangedListener(new MyTextWatch());

        // Acts only on the first ACTION_DOWN while no soft keyboard is requested. When not muted,
        // it logs the tap, syncs the draft and expands the bar; returning false then lets the
        // editor place its cursor as usual.
        viewHolder.editText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !softInputShown)
                {
                    // 如果没有禁言，则允许弹起键盘
                    if (!isMuted())
                    {
                        logInputClick();

                        // 当弹起文本键盘的时候，保存当前光标位置、草稿内容
                        saveCursorPosition();
                        // 恢复草稿
                        restoreDraft();
                        showLoginedExpanded();
                    }
                    // 如果被禁言，则不弹起键盘
                    else
                    {
                        ToastUtil.show(R.string.live_chat_mute_msg);
                        viewHolder.applyState(State.Logined_Mute);
                        // Returning true consumes the touch, so a muted user's tap neither focuses
                        // the editor nor opens a keyboard.
                        return true;
                    }
                }

                // All other touches, including those while the keyboard is already up, fall
                // through to normal editing.
                return false;
            }
        });
        // The pencil behaves exactly like a touch on the editor, expanding the bar for logged-in,
        // unmuted users.
        viewHolder.pencilIcon.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !softInputShown)
                {
                    // 如果没有禁言，则允许弹起键盘
                    if (!isMuted())
                    {
                        logInputClick();

                        // 当弹起文本键盘的时候，保存当前光标位置、草稿内容
                        saveCursorPosition();
                        // 恢复草稿
                        restoreDraft();
                        showLoginedExpanded();
                    }
                    // 如果被禁言，则不弹起键盘
                    else
                    {
                        ToastUtil.show(R.string.live_chat_mute_msg);
                        viewHolder.applyState(State.Logined_Mute);
                        return true;
                    }
                }

                return false;
            }
        });

        viewHolder.hideAllViews();
    }

    // 发送按钮被点击
    private void onSendClicked()
    {
        // Logged before the checks, so every tap counts, including muted and empty ones.
        logSendClick();

        if (viewHolder != null && viewHolder.editText != null)
        {
            // Mute is checked here too, because a mute that arrives while the keyboard is open
            // leaves the send button visible.
            if (muted)
            { // 被禁言
                ToastUtil.show(R.string.live_chat_mute_msg);
                viewHolder.applyState(State.Logined_Mute);
                return;
            }
            String text = viewHolder.editText.getEditableText().toString();
            // Text that is empty or only whitespace is rejected, so a message made only of spaces
            // is never sent.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(Util.removeWhitespace(text)))
            {
                ToastUtil.show(R.string.live_chat_content_needed_toast);
                return;
            }

            // 发送消息
            viewHolder.sendButton.startSending();

            // The button stays in sending mode until onMessageSent stops it.
            sendDraftMessage();
        }

    }

    /**
     * The new-announcement badge is cleared before the announcement is shown. If the proxy is not
     * a LiveModuleProxy, only the badge is cleared.
     */
    private void onAnnouncementClicked()
    {
        setAnnouncementNotification(false);
        if (container.proxy instanceof LiveModuleProxy)
        {
            ((LiveModuleProxy) container.proxy).showAnnouncement();
        }
    }

    /**
     * Stores the changed range from onTextChanged for use in afterTextChanged, so emoticon
     * replacement scans only the inserted span. It then cuts the text to 120 characters.
     */
    private class MyTextWatch implements TextWatcher
    {

        /**
         * Start and length of the last inserted span; afterTextChanged reads them immediately
         * afterwards.
         */
        private int changeStart;
        private int changeCount;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Runs before the length check, so the limit is measured on the text after emoticon
            // replacement.
            MoonUtil.replaceEmoticons(container.activity, editable, changeStart, changeCount);

            String text = editable.toString();
            if (!TextUtils.isEmpty(text))
            {
                int textLength = text.length();
                // For example, pasting 10 characters into 115 gives 125; characters 120 to 125 are
                // deleted and the toast is shown. The delete starts this watcher again, but at 120
                // characters it stops.
                if (textLength > 120)
                {
                    showWordsLimitToast();
                    editable.delete(120, textLength);
                }
            }
        }
    }

    /**
     * The first overflow shows the toast at once; later ones show it only when more than 2000 ms
     * have passed since the last shown toast. For example, overflows at t=0, 1500 and 2100 show
     * toasts at 0 and 2100, and 2100 becomes the new base. limitToastShown is never reset.
     */
    private void showWordsLimitToast()
    {
        if (!limitToastShown)
        {
            firstLimitToastTime = System.currentTimeMillis();
            limitToastShown = true;
            ToastUtil.show(R.string.live_chat_words_limit_toast);
        }
        else
        {
            // Each suppressed call still updates this stamp, but the base in firstLimitToastTime
            // moves only when a toast is shown.
            lastLimitToastTime = System.currentTimeMillis();
            // 同一Toast每2秒展示一次
            if (lastLimitToastTime - firstLimitToastTime > 2000)
            {
                ToastUtil.show(R.string.live_chat_words_limit_toast);
                firstLimitToastTime = lastLimitToastTime;
            }
        }
    }

    /**
     * When the proxy is not a LiveModuleProxy the user counts as logged out, though openLoginPage
     * then does nothing.
     */
    private boolean isLoggedIn()
    {
        return (container.proxy instanceof LiveModuleProxy) ? ((LiveModuleProxy) container.proxy).isUserLoggedIn() : false;
    }

    /**
     * This method, openSharePage and openLoginPage all do nothing unless the proxy is a
     * LiveModuleProxy.
     */
    private void openEnrollPage()
    {
        if (container.proxy instanceof LiveModuleProxy)
        {
            ((LiveModuleProxy) container.proxy).startEnroll();
        }
    }

    private void openSharePage()
    {
        if (container.proxy instanceof LiveModuleProxy)
        {
            ((LiveModuleProxy) container.proxy).startShare();
        }
    }

    private void openLoginPage()
    {
        if (container.proxy instanceof LiveModuleProxy)
        {
            ((LiveModuleProxy) container.proxy).launchLogin();
        }
    }

    /**
     * Called from the editor and pencil touch listeners just before the bar expands, tagged with
     * the room id.
     */
    private void logInputClick()
    {
        // 点击聊天输入栏中的输入框
        LiveStatistics.getInstance().trackEvent(1809, roomId);
    }

    /**
     * Called at the start of onSendClicked, before the mute and empty-text checks.
     */
    private void logSendClick()
    {
        // 点击聊天输入栏中的发送按钮
        LiveStatistics.getInstance().trackEvent(1810, roomId);
    }
}
