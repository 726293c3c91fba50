/*
 * Holds one node of a category tree (id, name, enabled flag, level and child categories) and
 * carries it through an Android Parcel so the whole subtree can pass between components. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. Children
 * recurse through CREATOR.
 */
package com.netease.edu.study.enterprise.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements Parcelable {

    public static class Type {

    }

    private long id;
    private String name;
    private boolean enabled;
    private int level;
    private List<CategoryModel> children;

    public CategoryModel(long id, String name, boolean enabled, int level) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.level = level;
    }

    public void setChildren(List<CategoryModel> children) {
        this.children = children;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryModel> getChildren() {
        // Returns a fresh empty list when no children were set, so anything added to that list is
        // not kept on the model.
        return children == null ? new ArrayList<CategoryModel>() : children;
    }


    protected CategoryModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        enabled = in.readByte() != 0;
        level = in.readInt();
        // A null children list, written by writeTypedList as a null marker, is read back as null
        // here, and getChildren then maps it to an empty list.
        children = in.createTypedArrayList(CategoryModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(level);
        dest.writeTypedList(children);
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
