/*
 * Shared base for a bar that shows connected audience members in up to three avatar boxes, with a
 * count label and a placeholder text. Subclasses inflate their own layout and override
 * createViewHolder to fill the ViewHolder with their views. Callers then set an
 * InteractionViewModel and call refresh. refresh updates the count, shows either the placeholder
 * or the member boxes, and applies volume levels. The model is read again on each refresh, and
 * several update methods return early while no model is set.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InteractionBarBase extends RelativeLayout {
    public InteractionViewModel viewModel;

    ViewHolder viewHolder;

    OnBtnClickListener btnClickListener;

    List<ConnectedMember> connectedMembers = new ArrayList<>();

    public InteractionBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InteractionBarBase(Context context) {
        this(context, null, 0);
    }

    public InteractionBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setViewModel(InteractionViewModel model){viewModel = model;}

    public void setConnectedMemberList(ArrayList<ConnectedMember> connectMemberList){
        this.connectedMembers = connectMemberList;
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type. The expand button is
     * wired only if the view holder already exists, which the subclass constructors ensure by
     * calling createViewHolder.
     */
    public void setOnClickListener(final OnBtnClickListener btnClickListener){
        this.btnClickListener = btnClickListener;
        if(viewHolder != null){
            viewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so replacing the listener later also
                    // changes what this click calls.
                    InteractionBarBase.this.btnClickListener.onButtonClick();
                }
            });
        }

    }

    /**
     * Zeroes all three volume indicators and leaves the member boxes as they are.
     */
    public void refreshViewHolder() {
        if (viewHolder != null) {
            viewHolder.resetVolumes();
        }
    }

    /**
     * Subclasses call this first and then assign the view fields, which start out null.
     */
    protected void createViewHolder(){
        viewHolder = new ViewHolder();
    }

    //刷新互动条数据
    public void refresh(){
        if(viewModel == null)
            return;
        updateConnectedCount();
        updatePlaceholder();
        updateVolumes();
    }

    //更新连麦用户人数
    protected void updateConnectedCount(){
        if(viewModel == null)
            return;
        viewHolder.connectedCountView.setText(ResourcesUtils.getFormattedString(R.string.live_connected_count, new Object[]{viewModel.getConnectedCount()}));
    }

    //更新连麦用户人数
    public void setConnectedCount(long connectedCount){
        // Writes the given number directly instead of the model's count; the next refresh replaces
        // it with viewModel.getConnectedCount().
        if(viewHolder == null || viewModel == null)
            return;
        viewHolder.connectedCountView.setText(ResourcesUtils.getFormattedString(R.string.live_connected_count, new Object[]{connectedCount}));
    }

    //更新placeholder view显示与否
    public void updatePlaceholder(){
        // A null member list leaves the placeholder and boxes unchanged. Both branches rebind the
        // boxes, so with an empty list the placeholder shows and all three boxes are hidden.
        if(viewHolder != null && viewModel != null && viewModel.getConnectedMembers() != null){
            if(viewModel.getConnectedMembers().size() != 0){
                viewHolder.defaultTextView.setVisibility(GONE);
                viewHolder.bindAudienceBoxes();
            }else{
                viewHolder.defaultTextView.setVisibility(VISIBLE);
                viewHolder.bindAudienceBoxes();
            }
        }
    }

    //更新音量
    public void updateVolumes(){
        // Needs a view holder; the model checks happen inside bindVolumes.
        viewHolder.bindVolumes();
    }

    class ViewHolder{
        ImageButton expandButton;

        TextView connectedCountView;

        View container;

        TextView defaultTextView;

        TextView leftTextView;

        /**
         * Subclasses fill this with exactly three boxes, and the loops below index slots 0 to 2
         * directly.
         */
        List<AudienceBox> audienceBoxes = new ArrayList<>(3);

        List<ConnectedMember> currentMembers = new ArrayList<>();

        Map<String, Integer> volumeMap = new HashMap<>();

        void bindAudienceBoxes(){
            if(viewModel == null || viewModel.getConnectedMembers() == null){
                NTLog.log("InteractionBarBase", "当前连麦人数列表为空！");
                return;
            }
            currentMembers = viewModel.getConnectedMembers();
            int size = currentMembers.size();
            // Always walks the three slots. For example, with two members, boxes 0 and 1 show them
            // and box 2 is hidden; members past the third are not shown.
            for(int i = 0; i < 3; i++){
                if(i < size){
                    viewHolder.audienceBoxes.get(i).setVisibility(View.VISIBLE);
                    viewHolder.audienceBoxes.get(i).bindAudience(currentMembers.get(i).getAvatar(),
                            currentMembers.get(i).getAccid(),
                            currentMembers.get(i).getNickName(),
                            currentMembers.get(i).getMicroType());
                }else{
                    viewHolder.audienceBoxes.get(i).setVisibility(View.GONE);
                }
            }
        }

        //绑定连麦人员音量数据
        void bindVolumes(){
            if(viewModel == null || viewModel.getConnectedMembers() == null){
                NTLog.log("InteractionBarBase", "当前连麦人员声音列表为空！");
                return;
            }
            currentMembers = viewModel.getConnectedMembers();
            volumeMap = viewModel.getVolumes();
            if(currentMembers == null || volumeMap == null){
                return;
            }
            //取前三个音量数据显示，其他不做处理
            if(currentMembers.size() > 3) {
                // subList is a view over the model's list; only the first three members are used,
                // matching the three boxes.
                currentMembers = currentMembers.subList(0, 3);
            }
            for (int i = 0; i < currentMembers.size(); i++) {
                Integer value = volumeMap.get(currentMembers.get(i).getAccid());
                // A member with no volume entry gets 0, so their box is cleared instead of keeping
                // an old level.
                value = null == value ? Integer.valueOf(0) : value;
                viewHolder.audienceBoxes.get(i).setProgress(value);
            }
        }

        //重置音量面板
        void resetVolumes(){
            // Logs the member count from the last bind, which may be the trimmed three-member
            // sublist.
            NTLog.log("InteractionBarBase", "重置音量控件 麦上人数=" + String.valueOf(currentMembers.size()));
            for (int i = 0; i < 3; i++) {
                viewHolder.audienceBoxes.get(i).setProgress(0);
            }
        }
    }

    public interface OnBtnClickListener{
        void onButtonClick();
    }

    /**
     * Implemented by the caller; every value is read again on each refresh, not cached by the bar.
     */
    public interface InteractionViewModel{
        int getConnectedCount();//获取当前连麦人数
        Map<String, Integer> getVolumes();//获取当前连麦人员声音音量
        ArrayList<ConnectedMember> getConnectedMembers();//获取当前连麦人员
    }
}
