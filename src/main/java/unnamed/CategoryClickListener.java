/*
 * Scrolls the menu's food list to a category's header row when that category is tapped.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeMenuActivity;

import java.util.List;

/**
 * 点分类：菜品列表滚到该分类的标题行（每个分类前有一行标题）。
 */
public class CategoryClickListener {
    private ElemeMenuActivity activity;

    public CategoryClickListener(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The food list has one header row before each category's foods, so the position is the sum,
     * over the earlier categories, of their food count plus one. For example, with sizes 3 and 2,
     * index 2 gives 4 + 3 = 7, and index 0 is always position 0.
     */
    public void onCategoryClick(int index) {
        List<CategoryItem> categories = ElemeMenuActivity.getCategories(activity);
        int position = 0;
        for (int i = 0; i < index; i++) {
            position += categories.get(i).getFoods().size() + 1;
        }
        ElemeMenuActivity.getFoodListView(activity).setSelection(position);
    }
}
