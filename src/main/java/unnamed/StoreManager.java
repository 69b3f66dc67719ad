/*
 * A lazily created singleton whose load only delegates to GlobalData's own load, so the saved
 * state lives there.
 */
package unnamed;

/**
 * 启动时读取保存的门店状态（站点、寝室、零食盒）。
 */
public class StoreManager {

    private static StoreManager instance;

    public static synchronized StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }
        return instance;
    }

    public void load() {
        GlobalData.getInstance().load();
    }
}
