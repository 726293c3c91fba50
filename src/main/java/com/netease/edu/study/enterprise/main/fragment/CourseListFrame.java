package com.netease.edu.study.enterprise.main.fragment;

import android.os.Message;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.fragment.base.AbstractFragmentResourceListBase;
import com.netease.edu.study.enterprise.main.logic.impl.resource.CourseListLogic;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;

/**
 * 课程列表页
 */
public class CourseListFrame extends AbstractFragmentResourceListBase implements IFrame
{

    /**
     * Returns a bare instance; the list logic is built in initLogic, not here.
     */
    public static CourseListFrame createInstance()
    {
        return new CourseListFrame();
    }

    @Override
    public void initLogic()
    {
        super.initLogic();
        // Set after super.initLogic() so this CourseListLogic is the logic in use. The cast in
        // handleMessage depends on it.
        logic = new CourseListLogic(getContext(), handler);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // When getActivity() is null the message counts as handled and the base handler is skipped.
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
                    // Only the first 2561 or 2565 builds the category popup; later results leave
                    // it unchanged. This list passes 0, the project list passes 1.
                    initCategoryPopup(((CourseListLogic) logic).getCategories(), 0);
                    hasLoaded = true;
                }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        initTeachingStylePopup();
    }

    @Override
    protected String getEmptyText()
    {
        return ResourcesUtils.getString(R.string.enterprise_hint_personal_course_no_content);
    }
}
