/*
 * The screen contract for shop selection: loading, its outcome, and the loaded list.
 */
package unnamed;

import java.util.List;

/**
 * 选择商店界面的接口
 */
public interface ShopView {
    void showLoading();

    void onLoadFinished(boolean success);

    void showShops(List<ShopInfo> shops);
}
