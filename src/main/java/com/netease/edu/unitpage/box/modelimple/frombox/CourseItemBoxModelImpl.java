package com.netease.edu.unitpage.box.modelimple.frombox;

import com.netease.edu.unitpage.box.CourseItemBox;
import com.netease.edu.unitpage.model.Container;

/**
 * Course row built from a Container: its name, summary as the source, and its image. A null
 * container leaves every field null.
 */
public class CourseItemBoxModelImpl implements CourseItemBox.ViewModel {

    private String title;
    private String source;
    private String imageUrl;

    public CourseItemBoxModelImpl(Container container) {
        if (container != null) {
            title = container.getName();
            source = container.getSummary();
            imageUrl = container.getImageUrl();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
