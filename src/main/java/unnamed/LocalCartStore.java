/*
 * Lazily created singleton; its load reads the last saved cart through the cart manager singleton.
 */
package unnamed;

import com.welbetia.store.control.CartManager;

/**
 * The guest's cart kept on the phone.
 */
public class LocalCartStore {

    private static LocalCartStore instance;

    /**
     * synchronized, so two threads cannot both create an instance on first use.
     */
    public static synchronized LocalCartStore getInstance() {
        if (instance == null) {
            instance = new LocalCartStore();
        }
        return instance;
    }

    /** 读取本地购物车 */
    public void load() {
        CartManager.getInstance().loadLastInfo();
    }
}
