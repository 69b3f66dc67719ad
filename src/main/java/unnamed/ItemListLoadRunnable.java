/*
 * Runnable that calls load on its comments page, so the load can be delayed.
 */
package unnamed;

/**
 * 延时加载评论第一页
 */
public class ItemListLoadRunnable implements Runnable {
    private ItemListPage page;

    public ItemListLoadRunnable(ItemListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.load();
    }
}
