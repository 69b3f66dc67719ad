/*
 * Runs the category tab from first appearance to paging. An appearance with a token and an open
 * site and no categories fetches the category list. Picking a category fetches page 1 of its
 * goods, reaching the last grid cell fetches the next page, and changing the order fetches page 1
 * again. Views and adapters are wired in onActivityCreated, so every later path relies on that
 * having run. Both adapters read mCategories and mItems directly, so each change to those lists is
 * followed by notifyDataSetChanged.
 */
package com.welbetia.store.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.Category;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.CategoryItemRequest;
import com.welbetia.store.model.request.CategoryRequest;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.activity.SearchActivity;
import com.welbetia.store.ui.view.GoodItemGridViewCell;
import com.welbetia.store.ui.view.custom.CustomOrderSegment;
import com.welbetia.store.utility.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lcsky.SVProgressHUD;

/**
 * Two-pane category tab. The left list picks a category, and the right pull-to-refresh grid pages
 * through its goods in the order chosen on the segment control. One isLoading flag covers the
 * category fetch and both item fetches, so at most one request runs at a time, except that a reload
 * replaces an item fetch still running and the older response is dropped.
 */
public class CategoryFragment extends TabFragmentBase
        implements CustomOrderSegment.CustomSegmentDelegate {
    private View mView = null;

    private TextView titleView;
    private ListView leftListView;
    private PullToRefreshGridView rightPullToRefreshGridView;
    private GridView rightGridView;
    private CategoryAdapter categoryAdapter;
    private CategoryItemAdapter itemAdapter;

    private CustomOrderSegment segment;
    private FrameLayout segmentContainer;

    /**
     * Backing lists for the two adapters. They are changed in place, never replaced, so the
     * adapters always read the current contents.
     */
    private List<Category> mCategories = new ArrayList<>();
    private List<GoodItem> mItems = new ArrayList<>();

    /**
     * Null until the first selection. Both item fetches do nothing while it is null.
     */
    private Category mCurrentCategory;

    /**
     * Next page to request. A reload sets it to 1, and each successful response with a non-null
     * list adds one. After the first page it is 2, so the next load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Sort key sent with each item fetch. segmentStatusChanged sets it: "sales-" for sales,
     * "price" for ascending price, "price-" for descending price, and "default" otherwise.
     */
    private String sort = "default";

    /**
     * Set when any request starts and cleared only in that request's callback. The category fetch
     * and load-more run only while it is false.
     */
    private boolean isLoading = false;
    /**
     * True while the running request is an item fetch.
     */
    private boolean isLoadingItems = false;
    /**
     * Raised by each reload. An item response carrying an older number is dropped.
     */
    private int itemRequestSerial = 0;
    /**
     * False after a response with a null or empty list. It blocks load-more until a reload sets it
     * again from that reload's own response.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_category, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the search screen. The tab keeps no state for it.
        Button searchButton = (Button) mView.findViewById(R.id.main_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        titleView = (TextView) mView.findViewById(R.id.titleView);

        leftListView = (ListView) mView.findViewById(R.id.leftListView);
        categoryAdapter = new CategoryAdapter();
        leftListView.setAdapter(categoryAdapter);
        // Puts the category list's scrollbar on its left edge.
        leftListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategoryIndex(position);
            }
        });
        segmentContainer = (FrameLayout) mView.findViewById(R.id.segment_container);
        segment = new CustomOrderSegment(getActivity(), segmentContainer);
        segmentContainer.addView(segment.mView);
        // Order changes come back through segmentStatusChanged, which reloads page 1.
        segment.delegate = this;

        rightPullToRefreshGridView = (PullToRefreshGridView) mView.findViewById(R.id.right_grid_view);
        rightGridView = rightPullToRefreshGridView.getRefreshableView();
        // A pull-down replaces the grid with page 1 for the current category and sort.
        rightPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                reloadCurrentCategoryItems();
            }
        });
        // Can fire many times while the user scrolls. loadMoreCategoryItems ignores the repeats
        // while a fetch runs or when hasMore is false.
        rightPullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreCategoryItems();
            }
        });
        itemAdapter = new CategoryItemAdapter();
        rightGridView.setAdapter(itemAdapter);

        rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CategoryItemAdapter.getItem returns the GoodItem at this position in mItems.
                GoodItem goodItem = (GoodItem) parent.getAdapter().getItem(position);

                Bundle bundle = new Bundle();
                HashMap<String, Object> paramsMap = new HashMap<>();
                // Only positive ids are sent. With rid 12 and promotionId 0 the map holds just
                // rid. With neither positive, no "params" extra is added.
                if (goodItem.rid > 0) {
                    paramsMap.put("rid", goodItem.rid);
                }
                if (goodItem.promotionId > 0) {
                    paramsMap.put("promotion_id", goodItem.promotionId);
                }

                if (paramsMap.size() > 0) {
                    try {
                        String params = JsonHelper.toJSON(paramsMap).toString();
                        bundle.putString("params", params);
                    } catch (Exception e) {
                        // If the conversion fails, the detail screen still opens, with only the
                        // title if there is one.
                        Log.d("action parse params error", "");
                    }
                }
                if (goodItem.name != null) {
                    bundle.putString("title", goodItem.name);
                }
                Intent intent = new Intent(getActivity(), GoodItemDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        // Loads only while no categories are held, so returning to the tab after a successful load
        // does not fetch again. It also needs a token and an open site. The refresh is posted 500
        // ms later on a Handler created here.
        if (mCategories.size() == 0 && UserAccount.currentAccount().strToken != null && UserAccount.currentAccount().curSite.isOpen()) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        }
    }

    @Override
    public boolean didLayout() {
        // Always reports that the layout is done.
        return true;
    }

    @Override
    public void startRefresh() {
        // Goes through refresh, which is skipped while any request runs.
        refresh();
    }

    /**
     * Loads the category list and selects the first entry. It is skipped while any request is
     * running. The progress HUD shown here is closed by the item-load callback that the selection
     * triggers, or here when there is no category.
     */
    private void refresh() {
        if (!isLoading) {
            isLoading = true;
            CategoryRequest request = new CategoryRequest();
            SVProgressHUD.showInView(getActivity(), getActivity().getString(R.string.app_loading), true);
            request.getCategoryList(
                    UserAccount.currentAccount().strToken,
                    new CategoryRequest.CategoryRequestCompleteBlock() {
                @Override
                public void OnFinished(
                            CategoryRequest request, 
                            Const.ErrorCode errorcode,
                            String message,
                            List<Category> categories) {
                    // Cleared before selectCategoryIndex(0). Otherwise the reload it triggers
                    // would be refused, because isLoadingItems is false during this fetch.
                    isLoading = false;
                    if ( errorcode == Const.ErrorCode.kNoError ) {
                        // A null list leaves the earlier categories and selection in place.
                        if (categories != null) {
                            mCategories.clear();
                            mCategories.addAll(categories);
                            // On an empty list, index 0 fails the bounds check in
                            // selectCategoryIndex and no item fetch starts. The next line then
                            // closes the HUD itself.
                            selectCategoryIndex(0);
                            categoryAdapter.notifyDataSetChanged();
                            if (mCategories.size() == 0) SVProgressHUD.dismiss(getActivity());
                        }
                    } else {
                        // Shows the server's message in place of the spinner HUD opened above.
                        SVProgressHUD.showInViewWithoutIndicator(getActivity(), message, 1.0f);
                    }
                }
            });
        }
    }

    private void selectCategoryIndex(int index) {
        // An index outside the list is ignored, leaving the current category and grid as they are.
        if (index < mCategories.size()) {
            mCurrentCategory = mCategories.get(index);
            rightGridView.smoothScrollToPosition(0);
            // Shows the refresh header while the page-1 fetch below runs.
            rightPullToRefreshGridView.setRefreshing();
            reloadCurrentCategoryItems();
            titleView.setText(mCurrentCategory.categoryName);
            // Redraws the list so the highlight moves to the new category.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the grid contents with page 1 of the current category. Does nothing while the
     * category fetch runs or before a category is selected.
     */
    private void reloadCurrentCategoryItems() {
        // Runs when idle, or when an item fetch is running and this one replaces it. It does not
        // run while the category fetch runs.
        if ((!isLoading || isLoadingItems) && mCurrentCategory != null) {
            isLoading = true;
            isLoadingItems = true;
            // Each reload takes a new number, and its callback keeps the one it took. Any later
            // reload makes this callback stale.
            final int serial = ++itemRequestSerial;
            page = 1;
            CategoryItemRequest request = new CategoryItemRequest();
            request.getItemList(
                    UserAccount.currentAccount().strToken, 
                    mCurrentCategory.categoryId, 
                    page, 
                    sort,
                    new CategoryItemRequest.CategoryItemRequestCompleteBlock() {
                @Override
                public void OnFinished(
                        CategoryItemRequest request, 
                        Const.ErrorCode errorcode, 
                        String message, 
                        List<GoodItem> items) {
                    // Drops a superseded response. For example, reload 3 is still running when
                    // reload 4 starts. When 3 returns it changes nothing, because the flags, the
                    // HUD and the grid now belong to 4.
                    if (serial != itemRequestSerial) return;
                    SVProgressHUD.dismiss(getActivity());
                    rightPullToRefreshGridView.onRefreshComplete();
                    isLoading = false;
                    isLoadingItems = false;
                    // Set before the error check, so a failed response with a null list also stops
                    // load-more.
                    hasMore = items != null && items.size() > 0;
                    if ( errorcode == Const.ErrorCode.kNoError ) {
                        if (items != null) {
                            // Clears before adding, because page 1 replaces whatever the earlier
                            // category or sort had shown.
                            mItems.clear();
                            mItems.addAll(items);
                            itemAdapter.notifyDataSetChanged();
                            page++;
                        }
                    } else {
                        SVProgressHUD.showInViewWithoutIndicator(getActivity(), message, 1.0f);
                    }
                }
            });
        }
    }

    private void loadMoreCategoryItems() {
        // Runs only when fully idle, so it never overlaps a category fetch, a reload or another
        // page fetch.
        if (!isLoading && mCurrentCategory != null && hasMore) {
            isLoading = true;
            isLoadingItems = true;
            // Keeps the current number without raising it. A reload started during this fetch
            // raises the number, so this page is dropped and not appended to the new page 1.
            final int serial = itemRequestSerial;
            CategoryItemRequest request = new CategoryItemRequest();
            request.getItemList(
                    UserAccount.currentAccount().strToken,
                    mCurrentCategory.categoryId, 
                    page, 
                    sort, 
                    new CategoryItemRequest.CategoryItemRequestCompleteBlock() {
                @Override
                public void OnFinished(
                        CategoryItemRequest request,
                        Const.ErrorCode errorcode,
                        String message,
                        List<GoodItem> items) {
                    if (serial != itemRequestSerial) return;
                    SVProgressHUD.dismiss(getActivity());
                    isLoading = false;
                    isLoadingItems = false;
                    rightPullToRefreshGridView.onRefreshComplete();
                    hasMore = items != null && items.size() > 0;
                    if ( errorcode == Const.ErrorCode.kNoError ) {
                        if (items != null) {
                            // Appends, so the grid grows page by page. page moves on only when a
                            // list arrived.
                            mItems.addAll(items);
                            itemAdapter.notifyDataSetChanged();
                            page++;
                        }
                        // An empty page on success tells the user there is nothing more. Load-more
                        // stays blocked until the next reload.
                        if (hasMore == false) {
                            Toast.makeText(
                                    getActivity(),
                                    getActivity().getResources().getString(R.string.no_more_things),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SVProgressHUD.showInViewWithoutIndicator(getActivity(), message, 1.0f);
                    }
                }
            });
        }
    }

    @Override
    public void segmentStatusChanged(CustomOrderSegment.SegmentStatus status) {
        if (status == CustomOrderSegment.SegmentStatus.SegmentStatusSales) {
            sort = "sales-";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceAscending) {
            sort = "price";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceDescending) {
            sort = "price-";
        } else {
            sort = "default";
        }

        // The new sort is stored even if the reload below is refused during a category fetch. The
        // next item fetch then uses it.
        rightGridView.smoothScrollToPosition(0);
        rightPullToRefreshGridView.setRefreshing();
        reloadCurrentCategoryItems();
    }

    /**
     * Category list rows built from mCategories. A ViewHolder kept in each row's tag keeps the
     * TextView lookup to the first inflation.
     */
    private class CategoryAdapter extends BaseAdapter {

        private class ViewHolder {
            private TextView textView;
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Category getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_category_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position past the current list size.
            if (position < mCategories.size()) {
                Category category = mCategories.get(position);
                viewHolder.textView.setText(category.categoryName);
                // Compares by name, so any category sharing the selected category's name is also
                // drawn in the highlight colour.
                if (category.categoryName.equals(mCurrentCategory.categoryName)) {
                    viewHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                } else {
                    viewHolder.textView.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                }
            }
            return convertView;
        }
    }

    private class CategoryItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public GoodItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes the recycled view to the cell factory and returns the view of the cell it
            // builds.
            GoodItemGridViewCell cell = GoodItemGridViewCell.cellWithGoodItem(getActivity(), getItem(position), convertView, parent);
            return cell.mView;
        }
    }
}
