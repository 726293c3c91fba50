/*
 * Base view holder that lays out one chat message row: a name/time bar, a left or right avatar,
 * and a bubble body whose inner content comes from a subclass layout. inflateViews looks up the
 * shared views, inflates the subclass content layout into contentContainer, then calls
 * initContentViews. Each bindData stores the message, hides everything, re-shows avatar, name,
 * time, content and bubble for the side the message belongs on, and ends with bindContent. The
 * side comes from isIncoming and isFromSelf, and hooks such as isCenterAligned, isAvatarVisible
 * and isBodyVisible let subclasses change the layout. Sender roles come from the adapter's speaker
 * account and the message's remote extension.
 */
package com.netease.edu.study.live.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.ui.adapter.MessageAdapter;
import com.netease.edu.study.live.ui.adapter.TViewHolder;
import com.netease.edu.study.live.util.Util;
import com.netease.framework.util.DensityUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.skinswitch.SkinManager;

import java.util.Map;

/**
 * 消息项ViewHolder基类。提供加载消息项、头像、显示/隐藏时间栏等功能。
 *
 */
public abstract class MsgViewHolderBase extends TViewHolder {
    //最大宽度：屏幕宽度的一半减去35dp
    private static final int speakerNameMaxWidth  = DensityUtils.getScreenWidth()/2-DensityUtils.dpToPx(35);

    /**
     * The message of the current bind, replaced on every bindData. All the side and role checks
     * below read it and treat null as not from self, not incoming, and neither speaker nor admin.
     */
    protected IMMessage message;

    // 基础View
    protected View nameTimeLayout;
    protected HeadImageView leftAvatar;
    protected TextView leftNameText;
    protected TextView leftTimeText;
    protected HeadImageView rightAvatar;
    protected TextView rightNameText;
    protected TextView rightTimeText;
    protected FrameLayout contentContainer;

    protected View.OnLongClickListener longClickListener;
    /**
     * Built once per holder from the live config. The speaker prefix ends with a space and the
     * administrator prefix does not, so only the speaker tag is separated from the nickname that
     * follows it.
     */
    private final String speakerPrefix = "["+LiveInstance.getInstance().getConfig().getSpeakerTitle()+"] ";
    private final String administratorPrefix = "["+LiveInstance.getInstance().getConfig().getAdministratorTitle()+"]";

    //根据消息发送方重新设置Gravity
    protected final void setViewGravity(View view, int gravity) {
        // The cast requires the view's parent to be a FrameLayout. The gravity is written into the
        // params object the view already holds.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
    }

