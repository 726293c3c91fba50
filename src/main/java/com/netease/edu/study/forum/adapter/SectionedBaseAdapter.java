/*
 * Lays a flat ListView over sections, each made of one header row followed by its child rows, and
 * translates a flat position into section, position within section and child index for subclasses.
 * Subclasses supply the section count, section sizes and views. Those counts are cached until
 * notifyDataSetChanged or notifyDataSetInvalidated clears them, so subclasses must call one of
 * these after their data changes. With sections of 3 and 5 items, headers sit at positions 0 and 4
 * and the total is 10.
 */
package com.netease.edu.study.forum.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.edu.study.forum.widget.PinnedHeaderListView;

/**
 * 可分区ListView适配器
 *
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Static and 0 for all instances; getItemViewType offsets this header type by the child type
     * count.
     */
    private static int sectionHeaderViewType = 0x00000000;

    private static int childViewType = 0x00000000;

    /**
     * Position-to-section and position-to-index caches store only positions that fall inside some
     * section.
     */
    private SparseArray<Integer> sectionForPositionCache = new SparseArray<Integer>();

    private SparseArray<Integer> positionInSectionCache = new SparseArray<Integer>();

    private SparseArray<Integer> itemCountInSectionCache = new SparseArray<Integer>();

    /**
     * -1 in the count fields means not computed yet.
     */
    private int cachedItemCount = -1;

    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        // Every cache is dropped here because each lookup trusts its cached values until then.
        sectionForPositionCache.clear();
        positionInSectionCache.clear();
        itemCountInSectionCache.clear();
        cachedItemCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionForPositionCache.clear();
        positionInSectionCache.clear();
        itemCountInSectionCache.clear();
        cachedItemCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }


    @Override
    public int getCount() {
        int total = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            total += getCachedItemCountInSection(i) + 1; // add one for header
        }

        this.cachedItemCount = total;

        return this.cachedItemCount;
    }

    @Override
    public final Object getItem(int position) {
        return getChildItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getChildItemId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (isSectionHeaderPosition(position)) {
            result = getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        } else {
            // Child index across all sections: one header is subtracted per section up to and
            // including this one. With sections of 3 and 5, position 5 is in section 1 and becomes
            // index 3. With zero sections the section is -1 and the index equals position.
            int index = position - getSectionForPosition(position) - 1;
            // Clamped so the subclass never receives a negative index.
            if (index < 0) {
                index = 0;
            }
            result = getChildView(index, getSectionForPosition(position), getPositionInSection(position), convertView, parent);
        }
        return result;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            // Headers get type 1 (one child type plus 0) and children type 0, both below the
            // getViewTypeCount of 2.
            return getChildViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
        } else {
            return getChildViewType(getSectionForPosition(position), getPositionInSection(position));
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie below this count.
        return getSectionHeaderViewTypeCount() + getChildViewTypeCount();
    }


    @Override
    public final int getSectionForPosition(int position) {
        int result = -1;
        Integer cache = sectionForPositionCache.get(position);
        if (cache == null) {
            int doneCount = 0;
            int sectionCount = getCachedSectionCount();
            // Each section spans its size plus one header, e.g. with sizes 3 and 5, position 6
            // falls in 4 to 9 and gives section 1; a position past the end returns -1 uncached.
            for (int i = 0; i < sectionCount; i++) {
                int countHere = getCachedItemCountInSection(i) + 1;
                if (position >= doneCount && position < doneCount + countHere) {
                    result = i;
                    sectionForPositionCache.put(position, result);
                    break;
                }

                doneCount += countHere;
            }
        } else {
            result = cache;
        }

        return result;
    }

    public int getPositionInSection(int position) {

        int result = 0;
        Integer cache = positionInSectionCache.get(position);
        if (cache == null) {
            int doneCount = 0;
            int sectionCount = getCachedSectionCount();
            for (int i = 0; i < sectionCount; i++) {
                int countHere = getCachedItemCountInSection(i) + 1;
                if (position >= doneCount && position < doneCount + countHere) {
                    // Header rows give -1 and children count from 0, e.g. position 6 above gives 6
                    // - 4 - 1 = 1; positions past all sections give 0 uncached.
                    result = position - doneCount - 1;
                    positionInSectionCache.put(position, result);
                    break;
                }

                doneCount += countHere;
            }
        } else {
            result = cache;
        }

        return result;
    }

    @Override
    public final boolean isSectionHeaderPosition(int position) {
        boolean result = false;

        int doneCount = 0;
        int sectionCount = getCachedSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            // Not cached; stops early once position lies inside an earlier section, and gives
            // false with no sections or past the last header.
            if (position == doneCount) {
                result = true;
                break;
            } else if (position < doneCount) {
                result = false;
                break;
            }
            doneCount += getCachedItemCountInSection(i) + 1;
        }

        return result;
    }

    public abstract Object getChildItem(int section, int position);

    public abstract long getChildItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract View getChildView(int position, int section, int positionInSection, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getChildViewType(int section, int positionInSection) {
        return childViewType;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return sectionHeaderViewType;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    private int getCachedItemCountInSection(int section) {
        Integer cache = itemCountInSectionCache.get(section);
        if (cache != null) {
            return cache;
        } else {
            // Each section size is requested from the subclass once per data set.
            int result = getItemCountInSection(section);
            itemCountInSectionCache.put(section, result);
            return result;
        }
    }

    private int getCachedSectionCount() {
        // A negative result from getSectionCount is not kept, so it is asked again next time, and
        // the loops over sections run zero times.
        if (this.cachedSectionCount >= 0) {
            return cachedSectionCount;
        } else {
            this.cachedSectionCount = getSectionCount();
            return this.cachedSectionCount;
        }
    }

    /**
     * additional method that subclasses have to implement
     */
    public abstract int getSectionHeaderHeight();
}
