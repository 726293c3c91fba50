/*
 * Builds the from-book box's view model from a Container: a nested book item model, a title string
 * resource chosen by book type, and a flag for whether content is shown. If the container or its
 * extra info is null, nothing is built, so item and title stay null and the flag stays false.
 */
package com.netease.edu.unitpage.box.modelimple.frombox;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.BookItemBox;
import com.netease.edu.unitpage.box.FromBookBox;
import com.netease.edu.unitpage.model.Container;
import com.netease.framework.util.ResourcesUtils;

public class FromBookBoxModelImpl implements FromBookBox.ViewModel {

    private BookItemBox.ViewModel itemModel;
    private String title;
    private boolean multiple;

    public FromBookBoxModelImpl(Container container) {
        if (container == null || container.getExtraInfo() == null) {
            return;
        }
        itemModel = new BookItemBoxModelImpl(container);
        // Audio books get the listen title, and every other type, including a null type, gets the
        // read title.
        if (container.getExtraInfo().bookType == Container.BookType.AUDIO) {
            title = ResourcesUtils.getString(R.string.unit_page_book_title_listen);
        } else {
            title = ResourcesUtils.getString(R.string.unit_page_book_title_read);
        }
        multiple = hasMultipleItems(container);
    }

    @Override
    public BookItemBox.ViewModel getItem() {
        return itemModel;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isContentShown() {
        return multiple;
    }

    /**
     * True only for audio books with more than one unit. An audio book with 3 units shows content,
     * while a single-unit audio book or any non-audio book does not.
     */
    private boolean hasMultipleItems(Container container) {
        return container.getExtraInfo().bookType == Container.BookType.AUDIO
                && container != null && container.getUnits() != null
                && container.getUnits().size() > 1;
    }
}
