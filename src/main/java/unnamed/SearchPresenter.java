/*
 * Runs a shop's product search for a SearchStoreView and keeps searched words in shared
 * preferences, joined by newlines under one key. The constructor loads that history; search moves
 * the word to the front, saves the list, shows loading and requests shop/search for word and shop.
 * Success shows the products, an empty list for a null answer, and an error shows its message;
 * both hide loading first.
 */
package unnamed;

import android.text.TextUtils;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 店内商品搜索：记住搜索过的词，按店铺搜索商品（shop/search）
 */
public class SearchPresenter {
    private static final String KEY_HISTORY = "search_store_history";

    private SearchStoreView view;
    private List<String> history = new ArrayList<String>();

    public SearchPresenter(SearchStoreView view) {
        this.view = view;
        String saved = AppDelegate.getSharedPreferences().getString(KEY_HISTORY, "");
        // An empty saved string means no history; splitting it would yield one empty word.
        if (saved.length() > 0) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
    }

    /**
     * The live list, newest word first, so an adapter over it shows each new word.
     */
    public List<String> getHistory() {
        return history;
    }

    public void search(String word, int shopId) {
        // Removing before inserting keeps each word once: searching "tea" after "milk","tea" gives
        // "tea","milk".
        history.remove(word);
        history.add(0, word);
        // commit writes synchronously on this thread before the request starts.
        AppDelegate.getSharedPreferences().edit().putString(KEY_HISTORY, TextUtils.join("\n", history)).commit();
        view.showLoading(view.getActivity().getString(R.string.app_loading));
        Map<String, String> params = ApiClient.baseParams();
        params.put("word", word);
        params.put("shop_id", String.valueOf(shopId));
        ApiClient.request("shop/search", SearchProduct[].class, params, new RequestCallback<SearchProduct[]>(view.getActivity(), false) {
            @Override
            protected void onSuccess(SearchProduct[] result) {
                view.hideLoading();
                view.showProducts(result == null ? new ArrayList<SearchProduct>() : Arrays.asList(result));
            }

            @Override
            protected void onError(RequestError error) {
                view.hideLoading();
                view.showMessage(error.getMessage());
            }
        });
    }
}
