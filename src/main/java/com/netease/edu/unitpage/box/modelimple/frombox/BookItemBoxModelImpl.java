/*
 * Turns a Container describing a book into the fields a book item box reads. Each value is
 * computed once in the constructor, and the getters only return it. If the container or its extra
 * info is null, every field stays null.
 */
package com.netease.edu.unitpage.box.modelimple.frombox;

import android.text.TextUtils;

import com.netease.edu.unitpage.box.BookItemBox;
import com.netease.edu.unitpage.model.Container;

public class BookItemBoxModelImpl implements BookItemBox.ViewModel {

    private Container.BookType bookType;
    private String name;
    private String author;
    private String coverUrl;
    private String intro;
    private String extra;


    public BookItemBoxModelImpl(Container container) {
        if (container == null || container.getExtraInfo() == null) {
            return;
        }
        Container.ExtraInfo extraInfo = container.getExtraInfo();
        bookType = extraInfo.bookType;
        name = container.getName();
        // An empty or null summary gives an empty author string. Otherwise the prefix depends on
        // the book type: summary X with type AUDIO gives 讲书人: X, LITE gives 解读者: X, and any other
        // type gives 作者: X.
        if (TextUtils.isEmpty(container.getSummary())) {
            author = "";
        } else {
            switch (extraInfo.bookType) {
                case LITE:
                    author = "解读者: " + container.getSummary();
                    break;
                case AUDIO:
                    author = "讲书人: " + container.getSummary();
                    break;
                default:
                    author = "作者: " + container.getSummary();
                    break;
            }
        }
        // The description getter returns the poster URL kept in intro, and the length description
        // returns the extra info's description text.
        coverUrl = container.getBannerUrl();
        intro = container.getPosterUrl();
        extra = extraInfo.description;
    }

    @Override
    public Container.BookType getType() {
        return bookType;
    }

    @Override
    public String getTitle() {
        return name;
    }


    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getImageUrl() {
        return coverUrl;
    }

    @Override
    public String getDescription() {
        return intro;
    }

    @Override
    public String getLengthDesc() {
        return extra;
    }
}
