/*
 * List adapter for chat messages in a live room. A TAdapterDelegate picks each row's TViewHolder
 * class; the adapter numbers those classes as view types, recycles a row's view only when its
 * holder class matches, and otherwise creates the holder by reflection and attaches the click
 * listeners. It passes itself to each holder, so holders can read the speaker account and the
 * user's own nickname and avatar through the live module proxy.
 */
package com.netease.edu.study.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.edu.study.live.model.Member;
import com.netease.edu.study.live.nim.session.module.LiveModuleProxy;
import com.netease.framework.log.NTLog;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：每条消息用 delegate 指定的 ViewHolder 显示；自己的昵称、头像和主讲人帐号取自直播聊天区
 */
public class MessageAdapter extends BaseAdapter {

    private static final String TAG = "MessageAdapter";

    /**
     * Held by reference, not copied, so the caller's changes to this list show after
     * notifyDataSetChanged.
     */
    private final List<IMMessage> items;
    private final TAdapterDelegate delegate;
    private final LayoutInflater inflater;
    /**
     * Holder classes in first-seen order. A class's index here is its view type.
     */
    private final List<Class<? extends TViewHolder>> viewTypes = new ArrayList<Class<? extends TViewHolder>>();
    private LiveModuleProxy liveModuleProxy;
    private View.OnClickListener messageClickListener;
    private View.OnLongClickListener messageLongClickListener;

    public MessageAdapter(Context context, List<IMMessage> items, TAdapterDelegate delegate) {
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    public void setLiveModuleProxy(LiveModuleProxy liveModuleProxy) {
        this.liveModuleProxy = liveModuleProxy;
    }

    public void setMessageClickListener(View.OnClickListener listener) {
        this.messageClickListener = listener;
    }

    public void setMessageLongClickListener(View.OnLongClickListener listener) {
        this.messageLongClickListener = listener;
    }

    public String getSpeakerAccount() {
        // Each of these getters returns an empty string when no proxy is set, or when the proxy
        // has no current member.
        return liveModuleProxy != null ? liveModuleProxy.getSpeakerAccount() : "";
    }

    public String getSelfNick() {
        Member me = liveModuleProxy != null ? liveModuleProxy.getMe() : null;
        return me != null ? me.getNickname() : "";
    }

    public String getSelfAvatar() {
        Member me = liveModuleProxy != null ? liveModuleProxy.getMe() : null;
        return me != null ? me.getHeadImageUrl() : "";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever messages are inserted above a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    /**
     * ViewHolder 类按首次出现的顺序编号
     */
    @Override
    public int getItemViewType(int position) {
        // Types are numbered as classes first appear. For example, if the first row asked for is
        // unknown and the second is text, the unknown holder becomes 0 and the text holder 1.
        // getViewTypeCount comes from the delegate, so the number of distinct classes must stay
        // within it.
        Class<? extends TViewHolder> holderClass = delegate.viewHolderAtPosition(position);
        if (!viewTypes.contains(holderClass)) {
            viewTypes.add(holderClass);
        }
        return viewTypes.indexOf(holderClass);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // A recycled view is reused only when its tag holds a holder of exactly the class this
        // position needs; otherwise a new row is built.
        if (convertView != null && convertView.getTag() instanceof TViewHolder
                && convertView.getTag().getClass() == delegate.viewHolderAtPosition(position)) {
            holder = (TViewHolder) convertView.getTag();
        } else {
            try {
                // The holder class must have a public no-argument constructor, because it is
                // created by reflection.
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                NTLog.error(TAG, "create view holder failed: " + e);
                // If the holder cannot be created, an empty placeholder view is returned, so the
                // row shows blank instead of crashing.
                return new View(parent.getContext());
            }
            // The holder is stored as the view's tag, which is what the reuse check above reads
            // back.
            convertView = holder.createView(inflater, this);
            convertView.setTag(holder);
            // Listeners are attached only when a row view is first created. They must be set
            // before rows are built for every row to carry them.
            if (messageClickListener != null) {
                convertView.setOnClickListener(messageClickListener);
            }
            if (messageLongClickListener != null) {
                convertView.setOnLongClickListener(messageLongClickListener);
            }
        }
        holder.bindData(getItem(position));
        return convertView;
    }
}
