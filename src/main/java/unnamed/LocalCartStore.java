package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.control.CartManager;

/**
 * The guest's cart kept on the phone, and the third-party account type of the login in progress.
 */
public class LocalCartStore {

    private static LocalCartStore instance;

    /** 正在登录的第三方账号类型 */
    public Const.AccountType sinaAccount = Const.AccountType.kUnknownAccount;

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
