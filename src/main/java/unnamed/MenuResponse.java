/*
 * Holds the menu categories; getCategories returns the stored list itself, or null if it was never
 * filled.
 */
package unnamed;

import java.util.List;

/**
 * elemeapi/eleme/restaurant/menu 的结果：按分类的菜单。
 */
public class MenuResponse {
    private List<CategoryItem> categories;

    public List<CategoryItem> getCategories() {
        return categories;
    }
}
