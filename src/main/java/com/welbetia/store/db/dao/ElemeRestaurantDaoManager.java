/*
 * Owns the SQLite helper for the three restaurant cart tables and the access object for the
 * restaurant table; the category and food managers take their access objects from this helper
 * through getHelper. The first getInstance call builds it with the app instance as context, so
 * AppDelegate.onCreate must have run by then. Deleting a restaurant's cart walks its eager
 * category collection and removes food rows, then categories, then the restaurant row.
 */
package com.welbetia.store.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welbetia.store.AppDelegate;

import java.sql.SQLException;
import java.util.List;

/**
 * 饿了么本地购物车的餐厅表，也持有三张表共用的数据库。
 */
public class ElemeRestaurantDaoManager {

    private static ElemeRestaurantDaoManager instance;

    private DatabaseHelper helper;
    private Dao<ElemeRestaurantDao, Integer> dao;

    public static synchronized ElemeRestaurantDaoManager getInstance() {
        if (instance == null) {
            instance = new ElemeRestaurantDaoManager(AppDelegate.getApp());
        }
        return instance;
    }

    private ElemeRestaurantDaoManager(Context context) {
        helper = new DatabaseHelper(context);
        try {
            dao = helper.getDao(ElemeRestaurantDao.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Package-private, so only the other managers in this package can reach it.
     */
    DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * 没有这家餐厅的购物车时返回 null。
     */
    public ElemeRestaurantDao queryByRestaurantId(int restaurantId) {
        try {
            List<ElemeRestaurantDao> list = dao.queryBuilder().where()
                    .eq("restaurantId", new SelectArg(restaurantId)).query();
            // restaurantId is unique, so at most one row matches.
            return list.size() > 0 ? list.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void create(ElemeRestaurantDao restaurantDao) throws SQLException {
        dao.create(restaurantDao);
    }

    /**
     * 清空这家餐厅的购物车：菜品、分类和餐厅行一起删除。
     */
    public void deleteByRestaurantId(int restaurantId) {
        ElemeRestaurantDao restaurantDao = queryByRestaurantId(restaurantId);
        if (restaurantDao == null) {
            return;
        }
        try {
            Dao<ElemeCategoryDao, Integer> categoryDao = helper.getDao(ElemeCategoryDao.class);
            Dao<ElemeFoodDao, Integer> foodDao = helper.getDao(ElemeFoodDao.class);
            // Children go first, the food rows of each category and then the category, with the
            // restaurant row last, so no remaining row points at a deleted parent.
            for (ElemeCategoryDao category : restaurantDao.getCategoryDaos()) {
                foodDao.delete(category.getFoodDaos());
                categoryDao.delete(category);
            }
            dao.delete(restaurantDao);
        } catch (SQLException e) {
            // A failure part way stops the loop; rows deleted before it stay deleted.
            e.printStackTrace();
        }
    }

    static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            // Database file name and schema version 1; onCreate builds the tables the first time
            // the file is created.
            super(context, "eleme_cart.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // The restaurant table is created first, then category, then food.
                TableUtils.createTable(connectionSource, ElemeRestaurantDao.class);
                TableUtils.createTable(connectionSource, ElemeCategoryDao.class);
                TableUtils.createTable(connectionSource, ElemeFoodDao.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
