/*
 * Extends the book box model with the card's four margins, its cover size and the command run on
 * click.
 */
package com.netease.edu.box.book.model;

import com.netease.edu.box.book.BookBox;
import com.netease.edu.util.Command;

/**
 * 带边距、封面尺寸和点击命令的书籍卡片模型
 */
public interface BookBoxViewModel extends BookBox.ViewModel {

    int getMarginLeft();

    int getMarginRight();

    int getMarginTop();

    int getMarginBottom();

    int getCoverWidth();

    int getCoverHeight();

    Command getClickCommand();
}
