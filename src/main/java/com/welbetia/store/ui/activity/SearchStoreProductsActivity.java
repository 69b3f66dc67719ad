/*
 * Searches one shop's products. The ShopInfo passed to launch is read in initData, and its shop id
 * goes with every query sent to SearchPresenter. The BaseCommonActivity hooks bind the views,
 * create the presenter, attach the query, left-icon and suggestion listeners, and load the
 * presenter's history as suggestions. As the SearchStoreView, the activity receives results in
 * showProducts, which swaps the adapter contents and toggles the empty view, and receives messages
 * in showMessage. Static methods at the end expose its views, adapters, presenter and search step
 * to code outside the class.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welbetia.store.base.BaseCommonActivity;
import com.welbetia.store.ui.view.custom.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.SearchPresenter;
import unnamed.SearchProduct;
import unnamed.SearchProductAdapter;
import unnamed.SearchStoreView;
import unnamed.ShopInfo;
import unnamed.ToastUtil;
import unnamed.QueryTextListener;
import unnamed.LeftIconClickListener;
import unnamed.ItemClickListener;

public class SearchStoreProductsActivity extends BaseCommonActivity implements SearchStoreView {
    private static final String EXTRA_SHOP_INFO = "extra_shop_info";
    private CustomSearchView searchView;
    private ListView suggestionListView;//搜索推荐
    private ListView productListView;//商品列表
    private SearchPresenter searchPresenter;
    private ArrayAdapter<String> suggestionAdapter;
    private SearchProductAdapter productAdapter;
    private ShopInfo shopInfo;
    private FrameLayout emptyView;

    /**
     * The extra is written under the same key that initData reads. It is read back with
     * getSerializableExtra, so the shop info must travel as a Serializable.
     */
    public static void launch(Activity activity, ShopInfo shopInfo) {
        Intent intent = new Intent(activity, SearchStoreProductsActivity.class);
        intent.putExtra("extra_shop_info", shopInfo);
        activity.startActivity(intent);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_store_products;
    }

    @Override
    public void findViews() {
        this.suggestionListView = (ListView)this.findViewById(R.id.suggestion_list);
        this.productListView = (ListView)this.findViewById(R.id.product_list);
        this.searchView = (CustomSearchView)this.findViewById(R.id.search_view);
        this.emptyView = (FrameLayout)this.findViewById(R.id.empty_view);
    }

    @Override
    public void initPresenter() {
        this.searchPresenter = new SearchPresenter(this);
    }

    @Override
    public void setListeners() {
        this.searchView.setOnQueryTextListener(new QueryTextListener(this));
        this.searchView.setmLeftIconClickListener(new LeftIconClickListener(this));
        this.suggestionListView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void initData() {
        // doSearch needs this value, so the activity must be started through launch or with the
        // same extra.
        this.shopInfo = (ShopInfo)this.getIntent().getSerializableExtra("extra_shop_info");
        // The product adapter starts empty and stays in place for the activity's life;
        // showProducts only replaces its contents.
        this.productAdapter = new SearchProductAdapter(this, this, new ArrayList<>(), this.shopInfo);
        this.productListView.setAdapter(this.productAdapter);
    }

    @Override
    public void loadData() {
        // The suggestions are the presenter's history at the time this runs, shown in the
        // suggestion_text view of each row.
        this.suggestionAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.item_search_suggestion, R.id.suggestion_text, this.searchPresenter.getHistory());
        this.suggestionListView.setAdapter(this.suggestionAdapter);
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onDataChanged(Object arg) {
    }

    @Override
    public BaseActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
        // Messages that StringHelper.isEmpty accepts are dropped; any other message appears as a
        // toast.
        if(!StringHelper.isEmpty(msg)) {
            ToastUtil.show(this, msg);
        }

    }

    @Override
    public void showProducts(List<SearchProduct> products) {
        // Each result set replaces the previous one rather than appending. An empty list shows the
        // empty view.
        this.productAdapter.clearData();
        this.productAdapter.addData(products);
        if(products.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Every query is limited to the shop id read in initData.
     */
    private void doSearch(String word) {
        this.searchPresenter.search(word, this.shopInfo.getShopId());
    }

    /**
     * Static accessors that expose the private views, adapters, presenter and search step to code
     * outside the class.
     */
    public static ListView getSuggestionListView(SearchStoreProductsActivity activity) {
        return activity.suggestionListView;
    }

    public static void triggerSearch(SearchStoreProductsActivity activity, String word) {
        activity.doSearch(word);
    }

    public static SearchProductAdapter getProductAdapter(SearchStoreProductsActivity activity) {
        return activity.productAdapter;
    }

    public static ArrayAdapter getSuggestionAdapter(SearchStoreProductsActivity activity) {
        return activity.suggestionAdapter;
    }

    public static CustomSearchView getSearchView(SearchStoreProductsActivity activity) {
        return activity.searchView;
    }

    public static SearchPresenter getSearchPresenter(SearchStoreProductsActivity activity) {
        return activity.searchPresenter;
    }

}
