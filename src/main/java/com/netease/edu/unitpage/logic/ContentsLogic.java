/*
 * Builds and caches the horizontal courseware items and the ContentsBox view model for a unit
 * page, and tells observers when content, progress or highlight change. The constructor registers
 * with the shared scope as a learn progress listener and release removes it, so release must be
 * called when the logic is done. getContents builds lazily, reload forces a rebuild, and
 * setHighlightIndex re-marks items in place. All of them share contentItems, highlightIndex and
 * one viewModel instance that is updated rather than replaced.
 */
package com.netease.edu.unitpage.logic;

import android.annotation.SuppressLint;

import com.netease.edu.coursedetail.box.courseware.horizontal.HorizonCoursewareBox;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.ContentsBox;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentsLogic implements IContentsLogic, IUnitPageScope.LearnProgressListener {

    /**
     * A HashSet, so adding the same observer twice keeps one entry, and notification order is not
     * fixed.
     */
    private Set<OnContentsChangedObsever> observers = new HashSet<OnContentsChangedObsever>();
    private UnitPageLaunchData launchData;
    private List<HorizonContentItemData> contentItems = new ArrayList<>();
    /**
     * The same instance is returned by every getContents call, and each rebuild overwrites its
     * fields.
     */
    private ContentsBox.ViewModel viewModel = new ContentsBox.ViewModel();
    private int highlightIndex = 0;
    private IContentDenpendy dependency;

    public ContentsLogic(UnitPageLaunchData launchData, IContentDenpendy dependency) {
        this.launchData = launchData;
        UnitPageInstance.getInstance().getScope().addLearnProgressListener(this);
        this.dependency = dependency;
    }

    @Override
    public ContentsBox.ViewModel getContents(boolean enableOfMemory, int position, boolean loadViewFlush) {
        // Position is applied only when rebuilding. After the first build, getContents(x, 3,
        // false) returns the cached model and leaves highlightIndex unchanged. An empty build
        // result causes a rebuild on the next call.
        if (contentItems.isEmpty() || loadViewFlush) {
            highlightIndex = position;
            rebuildItems(enableOfMemory, false);
        }
        return viewModel;
    }

    @Override
    public void release() {
        UnitPageInstance.getInstance().getScope().removeLearnProgressListener(this);
    }

    @Override
    public void setHighlightIndex(int index) {
        this.highlightIndex = index;
        int position = 0;
        // Example: with three items, index 1 gives DEFAULT, HIGHTLIGHT, DEFAULT. An index of 5, or
        // a negative one, marks all items DEFAULT.
        for (HorizonContentItemData item : contentItems) {
            if (position == highlightIndex) {
                item.setAttribute(HorizonContentItemData.Attribute.HIGHTLIGHT);
            } else {
                item.setAttribute(HorizonContentItemData.Attribute.DEFAULT);
            }
            position++;
        }
        notifyContentsChanged();
        notifyHighlightChanged();
    }

    @Override
    public void reload(boolean enableOfMemory, boolean notify) {
        rebuildItems(enableOfMemory, notify);
    }

    @Override
    public boolean addObserver(OnContentsChangedObsever observer) {
        return observers.add(observer);
    }

    @Override
    public boolean removeObserver(OnContentsChangedObsever observer) {
        return observers.remove(observer);
    }

    @SuppressLint("DefaultLocale")
    private void rebuildItems(boolean enableOfMemory, boolean notify) {
        List<HorizonContentItemData> originData = new ArrayList<>();
        // The previous items are copied before clearing, so the scope can build the new list from
        // them.
        originData.addAll(contentItems);
        contentItems.clear();
        contentItems.addAll(UnitPageInstance.getInstance().getScope().buildHorizonCoursewareItems(launchData, originData));
        // An out-of-range index skips highlighting, and the other items keep whatever attribute
        // the scope gave them.
        if (contentItems.size() > highlightIndex) {
            contentItems.get(highlightIndex).setAttribute(HorizonContentItemData.Attribute.HIGHTLIGHT);
        }

        HorizonCoursewareBox.ViewModel model = new HorizonCoursewareBox.ViewModel();
        model.setItems(contentItems);

        viewModel.setTargetText(ResourcesUtils.getString(R.string.unit_page_learn_detail));

        viewModel.setTitleDesc(dependency.getTitle());
        if (dependency.hasProgress()) {
            // With progress, the provider line is unit_page_learn_progress formatted with the item
            // count, for example 12. Without progress, it shows the dependency's subtitle.
            viewModel.setProvider(ResourcesUtils.getFormattedString(R.string.unit_page_learn_progress, contentItems.size()));
        } else {
            viewModel.setProvider(dependency.getSubtitle());
        }

        viewModel.setCoursewareModel(model);

        // Progress is notified before contents. getContents passes notify as false, so lazy builds
        // are silent.
        if (notify) {
            notifyProgressChanged();
            notifyContentsChanged();
        }
    }

    private void notifyContentsChanged() {
        for (OnContentsChangedObsever observer : observers) {
            observer.onContentsChanged();
        }
    }

    private void notifyHighlightChanged() {
        for (OnContentsChangedObsever observer : observers) {
            observer.onHighlightChanged();
        }
    }

    private void notifyProgressChanged() {
        for (OnContentsChangedObsever observer : observers) {
            observer.onProgressChanged();
        }
    }
}
