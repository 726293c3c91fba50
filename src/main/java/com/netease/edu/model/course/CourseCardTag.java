/*
 * Pairs a course card's tag label with a state flag, and accepts the tag only when its label
 * matches one of three localized labels.
 */
package com.netease.edu.model.course;

import com.netease.edu.model.R;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.ResourcesUtils;

public class CourseCardTag implements LegalModel
{

    private String tagLabel;
    private int tagState;

    public CourseCardTag(String tagLabel, int tagState)
    {
        this.tagLabel = tagLabel;
        this.tagState = tagState;
    }
    public String getTag()
    {
        return tagLabel;
    }

    public boolean isGrey()
    {
        // Only state 1 counts as grey; every other value, including 0, reports false.
        return tagState == 1;
    }

    @Override
    public boolean check()
    {
        boolean result = false;
        // Labels are read from string resources on every call, so matching follows the current
        // locale; a null label matches none of them.
        String[] allTags = new String[]{ResourcesUtils.getString(R.string.core_offline_teaching),
                ResourcesUtils.getString(R.string.core_on_demand),
                ResourcesUtils.getString(R.string.core_classes_at_regular_intervals)};
        for(String tag : allTags)
        {
            if(tag.equals(tagLabel))
            {
                result = true;
                break;
            }
        }
        return result;
    }

}
