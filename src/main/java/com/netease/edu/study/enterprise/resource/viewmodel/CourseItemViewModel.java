/*
 * Extends the shared resource item with a source type and a list of tag labels taken from a string
 * array resource; equality and hashing depend only on the resource id.
 */
package com.netease.edu.study.enterprise.resource.viewmodel;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.model.CourseCardTagModel;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseItemViewModel extends AbstractResourceItemViewModel{

    private int sourceType;
    private List<String> tags = new ArrayList<String>();
    /**
     * Loaded from resources for each instance and indexed by tag type, so the array needs an entry
     * at every tag type that is looked up.
     */
    private final String[] tagArray = ResourcesUtils.getStringArray(R.array.enterprise_resource_course_tag_array);

    public CourseItemViewModel(long resourceId, String name, long itemId, String coverUrl, int sourceType, List<CourseCardTagModel> tags, int type, String summary) {
        super(resourceId, name, itemId, coverUrl, type, summary);
        this.sourceType = sourceType;

        this.tags.clear();

        // A null tag list leaves the label list empty rather than null.
        if (tags == null) {
            return;
        }

        // only the first tag of type 2 is shown
        for (CourseCardTagModel tagModel : tags) {
            if (tagModel.getTagType() == 2) {
                this.tags.add(tagArray[tagModel.getTagType()]);
                break;
            }
        }
    }


    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof CourseItemViewModel &&
                ((CourseItemViewModel)object).getResourceId() == getResourceId();
    }

    @Override
    public int hashCode() {
        return (int) getResourceId();
    }
}
