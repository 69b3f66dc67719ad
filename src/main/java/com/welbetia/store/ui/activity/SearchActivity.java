/*
 * Searches products by keyword and sort order and pages the results into the list inherited from
 * BaseListActivity. The keyword comes from intent extras or from a submitted query, and the order
 * comes from the CustomOrderSegment delegate. Either change raises requestSerial, clears loading
 * and calls loadFirstPage, which empties the list and sends page 1. Every request goes through
 * fetch, which forwards an answer to the first-page or next-page callback only if no newer search
 * or order change has happened since it was sent.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.view.custom.CustomOrderSegment;

import java.util.List;

import unnamed.ProductSearchRequest;
import unnamed.SearchBarStyler;
import unnamed.SearchFirstPageCallback;
import unnamed.SearchNextPageCallback;
import unnamed.HistoryItemLoadRunnable;
import unnamed.SessionManager;

public class SearchActivity extends BaseListActivity implements SearchView.OnQueryTextListener,
        CustomOrderSegment.CustomSegmentDelegate {

    private FrameLayout segmentContainer;
    private CustomOrderSegment segment;
    private SearchView searchView;
    private int page = 1;
    private String sortOrder = "default";
    private String keyword = "";
    // Raised when a new search or order replaces a running one; the old answer is dropped.
    private int requestSerial = 0;

    /**
     * Returns page before adding one: from 3 it yields 3 and leaves page at 4.
     */
    public static int incrementPage(SearchActivity activity) {
        return activity.page++;
    }

    public static FrameLayout getSegmentContainer(SearchActivity activity) {
        return activity.segmentContainer;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        segmentContainer = (FrameLayout) findViewById(R.id.segment_container);
        segment = new CustomOrderSegment(this, segmentContainer);
        segmentContainer.addView(segment.mView);
        segment.delegate = this;
        // The order bar starts invisible, and getSegmentContainer hands the container to outside
        // code.
        segmentContainer.setVisibility(View.INVISIBLE);

        searchView = (SearchView) findViewById(R.id.searchView);
        // keep the search field expanded
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        // disable submit button
        searchView.setSubmitButtonEnabled(false);
        // setHint
        searchView.setQueryHint(getResources().getString(R.string.search));
        // format search view
        SearchBarStyler formatter = new SearchBarStyler();
        // set search background
        formatter.setSearchBackGroundResource(R.drawable.searchbar_bg);
        // set search icon
        formatter.setSearchIconResource(R.drawable.ic_search,
                                        true,
                                        false
                                       );
        // set search text color
        formatter.setSearchTextColorResource(R.color.white);
        // set search hint color
        formatter.setSearchHintColorResource(R.color.text_color);
        // set search close button icon
        formatter.setSearchCloseIconResource(R.drawable.close);
        // disable suggestions
        formatter.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        formatter.format(searchView);

        try {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title", "");
            // A missing extras bundle throws into the catch below, so keyword stays as it was.
            if (title.length() > 0) {
                titleText.setText(title);
            }
            // A missing searchWords extra gives an empty keyword, which blocks every load until a
            // query is submitted.
            keyword = bundle.getString("searchWords", "");
            // Passing false fills the field without firing onQueryTextSubmit.
            searchView.setQuery(keyword, false);
        } catch (Exception ex) {
            Log.d("category item view", "get url failed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on resume only when a keyword is set and nothing is shown yet, 300 ms later.
        if (items.size() == 0 && keyword.length() > 0) {
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 300);
        }
    }

    @Override
    public final void loadFirstPage() {
        // The list is cleared only when a request goes out, so it stays as is while one is in
        // flight or the keyword is empty.
        if (!loading && keyword.length() > 0) {
            items.clear();
            searchView.clearFocus();
            loading = true;
            // Paging restarts at 1 for every first-page load.
            page = 1;
            fetch(new SearchFirstPageCallback(this));
        }
    }

    @Override
    public final void loadNextPage() {
        if (!loading && keyword.length() > 0 && hasMore) {
            loading = true;
            fetch(new SearchNextPageCallback(this));
        }
    }

    /**
     * The serial is captured when the request is sent. For example, a search goes out with serial
     * 0, and the user then picks another order so requestSerial becomes 1. When the first answer
     * arrives, 0 differs from 1, so it is dropped and only the second request's answer reaches its
     * callback.
     */
    private void fetch(final ProductSearchRequest.ProductSearchRequestCompleteBlock block) {
        final int serial = requestSerial;
        // The keyword, page and sortOrder are read at call time.
        new ProductSearchRequest().search(SessionManager.getInstance().token, keyword, page, sortOrder, new ProductSearchRequest.ProductSearchRequestCompleteBlock() {
            @Override
            public void OnFinished(ProductSearchRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
                if (serial == requestSerial) {
                    block.OnFinished(request, code, message, items);
                }
            }
        });
    }

    @Override
    public void segmentStatusChanged(final CustomOrderSegment.SegmentStatus status) {
        // Maps the segment state to the sortOrder string sent with the search. A trailing minus
        // marks the descending variant, as in price versus price-, and any other state falls back
        // to default.
        if (status == CustomOrderSegment.SegmentStatus.SegmentStatusSales) {
            sortOrder = "sales-";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceAscending) {
            sortOrder = "price";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceDescending) {
            sortOrder = "price-";
        } else {
            sortOrder = "default";
        }

        // Invalidating the running request and clearing loading lets loadFirstPage start a new
        // request even while the old one is in flight.
        requestSerial++;
        loading = false;
        listView.smoothScrollToPosition(0);
        // The refresh indicator is shown only when loadFirstPage will actually send, since it
        // skips an empty keyword.
        if (keyword.length() > 0) {
            pullToRefreshListView.setRefreshing();
        }
        loadFirstPage();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.keyword = query;
        // Same restart sequence as an order change, but here the indicator is shown even for an
        // empty query.
        requestSerial++;
        loading = false;
        listView.smoothScrollToPosition(0);
        pullToRefreshListView.setRefreshing();
        loadFirstPage();

        // Returning false leaves the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone starts no search.
        return false;
    }
}
