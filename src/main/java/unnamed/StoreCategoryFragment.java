package unnamed;

import com.welbetia.store.ui.tabs.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类页：左边分类、右边分页商品，与分类标签页相同（reload 重新加载分类）
 */
public class StoreCategoryFragment extends CategoryFragment {
    /**
     * The categories themselves are kept by CategoryFragment; this list only tells the screen
     * that none is loaded yet.
     */
    public List categories = new ArrayList();
}
