/*
 * Picks a row holder from the message type: text messages get the text holder, and every other
 * type gets the unknown holder.
 */
package com.netease.edu.study.live.ui.adapter.viewholder;

import com.netease.edu.study.live.ui.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天消息的 ViewHolder：文字消息用 MsgViewHolderText，其余显示为不支持的消息
 */
public class ChatRoomMsgViewHolderFactory {

    public static int getViewTypeCount() {
        // Two matches the two holder classes that getViewHolderByType can return.
        return 2;
    }

    public static Class<? extends TViewHolder> getViewHolderByType(IMMessage message) {
        return message.getMsgType() == MsgTypeEnum.text ? MsgViewHolderText.class : MsgViewHolderUnknown.class;
    }
}
