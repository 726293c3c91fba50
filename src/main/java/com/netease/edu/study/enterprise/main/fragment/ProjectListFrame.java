/*
 * Project-list page built on the shared resource-list base. initLogic swaps in a ProjectListLogic.
 * On the first 2561 or 2565 result, handleMessage builds the category popup from that logic with
 * index 1, then sets hasLoaded. initViews hides the left side of the filter bar when the base has
 * created it.
 */
package com.netease.edu.study.enterprise.main.fragment;

import android.os.Message;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.fragment.base.AbstractFragmentResourceListBase;
import com.netease.edu.study.enterprise.main.logic.impl.resource.ProjectListLogic;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;

/**
 * 学习项目列表页
 */
public class ProjectListFrame extends AbstractFragmentResourceListBase implements IFrame
{

    public static ProjectListFrame createInstance()
    {
        return new ProjectListFrame();
    }

    @Override
    public void initLogic()
    {
        super.initLogic();
        // Assigned after super.initLogic() so that the cast to ProjectListLogic in handleMessage
        // holds.
        logic = new ProjectListLogic(getContext(), handler);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (getActivity() == null)
        {
            return true;
        }
        switch (msg.what)
        {
        case 2561:
        case 2565:
            // 首次收到结果时初始化品类弹窗
            if (!hasLoaded)
            {
                initCategoryPopup(((ProjectListLogic) logic).getCategories(), 1);
                hasLoaded = true;
            }
        // Case 2561/2565 falls through to default, and every code is then passed on to the base
        // handler.
        default:
            break;
        }
        return super.handleMessage(msg);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Returns early when the base initViews has not set up the filter bar or its view model.
        if (null == filterBarViewModel || null == filterBar) {
            return;
        }

        filterBarViewModel.setLeftVisible(false);
        filterBar.update();
    }

    @Override
    protected String getEmptyText()
    {
        return ResourcesUtils.getString(R.string.enterprise_hint_personal_project_no_content);
    }
}
