/*
 * Plain holder for one cached row: a nullable Long key and a text payload, both null after the
 * no-argument constructor and filled by GDCategoryListDataDao from a cursor.
 */
package com.netease.edu.study.database.greendao;

/**
 * 分类列表缓存，整表只保存一行 json 数据
 */
@Deprecated
public class GDCategoryListData {

    private Long id;
    private String data;

    public GDCategoryListData() {
    }

    public GDCategoryListData(Long id, String data) {
        this.id = id;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
