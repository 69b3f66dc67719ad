/*
 * Lazily creates one shared access object for the category table from the database helper the
 * restaurant manager owns, so all three tables share one database and getting this manager also
 * creates the restaurant manager if needed. Lookups return the first match, or null when none
 * matches or the query fails; create and update pass SQLException on to the caller.
 */
package com.welbetia.store.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * 饿了么本地购物车的分类表。
 */
public class ElemeCategoryDaoManager {

    private static ElemeCategoryDaoManager instance;

    private Dao<ElemeCategoryDao, Integer> dao;

    public static synchronized ElemeCategoryDaoManager getInstance() {
        if (instance == null) {
            instance = new ElemeCategoryDaoManager();
        }
        return instance;
    }

    private ElemeCategoryDaoManager() {
        try {
            dao = ElemeRestaurantDaoManager.getInstance().getHelper().getDao(ElemeCategoryDao.class);
        } catch (SQLException e) {
            // Rethrown unchecked, so getInstance fails and leaves the instance null, and the next
            // call tries again.
            throw new RuntimeException(e);
        }
    }

    /**
     * restaurantRowId 是餐厅行的 id（不是餐厅 id）；没有记录时返回 null。
     */
    public ElemeCategoryDao queryByIds(int categoryId, int restaurantRowId) {
        try {
            List<ElemeCategoryDao> list = dao.queryBuilder().where()
                    .eq("categoryId", new SelectArg(categoryId)).and()
                    .eq("restaurantDao_id", new SelectArg(restaurantRowId)).query();
            return list.size() > 0 ? list.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void create(ElemeCategoryDao categoryDao) throws SQLException {
        dao.create(categoryDao);
    }

    public void update(ElemeCategoryDao categoryDao) throws SQLException {
        dao.update(categoryDao);
    }
}
