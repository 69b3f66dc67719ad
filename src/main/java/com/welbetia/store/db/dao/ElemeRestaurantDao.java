/*
 * Maps one row of the eleme_restaurant table; the generated id is what category rows refer to,
 * while restaurantId is the outside restaurant id and must be unique.
 */
package com.welbetia.store.db.dao;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 饿了么购物车：每个有购物车的餐厅一行。
 */
@DatabaseTable(tableName = "eleme_restaurant")
public class ElemeRestaurantDao {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(unique = true)
    private int restaurantId;

    /**
     * Eager: loading a restaurant reads its categories, and through their own eager field their
     * food rows.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ElemeCategoryDao> categoryDaos;

    public int getId() {
        return id;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public ForeignCollection<ElemeCategoryDao> getCategoryDaos() {
        return categoryDaos;
    }
}
