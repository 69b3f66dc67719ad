/*
 * These are the callbacks the in-store product search screen implements: the host activity,
 * loading and message display, and the found products.
 */
package unnamed;

import com.welbetia.store.ui.activity.BaseActivity;

import java.util.List;

/**
 * 店内商品搜索页
 */
public interface SearchStoreView {
    BaseActivity getActivity();

    void showLoading(String message);

    void hideLoading();

    void showMessage(String message);

    void showProducts(List<SearchProduct> products);
}
