/*
 * A course category node with a name, id, parent id, ordering fields, course count and nested
 * child categories, passed between Android components as a Parcelable. writeToParcel and the
 * parcel constructor must handle the fields in the same order: id, name, parentId, children,
 * position, weight, courseCount, siteId. Children travel as a list and are rebuilt with this
 * class's class loader, so the tree is serialized recursively.
 */
package com.netease.edu.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class FrontCategoryMobVo implements Parcelable, LegalModel
{

    @NonNull
    private String name;

    private long id;

    private long parentId;
    
    private List<FrontCategoryMobVo> children;

    private int position;// 标识优先顺序
    
    private int weight;// 标识优先顺序

    private int courseCount;// 标识分类下的课程数量

    private int siteId;

    @Override
    public boolean check()
    {
        // Valid only when the name passes the non-null field check, so a category with no name is
        // rejected.
        return DataCheckUtils.checkNonNullFields(String.class, name);
    }

    public long getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public long getParentId()
    {
        return parentId;
    }

    public List<FrontCategoryMobVo> getChildren()
    {
        return children;
    }

    public int getPosition()
    {
        return position;
    }

    public int getWeight()
    {
        return weight;
    }

    public int getCourseCount()
    {
        return courseCount;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public FrontCategoryMobVo()
    {

    }

    public FrontCategoryMobVo(FrontCategoryMobVo mobVo)
    {
        // A null source leaves every field at its default, giving an empty category instead of an
        // error.
        if (mobVo == null)
        {
            return;
        }
        this.id = mobVo.id;
        this.name = mobVo.name;
        this.parentId = mobVo.parentId;
        // Copies the list reference, so the copy and the source share one children list and a
        // change to it shows in both.
        this.children = mobVo.children;
        this.position = mobVo.position;
        this.weight = mobVo.weight;
        this.courseCount = mobVo.courseCount;
        this.siteId = mobVo.siteId;
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeLong(parentId);
        parcel.writeList(children);
        parcel.writeInt(position);
        parcel.writeInt(weight);
        parcel.writeInt(courseCount);
        parcel.writeInt(siteId);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel, so the
     * name must stay.
     */
    public static final Parcelable.Creator<FrontCategoryMobVo> CREATOR
            = new Parcelable.Creator<FrontCategoryMobVo>()
    {

        @Override
        public FrontCategoryMobVo createFromParcel(final Parcel parcel)
        {
            return new FrontCategoryMobVo(parcel);
        }

        @Override
        public FrontCategoryMobVo[] newArray(final int i)
        {
            return new FrontCategoryMobVo[i];
        }

    };

    protected FrontCategoryMobVo(Parcel parcel)
    {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.parentId = parcel.readLong();
        // A fresh list is created first so readList has a target, which means children is a
        // non-null list after unparceling.
        this.children = new ArrayList<FrontCategoryMobVo>();
        parcel.readList(this.children , FrontCategoryMobVo.class.getClassLoader() );
        this.position = parcel.readInt();
        this.weight = parcel.readInt();
        this.courseCount = parcel.readInt();
        this.siteId = parcel.readInt();
    }
}
