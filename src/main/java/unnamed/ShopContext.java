/*
 * A process-wide holder, created lazily, for the chosen shop; currentShop starts null.
 */
package unnamed;

/**
 * 当前选中的店铺
 */
public class ShopContext {
    private static ShopContext instance;

    public ShopInfo currentShop;

    public static synchronized ShopContext getInstance() {
        if (instance == null) {
            instance = new ShopContext();
        }
        return instance;
    }
}
