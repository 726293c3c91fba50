/*
 * Feeds a list of course announcements. rebuildItems copies the announcements held by the course
 * extra-info logic into the item list. getView shows each one's title and its publish time,
 * formatted with a date pattern read from a string resource on every call.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.util.ResourcesUtils;

import java.text.SimpleDateFormat;

public class AnnounceListAdapter extends AdapterBase<ICourseExtraInfoLogic>
{
    public AnnounceListAdapter(final Context context, final ICourseExtraInfoLogic data)
    {
        super(context, data);
    }

    @Override
    protected void rebuildItems()
    {
        if (data != null)
        {
            items.addAll(data.getAnnouncements());
        }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused only if it carries a tag. getView sets the announcement as the
        // tag before returning, so every row this adapter produced can be reused.
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = inflater.inflate(R.layout.list_item_announce, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.announce_title);
        TextView time = (TextView) convertView.findViewById(R.id.announce_time);

        AnnouncementMobVo announceData = (AnnouncementMobVo) items.get(position);
        title.setText(announceData.getTitle());
        time.setText(new SimpleDateFormat(ResourcesUtils.getString(R.string.coursedetail_yyyy_mm_dd_h_m))
                .format(announceData.getPublishTime()));

        convertView.setTag(announceData);
        return convertView;
    }
}
