/*
 * Maps one row of the eleme_food table: a dish's id together with its name, image address, price
 * and sales, and its count in the cart, linked to one category row. The same foodId may appear
 * under different category rows, so lookups pair it with the category row id.
 */
package com.welbetia.store.db.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 购物车里动过的菜品：count 是件数，为 0 的行也保留。
 */
@DatabaseTable(tableName = "eleme_food")
public class ElemeFoodDao {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int foodId;

    /**
     * Stored as the categoryDao_id column; it holds the category row id, not categoryId.
     */
    @DatabaseField(foreign = true)
    private ElemeCategoryDao categoryDao;

    @DatabaseField
    private String name;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private float price;

    @DatabaseField
    private int sales;

    @DatabaseField
    private int count;

    public int getId() {
        return id;
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setCategoryDao(ElemeCategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
