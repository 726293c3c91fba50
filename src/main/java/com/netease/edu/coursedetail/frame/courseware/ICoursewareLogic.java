/*
 * Contract for the courseware logic that the course tab and the download-selection screen share.
 * It covers lifecycle hooks, building the list view model, download header data, playing and
 * downloading items, and the selection state that the selection screen reads and submits.
 */
package com.netease.edu.coursedetail.frame.courseware;

import android.content.Context;

import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.frame.ILogic;

public interface ICoursewareLogic extends ILogic {
	/**
	 * force=true is what both frames pass when rebuilding content.
	 */
	CoursewareBox.ViewModel buildViewModel(boolean force);
	void pause2();
	void resume2();
	boolean isDownloadEnabled();
	CoursewareBox.ViewModel getBoxViewModel();
	boolean downloadItem(ItemData item);
	void setItemAttribute(ContentItemData.Attribute attr);

	boolean playItem(ItemData item);
	String getAvailableSpaceText();
	int getDownloadedCount();
	boolean isAllSelected();
	void onChapterToggle(boolean collapsed);

    int getCurrentIndex();
    boolean openDownloadPage(Context context);

    /**
     * Both frames shown ignore the int result.
     */
    int selectItem(ContentItemData itemData);

    void setSelectAll(boolean selectAll);

    void submitSelection();

    int getSelectedCount();
}
