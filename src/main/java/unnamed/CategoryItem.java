/*
 * One menu category with its foods. The server-side fields have only getters, while count is set
 * by the app through setCount.
 */
package unnamed;

import java.util.List;

/**
 * 菜单里的一个分类；count 是购物车里该分类的件数。
 */
public class CategoryItem {
    private int categoryId;
    private String name;
    private List<FoodItem> foods;
    /**
     * transient makes default Java serialization skip count, so it holds only what setCount last
     * stored.
     */
    private transient int count;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public List<FoodItem> getFoods() {
        return foods;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
