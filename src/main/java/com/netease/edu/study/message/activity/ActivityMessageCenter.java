/*
 * Shows the message center: one radio tab per configured message group and a list of that group's
 * messages loaded page by page. A tab click clears the list and asks for page 1; the load-more
 * button asks for the page after pageIndex. The response listener appends the page, shows load
 * more when the server reports more, and after page 1 marks the whole group read. Only one list
 * request is kept alive; each new one cancels the last, and leaving the screen cancels it too.
 */
package com.netease.edu.study.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.netease.edu.framework.R;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.model.dto.MessageDto;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.message.request.result.GetMessageListResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：按配置的标签页分组列出消息，分页加载；显示某组第一页后把该组标为已读
 */
public class ActivityMessageCenter extends BaseActivityEdu implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * All pages loaded so far for the current group, shared by the adapter and the click handler.
     */
    private List<MessageDto> messages = new ArrayList<MessageDto>();
    private MessageAdapter adapter = new MessageAdapter();
    private Button loadMoreButton;
    /**
     * Group of the selected tab; read by requestPage and by the response listener when marking as
     * read.
     */
    private MessageTypeGroup group;
    /**
     * The page most recently requested, not the last one received.
     */
    private int pageIndex;
    /**
     * Id of the list request in flight, used to cancel it.
     */
    private int listRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        IMessageConfig config = MessageInstance.getInstance().getConfig();
        setTitle(config.getTitle());
        // Tab name indexes from the config; entry i pairs with groups[i].
        int[] tabs = config.getTabCombination();
        MessageTypeGroup[] groups = config.getTabMessageTypeGroup();
        String[] tabNames = getResources().getStringArray(R.array.message_tab_names);
        RadioGroup groupTabs = (RadioGroup) findViewById(R.id.message_groups);
        // The loop follows the groups array, so tabs needs at least as many entries as groups, and
        // each of its values must be a valid index into tabNames.
        for (int i = 0; i < groups.length; i++) {
            RadioButton tab = new RadioButton(this);
            tab.setText(tabNames[tabs[i]]);
            // The tag carries the group so onClick can tell which tab was pressed.
            tab.setTag(groups[i]);
            tab.setOnClickListener(this);
            groupTabs.addView(tab);
        }
        ListView listView = (ListView) findViewById(R.id.message_list);
        listView.setEmptyView(findViewById(R.id.message_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreButton = (Button) findViewById(R.id.message_load_more);
        loadMoreButton.setOnClickListener(this);
        // Clicking the first tab in code loads page 1 of the first group; this needs at least one
        // configured group.
        groupTabs.getChildAt(0).performClick();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending list request so its response does not reach this destroyed screen.
        RequestManager.getInstance().cancelRequest(listRequestId);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is treated as a tab and must carry a group tag.
        if (v == loadMoreButton) {
            requestPage(pageIndex + 1);
        } else {
            group = (MessageTypeGroup) v.getTag();
            // The list is emptied and redrawn at once so the old group's messages vanish before
            // the new page arrives.
            messages.clear();
            adapter.notifyDataSetChanged();
            requestPage(1);
        }
    }

    /**
     * 切换分组或翻页时取消还没回来的上一个列表请求，免得别的分组的消息混进来
     */
    private void requestPage(int page) {
        RequestManager.getInstance().cancelRequest(listRequestId);
        // Hidden until the response decides, so there is no second press for the same next page.
        loadMoreButton.setVisibility(View.GONE);
        // Set before the request, so the listener's page-1 check sees the page of this request.
        pageIndex = page;
        listRequestId = MessageRequestManager.getInstance().requestMessageList(group, page, listListener, errorListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the list one to one, as the list view has no header rows.
        String linkUrl = messages.get(position).getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl)) {
            MessageInstance.getInstance().getMessageScope().launchWithUrl(this, linkUrl);
        }
    }

    private Response.Listener<GetMessageListResult> listListener = new Response.Listener<GetMessageListResult>() {
        @Override
        public void onResponse(GetMessageListResult result) {
            // Pages are appended, so page 2 follows page 1 in order.
            messages.addAll(result.getList());
            adapter.notifyDataSetChanged();
            PaginationBaseMobQuery pagination = result.getPagination();
            // A null pagination means no further page, and the button stays hidden.
            if (pagination != null && pagination.canLoadMore()) {
                loadMoreButton.setVisibility(View.VISIBLE);
            }
            // Only the first page marks the group read, and no success callback is passed, so the
            // list is not refreshed after marking.
            if (pageIndex == 1) {
                MessageRequestManager.getInstance().markMessageAsReadByGroup(group, null, errorListener);
            }
        }
    };

    /**
     * Shared by the list and mark-read requests and tagged with this class name.
     */
    private StudyErrorListenerImp errorListener = new StudyErrorListenerImp("ActivityMessageCenter");

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, as messages carry no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_message, parent, false);
            }
            MessageDto message = messages.get(position);
            ((TextView) ViewHolder.findView(convertView, R.id.message_content)).setText(message.getContent());
            ((TextView) ViewHolder.findView(convertView, R.id.message_time)).setText(TimeUtil.formatTime(message.getGmtCreate()));
            return convertView;
        }
    }
}
