/*
 * Lazily creates one shared access object for the food table over the same database helper as the
 * restaurant manager, so getting it also creates the restaurant manager if needed. Lookups turn
 * SQL errors into null, while create and update let SQLException through to the caller.
 */
package com.welbetia.store.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * 饿了么本地购物车的菜品表。
 */
public class ElemeFoodDaoManager {

    private static ElemeFoodDaoManager instance;

    private Dao<ElemeFoodDao, Integer> dao;

    public static synchronized ElemeFoodDaoManager getInstance() {
        if (instance == null) {
            instance = new ElemeFoodDaoManager();
        }
        return instance;
    }

    private ElemeFoodDaoManager() {
        try {
            dao = ElemeRestaurantDaoManager.getInstance().getHelper().getDao(ElemeFoodDao.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * categoryRowId 是分类行的 id；没有记录时返回 null。
     */
    public ElemeFoodDao queryByIds(int foodId, int categoryRowId) {
        try {
            List<ElemeFoodDao> list = dao.queryBuilder().where()
                    .eq("foodId", new SelectArg(foodId)).and()
                    .eq("categoryDao_id", new SelectArg(categoryRowId)).query();
            // If several rows match, only the first is returned; e.g. food 5 under category row 2
            // gives that row.
            return list.size() > 0 ? list.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void create(ElemeFoodDao foodDao) throws SQLException {
        dao.create(foodDao);
    }

    public void update(ElemeFoodDao foodDao) throws SQLException {
        dao.update(foodDao);
    }
}
