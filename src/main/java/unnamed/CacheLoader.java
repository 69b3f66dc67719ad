/*
 * Lazily created singleton whose load step obtains the SessionManager instance.
 */
package unnamed;

/**
 * 启动时读取本地保存的登录信息（token、用户、站点）。
 */
public class CacheLoader {

    private static CacheLoader instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CacheLoader getInstance() {
        if (instance == null) {
            instance = new CacheLoader();
        }
        return instance;
    }

    public void load() {
        // The returned instance is not kept; the call matters only for what obtaining it does.
        SessionManager.getInstance();
    }
}
