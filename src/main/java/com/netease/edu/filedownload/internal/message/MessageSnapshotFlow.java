/*
 * Routes each status snapshot in this process to one replaceable receiver. The receiver sits in a
 * volatile field, so a receiver set on one thread is seen by dispatch on another.
 */
package com.netease.edu.filedownload.internal.message;

/**
 * 本进程中状态消息的去向：服务进程中交给 binder（再发给客户端），客户端进程中交给任务与监听者
 */
public class MessageSnapshotFlow {

    public interface MessageReceiver {

        void receive(MsgSnapshot msgSnapshot);
    }

    private static final MessageSnapshotFlow INSTANCE = new MessageSnapshotFlow();

    private volatile MessageReceiver receiver;

    public static MessageSnapshotFlow getInstance() {
        return INSTANCE;
    }

    public void setReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * 没有接收者时丢弃
     */
    public void dispatch(MsgSnapshot msgSnapshot) {
        // Reads the field once into a local, so a setReceiver(null) running between the null check
        // and the call cannot make the call hit null.
        MessageReceiver current = receiver;
        if (current != null) {
            current.receive(msgSnapshot);
        }
    }
}