    /**
     * Sets every shared view to GONE so a reused holder starts from a blank row; bindData calls
     * this first and then shows only what the current message needs.
     */
    public void hideAllViews(){
        nameTimeLayout.setVisibility(View.GONE);
        leftAvatar.setVisibility(View.GONE);
        leftNameText.setVisibility(View.GONE);
        leftTimeText.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        rightNameText.setVisibility(View.GONE);
        rightTimeText.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Unchecked generic cast: the caller's target type is taken as given, so a wrong type fails
     * with ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findView(int resId) {
        return (T) view.findViewById(resId);
    }

    protected boolean isFromSelf() {
        // Compares the sender account with the logged-in account; TextUtils.equals also returns
        // true when both are null.
        return message==null ? false : TextUtils.equals(message.getFromAccount(), LiveInstance.getInstance().getAccount());
    }

    /**
     * 是否隐藏时间栏
     */
    public boolean isTimeHidden() {
        // Returning true makes updateTime hide both time labels.
        return false;
    }

    protected boolean isFromSpeaker(){
        if (message==null || getMessageAdapter()==null) {
            return false;
        }
        String fromAccount = message.getFromAccount();
        // The speaker is identified only by an account match. updateName checks the speaker before
        // the administrator role, so a sender matching both gets the speaker prefix.
        if (getMessageAdapter().getSpeakerAccount().equals(fromAccount)) {
            return true;
        }
        return false;
    }

    protected boolean isFromAdministrator(){
        boolean result =false;
        if (message!=null) {
            Map<String,Object> remoteExt = message.getRemoteExtension();
            // The admin role comes from the message's remote extension: the "type" entry must be
            // equal, by equals, to MemberType.ADMIN's value.
            if (remoteExt!=null && remoteExt.containsKey("type") && remoteExt.get("type").equals(MemberType.ADMIN.getValue())) {
                result =true;
            }
        }
        return result;
    }

    protected boolean isIncoming() {
        // A message is incoming only if it is non-null, its sender is not the logged-in account,
        // and its SDK direction is In; anything else is laid out as outgoing on the right.
        return message!=null && !isFromSelf() && message.getDirect() == MsgDirectionEnum.In;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_message_item;
    }

    @Override
    protected void inflateViews() {
        nameTimeLayout = findView(R.id.message_item_name_time_layout);
        leftAvatar = (HeadImageView)findView(R.id.message_item_portrait_left);
        leftNameText = (TextView)findView(R.id.message_item_name_left);
        // speakerNameMaxWidth is half the screen width minus 35dp, computed once at class load.
        // For example, a 1080px screen at density 3 gives 540 - 105 = 435px.
        leftNameText.setMaxWidth(speakerNameMaxWidth);
        leftTimeText = (TextView)findView(R.id.message_item_time_left);
        // Name and time colors are read from the current skin at inflate time and are not reset in
        // bindData.
        leftNameText.setTextColor(SkinManager.getInstance().getColor2("color_live_chat_message_nickname"));
        leftTimeText.setTextColor(SkinManager.getInstance().getColor2("color_live_chat_message_nickname"));
        rightAvatar = (HeadImageView)findView(R.id.message_item_portrait_right);
        rightNameText = (TextView)findView(R.id.message_item_name_right);
        rightNameText.setMaxWidth(speakerNameMaxWidth);
        rightTimeText = (TextView)findView(R.id.message_item_time_right);
        rightNameText.setTextColor(SkinManager.getInstance().getColor2("color_live_chat_message_nickname"));
        rightTimeText.setTextColor(SkinManager.getInstance().getColor2("color_live_chat_message_nickname"));
        contentContainer = (FrameLayout)findView(R.id.message_item_content);

        // 内容栏
        View.inflate(view.getContext(), getContentLayoutId(), contentContainer);
        // Runs after View.inflate has attached the subclass layout to contentContainer, so
        // subclass content views can be found here.
        this.initContentViews();
    }

    @Override
    protected void bindData(Object data) {
        // The cast expects an IMMessage.
        this.message = (IMMessage)data;
        // Order matters. Everything is hidden first, and updateTime runs after nameTimeLayout is
        // shown because it may hide the bar again for centered rows.
        hideAllViews();
        updateAvatar();
        nameTimeLayout.setVisibility(View.VISIBLE);
        updateName();
        updateTime();
        // 内容栏
        onPreBind();
        onPostBind();
        contentContainer.setVisibility(View.VISIBLE);
        // Bubble gravity and background are applied before bindContent, so any restyling a
        // subclass does inside bindContent takes effect last.
        updateBodyLayout();
        bindContent();
    }

    private void updateBodyLayout() {
        // When the bubble is hidden and the row is not centered, nothing is changed and the body
        // keeps its current gravity and background.
        if (isBodyVisible() || isCenterAligned()) {
            LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.message_item_body);
            // Centering takes priority over side and leaves the body's background unchanged.
            if (isCenterAligned()) {
                setViewGravity(bodyLayout, Gravity.CENTER);
            } else if (isIncoming()) {
                setViewGravity(bodyLayout, Gravity.LEFT);
                bodyLayout.setBackgroundResource(getLeftBackgroundRes());
            } else {
                setViewGravity(bodyLayout, Gravity.RIGHT);
                bodyLayout.setBackgroundResource(getRightBackgroundRes());
            }
        }
    }

