/*
 * Handles the store search box. Typing filters the history adapter and shows the suggestion list
 * only while there is text. Submitting hides the list, runs the search and moves the query to the
 * top of the suggestions.
 */
package unnamed;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ArrayAdapter;

import com.welbetia.store.ui.activity.SearchStoreProductsActivity;

/**
 * 店内搜索框：输入时按历史提示，提交时搜索
 */
public class QueryTextListener implements SearchView.OnQueryTextListener {
    private SearchStoreProductsActivity activity;

    public QueryTextListener(SearchStoreProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchStoreProductsActivity.getSuggestionListView(activity).setVisibility(View.GONE);
        SearchStoreProductsActivity.triggerSearch(activity, query);
        // Once it has filtered, the adapter keeps its own copy of the history: the new word goes there too.
        ArrayAdapter<String> suggestions = SearchStoreProductsActivity.getSuggestionAdapter(activity);
        // Removing before inserting keeps each word only once: a repeated query moves to position
        // 0 instead of appearing twice.
        suggestions.remove(query);
        suggestions.insert(query, 0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // ArrayAdapter filters asynchronously, so the visibility change below can show the list
        // before the filtered rows arrive.
        SearchStoreProductsActivity.getSuggestionAdapter(activity).getFilter().filter(newText);
        SearchStoreProductsActivity.getSuggestionListView(activity).setVisibility(newText.length() > 0 ? View.VISIBLE : View.GONE);
        return true;
    }
}
