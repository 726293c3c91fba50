/*
 * Stores a single category-list record in a local database table. save() replaces the whole table
 * with this object, load() returns a copy of the first stored row or null, and clear() empties the
 * table.
 */
package com.netease.edu.study.database.model;

import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDCategoryListData;
import com.netease.edu.study.database.greendao.GDCategoryListDataDao;
import com.netease.framework.model.ISavable;
import com.netease.framework.model.LegalModel;

import java.util.List;

@Deprecated
public class CategoryListData extends GDCategoryListData implements ISavable,LegalModel{
    public CategoryListData(){}

    /**
     * Copies only the id and data columns from a loaded row, so load() can return this subclass
     * rather than the plain row type.
     */
    private CategoryListData(GDCategoryListData data){
        setId(data.getId());
        setData(data.getData());
    }
    @Override
    public boolean save() {
        GDCategoryListDataDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCategoryListDataDao();
        // Deleting every row before inserting means save() leaves only one row, which is the row
        // load() reads back.
        dao.deleteAll();
        dao.insert(this);
        return true;
    }

    public static CategoryListData load(){
        GDCategoryListDataDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCategoryListDataDao();
        List<GDCategoryListData> categoryListDatas = dao.loadAll();
        // A null or empty result means nothing has been saved yet, or clear() has run since.
        if(categoryListDatas == null || categoryListDatas.isEmpty())
            return null;

        return new CategoryListData(categoryListDatas.get(0));

    }

    public static void clear(){
        GDCategoryListDataDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCategoryListDataDao();
        dao.deleteAll();
    }

    @Override
    public boolean check(){
        // No validation is done, so every instance passes.
        return true;
    }
}