    private void updateTime() {
        // The time is formatted as 24-hour HH:mm and placed on the side chosen by isFromSelf.
        if (isTimeHidden()) {
            leftTimeText.setVisibility(View.GONE);
            rightTimeText.setVisibility(View.GONE);
        } else {
            if (isFromSelf()) {
                leftTimeText.setVisibility(View.GONE);
                rightTimeText.setVisibility(View.VISIBLE);
                rightTimeText.setText(Util.formatTime(message.getTime(), "HH:mm"));
            } else {
                rightTimeText.setVisibility(View.GONE);
                leftTimeText.setVisibility(View.VISIBLE);
                leftTimeText.setText(Util.formatTime(message.getTime(), "HH:mm"));
            }
            // Centered rows hide the whole name/time bar after the time text is set, so neither
            // name nor time appears.
            if (isCenterAligned()) {
                nameTimeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    

    private void updateName() {
        // Only chat-room messages get a name; for other types both labels stay hidden from
        // hideAllViews.
        if(message!=null && message instanceof ChatRoomMessage){
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage)message;
            String senderNick = "";
            if(chatRoomMessage.getChatRoomMessageExtension()!=null){
                 senderNick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
            }
            String fromAccount = chatRoomMessage.getFromAccount();
            StringBuilder nameBuilder = new StringBuilder();
            // Incoming, not centered: an optional role prefix, then the sender nickname, falling
            // back to the account when the nickname is missing or empty. For example, speaker
            // title T and nick N give <font color="#3C4A55">[T] </font>N, which Html.fromHtml
            // renders with a colored prefix.
            if(isIncoming() && !isCenterAligned()){
                    if (isFromSpeaker()) {
                        nameBuilder.append("<font color=\"#3C4A55\">"+speakerPrefix+"</font>");
                    } else if (isFromAdministrator()) {
                        nameBuilder.append("<font color=\"#3C4A55\">"+administratorPrefix+"</font>");
                    }
                if(!TextUtils.isEmpty(senderNick)){
                    nameBuilder.append(senderNick);
                }else{
                    nameBuilder.append(fromAccount);
                }
                leftNameText.setVisibility(View.VISIBLE);
                leftNameText.setText(Html.fromHtml(nameBuilder.toString()));

            }else if(!isIncoming()&& !isCenterAligned()){
                if (isFromSpeaker()) {
                    nameBuilder.append("<font color=\"#3C4A55\">"+speakerPrefix+"</font>");
                }else if(isFromAdministrator()){
                    nameBuilder.append("<font color=\"#3C4A55\">"+administratorPrefix+"</font>");
                }
                if(getMessageAdapter()!=null){
                    nameBuilder.append(getMessageAdapter().getSelfNick());
                }
                rightNameText.setVisibility(View.VISIBLE);
                rightNameText.setText(getMessageAdapter()!=null?Html.fromHtml(nameBuilder.toString()):"");
            }else{
                rightNameText.setVisibility(View.GONE);
                leftNameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The avatar side follows isIncoming: left for incoming messages, right for all others.
     */
    private void updateAvatar() {
        HeadImageView villageView;
        if (isIncoming()) {
            villageView = leftAvatar;
        } else {
            villageView = rightAvatar;
        }
        if(isIncoming()){
            rightAvatar.setVisibility(View.GONE);
        }else{
            leftAvatar.setVisibility(View.GONE);
        }
        // The avatar is hidden when avatars are disabled or the row is centered.
        if (!isAvatarVisible()) {
            villageView.setVisibility(View.GONE);
        } else if (isCenterAligned()) {
            villageView.setVisibility(View.GONE);
        }  else {
            villageView.setVisibility(View.VISIBLE);
            if (message!=null) {
                String fromAvatarUrl = "";
                // Incoming chat-room messages use the sender avatar from the message extension,
                // and outgoing ones use the adapter's self avatar. In any other case an empty URL
                // is passed to loadAvatar.
                if(isIncoming() && message instanceof ChatRoomMessage && ((ChatRoomMessage) message).getChatRoomMessageExtension()!=null){
                    fromAvatarUrl = ((ChatRoomMessage) message).getChatRoomMessageExtension().getSenderAvatar();
                }else if(!isIncoming() && getMessageAdapter()!=null){
                    fromAvatarUrl = getMessageAdapter().getSelfAvatar();
                }
                if(message!=null){
                    // The size is the live_avatar_max_size dimension truncated to int pixels; the
                    // sender account is passed along with the URL.
                    villageView.loadAvatar(fromAvatarUrl,(int) NimUIKit.getContext().getResources().getDimension(R.dimen.live_avatar_max_size),message.getFromAccount());
                }
            }
        }
    }

    private void onPreBind() {
    }

    private void onPostBind() {
    }

    protected void onBindExtra() {
        // do nothing
    }

    /**
     * ****************  override for sub class ******************
     */

    /**
     * 子类覆盖，实现不同的消息项样式
     */
    protected abstract int getContentLayoutId();

    /**
     * 子类覆盖，初始化内容区域控件
     */

    protected abstract void initContentViews();

    /**
     * 子类覆盖，实现对内容区域的绑定
     */
    protected abstract void bindContent();

    /**
     * These are the bubble backgrounds that updateBodyLayout applies for incoming and outgoing
     * rows.
     */
    protected int getLeftBackgroundRes() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int getRightBackgroundRes() {
        return R.drawable.nim_message_item_right_selector;
    }

    /**
     * 设置消息显示样式：居中、靠左、靠右显示（默认）
     */
    protected boolean isCenterAligned() {
        // Centered rows get no avatar, no name/time bar, and a center-gravity body.
        return false;
    }

    /**
     * 是否显示头像（默认true）
     */
    protected boolean isAvatarVisible() {
        return true;
    }

    /**
     * 是否显示气泡背景（默认true）
     */
    protected boolean isBodyVisible() {
        return true;
    }

    /**
     * Casts the inherited adapter field, so an adapter of another type fails here. A null adapter
     * yields null, which the callers above check.
     */
    protected final MessageAdapter getMessageAdapter() {
        return (MessageAdapter)adapter;
    }

}
