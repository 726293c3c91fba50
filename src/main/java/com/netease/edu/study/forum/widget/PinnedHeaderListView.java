/*
 * ListView that draws the header of the section holding the first visible row over the top of the
 * list. It also turns raw click positions into a section and a position within that section. The
 * pinned header view comes from the sectioned adapter and is cached with its section. It is
 * rebuilt only when that section changes or the data changes. Both drawing and clicks subtract the
 * list's header-view count before asking the adapter, and fall back to plain behavior outside the
 * adapter's range.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.netease.edu.study.forum.adapter.SectionedBaseAdapter;

/**
 * 分区列表：滚动时当前分区的标题固定在列表顶部；点击回调给出分区及分区内的位置
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when the adapter does not implement the sectioned interface, which turns pinning off.
     */
    private PinnedSectionedHeaderAdapter sectionedAdapter;
    private View pinnedHeader;
    /**
     * The section the cached pinnedHeader was built for; -1 forces a rebuild on the next draw.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        // Drops the cached header so that a view built by the previous adapter is never drawn.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Content may have changed under the same section index, so the next draw rebuilds the
        // header.
        pinnedSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With 2 list header views and first visible position 5, the adapter position is 3; while
        // list headers are still visible at the top, position is negative and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionedAdapter == null || position < 0 || position >= sectionedAdapter.getCount()) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(position);
        if (section < 0) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            // Passes the old header as convertView, so the adapter can reuse it.
            pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            // Width equals the list's content width and height is unspecified, so the header takes
            // its natural height; it is laid out at the origin because drawing translates it into
            // the padding.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                int position = rawPosition - getHeaderViewsCount();
                // Clicks on list headers or footers, or any click when the adapter is not a
                // SectionedBaseAdapter, go to the four-argument callback with the raw position.
                if (!(sectionedAdapter instanceof SectionedBaseAdapter) || position < 0 || position >= sectionedAdapter.getCount()) {
                    listener.onItemClick(parent, view, rawPosition, id);
                    return;
                }
                SectionedBaseAdapter sections = (SectionedBaseAdapter) sectionedAdapter;
                int section = sections.getSectionForPosition(position);
                if (sections.isSectionHeaderPosition(position)) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, sections.getPositionInSection(position), id);
                }
            }
        });
    }

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeaderPosition(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /**
     * 分区内的条目点击走 onItemClick(parent, view, section, position, id)，分区标题点击走 onSectionClick；
     * 列表头、尾的点击走 onItemClick(parent, view, position, id)
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Empty by default; override it to receive header and footer clicks.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    }
}
