/*
 * Runnable that reloads a StoreCategoryFragment when it runs, so the reload can be posted with a
 * delay.
 */
package unnamed;

/**
 * 延时加载分类
 */
public class CategoryLoadRunnable implements Runnable {
    private StoreCategoryFragment fragment;

    public CategoryLoadRunnable(StoreCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reload();
    }
}
