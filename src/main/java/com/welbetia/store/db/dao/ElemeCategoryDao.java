/*
 * Maps one row of the eleme_category table: a category within one restaurant's cart, linked to its
 * restaurant row through a foreign id column and owning its food rows, which load together with
 * it. Rows are looked up by categoryId together with the restaurant row id.
 */
package com.welbetia.store.db.dao;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 购物车里动过的分类：count 是该分类在购物车中的件数。
 */
@DatabaseTable(tableName = "eleme_category")
public class ElemeCategoryDao {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int categoryId;

    @DatabaseField
    private String category;

    @DatabaseField
    private int count;

    /**
     * Stored as the restaurantDao_id column, which ElemeCategoryDaoManager.queryByIds filters on.
     */
    @DatabaseField(foreign = true)
    private ElemeRestaurantDao restaurantDao;

    /**
     * Eager, so the food rows are read whenever the category is loaded.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ElemeFoodDao> foodDaos;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRestaurantDao(ElemeRestaurantDao restaurantDao) {
        this.restaurantDao = restaurantDao;
    }

    public ForeignCollection<ElemeFoodDao> getFoodDaos() {
        return foodDaos;
    }
}
