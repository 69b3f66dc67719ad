/*
 * Lets the user pick new products for a box across two fragments, a product list and a search
 * page. Both fragments take this activity as their listener and report back through
 * onProductSelected, onContainerVisibleChanged and onSwitchFragment. This activity owns the one
 * selectedProducts list and the selected count. switchFragment hides the previous fragment, then
 * shows the requested one, creating it if needed. onActivityResult relays the confirm step's
 * result to this activity's caller, in a form that depends on whether a box id was given.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddBoxNewProductsNextListener;
import unnamed.BoxProduct;
import unnamed.Navigator;
import unnamed.NewProductFragment;
import unnamed.NewProductListAdapter;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.SearchProductFragment;

/**
 * 添加新品
 */
public class AddBoxNewProductsActivity extends BaseActivity implements NewProductListAdapter.OnProductSelectListener {

    public final static String EXTRA_BOX_ID = "box_id";
    public final static String EXTRA_BOX_ID_CAMEL = "boxId";

    private TextView selectedCountText;
    private Button nextButton;
    private FrameLayout fragmentContainer;

    private int boxId;
    private int shopId;
    private FragmentManager fragmentManager;
    private String currentFragmentTag;
    private Fragment currentFragment;

    /**
     * These tags are used both to find fragments in the FragmentManager and to choose in
     * createFragment which fragment to build.
     */
    private final String NEW_PRODUCT_FRAGMENT_TAG = "newProductFragment";
    private final String SEARCH_PRODUCT_FRAGMENT_TAG = "SearchProductFragment";
    /**
     * Request code matched in onActivityResult, whose success extra is the key defined by
     * AddBoxNewProductConfirmActivity.
     */
    private final int REQUEST_CODE_ADD_ITEMS = 1;

    private ArrayList<BoxProduct> selectedProducts = new ArrayList<>();

    public static int getShopId(AddBoxNewProductsActivity activity) {
        return activity.shopId;
    }

    public static int getBoxId(AddBoxNewProductsActivity activity) {
        return activity.boxId;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change this activity's
     * selection.
     */
    public static ArrayList getSelectedProducts(AddBoxNewProductsActivity activity) {
        return activity.selectedProducts;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boxId = intent.getIntExtra(EXTRA_BOX_ID, -1);
        // The shop id comes from the b_key_shop_id extra and defaults to -1, like boxId.
        shopId = getIntent().getIntExtra("b_key_shop_id", -1);
        setContentView(R.layout.activity_add_box_new_products);
        initViews();
    }

    private void initViews() {
        selectedCountText = (TextView) findViewById(R.id.tv_selected_new_product_count);
        nextButton = (Button) findViewById(R.id.btn_next);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);

        nextButton.setOnClickListener(new AddBoxNewProductsNextListener(this));

        // Starts with nothing selected, so next is disabled, then shows the product list rather
        // than search.
        updateSelectedCount(0);
        switchFragment(false);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(boolean isShowSearchFragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        // The outgoing fragment is looked up before currentFragmentTag is overwritten below, so
        // that it can be hidden afterwards.
        Fragment lastFragment = fragmentManager.findFragmentByTag(currentFragmentTag);

        currentFragmentTag = isShowSearchFragment ? SEARCH_PRODUCT_FRAGMENT_TAG : NEW_PRODUCT_FRAGMENT_TAG;
        currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        if (null == currentFragment) {
            // A fragment already in the manager is reused and brought up to date instead of being
            // built again.
            currentFragment = createFragment();
        } else {
            updateFragment();
        }
        if (null != lastFragment) {
            transaction.hide(lastFragment);
        }
        // The fragment is added only on first use; later switches only hide and show it, so each
        // tag is added once.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.fl_container, currentFragment, currentFragmentTag);
        }
        transaction.show(currentFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createFragment() {
        Fragment fragment = null;
        // Reference comparison works because currentFragmentTag is only ever assigned one of the
        // two tag constants.
        if (currentFragmentTag == NEW_PRODUCT_FRAGMENT_TAG) {
            //添加新品页
            fragment = NewProductFragment.newInstance(boxId, shopId, this);
        } else {
            //搜索页
            fragment = SearchProductFragment.newInstance(boxId, shopId, selectedProducts, this);
        }
        return fragment;
    }

    private void updateFragment() {
        if (null != currentFragment && currentFragment instanceof SearchProductFragment) {
            SearchProductFragment fragment = (SearchProductFragment) currentFragment;
            // The search page is given the current selection, because the selection may have
            // changed while the page was hidden.
            fragment.updateSelectedProducts(selectedProducts);
        } else if (null != currentFragment && currentFragment instanceof NewProductFragment) {
            NewProductFragment fragment = (NewProductFragment) currentFragment;
            fragment.refresh();
        }
    }

    /**
     * 获取选中的零食 加逗号
     */
    private String joinSelectedIds() {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selectedProducts.size(); ++i) {
            if (i < selectedProducts.size() - 1) {
                ids.append(selectedProducts.get(i).getId()).append(",");
            } else {
                ids.append(selectedProducts.get(i).getId());
            }
        }
        return ids.toString();
    }

    /**
     * 更新选中商品数量
     *
     * @param count 选中数量
     */
    private void updateSelectedCount(int count) {
        Navigator.getInstance().navigate(this, Navigator.NavigationTarget.box_new_select);
        selectedCountText.setText(String.format(StringHelper.ls(
                R.string.selected_new_product_count), count));
        // Next is enabled only when at least one product is selected.
        nextButton.setEnabled(count > 0);
    }

    /**
     * 控制视图的显示和隐藏
     *
     * @param isVisible 是否显示
     */
    private void setContainerVisible(boolean isVisible) {
        findViewById(R.id.view_cover).setVisibility(
                isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Matches by id, not by object, so a product from either fragment counts as the same item when
     * the ids are equal.
     */
    private BoxProduct findSelectedProduct(BoxProduct product) {
        BoxProduct result = null;
        for (BoxProduct selectedProduct : selectedProducts) {
            if (selectedProduct.getId() == product.getId()) {
                result = selectedProduct;
                break;
            }
        }
        return result;
    }

    @Override
    public void onProductSelected(BoxProduct product) {
        // A tap toggles selection. With ids 5 and 8 selected, selecting 5 removes it and leaves
        // one item, while selecting 9 adds it and makes three.
        BoxProduct selectedProduct = findSelectedProduct(product);
        if (null == selectedProduct) {
            selectedProducts.add(product);
        } else {
            selectedProducts.remove(selectedProduct);
        }
        updateSelectedCount(selectedProducts.size());
        // 更新商品列表用户选中状态
        if (currentFragment instanceof NewProductFragment) {
            // Only the list fragment is refreshed here; the search fragment is given the selection
            // through updateFragment when it is switched to.
            NewProductFragment fragment = (NewProductFragment) currentFragment;
            fragment.refresh();
        }
    }

    @Override
    public void onContainerVisibleChanged(boolean isVisible) {
        setContainerVisible(isVisible);
    }

    @Override
    public void onSwitchFragment(boolean isShowSearchFragment) {
        switchFragment(isShowSearchFragment);
    }

    /**
     * 返回选中列表
     */
    public List<BoxProduct> getSelectedProducts() {
        return selectedProducts;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a box id, the caller gets the selected ids joined by commas under b_key_rids,
        // but only when the confirm screen reported success. With a box id, a plain RESULT_OK is
        // enough and no data is returned.
        if (boxId == -1 && REQUEST_CODE_ADD_ITEMS == requestCode
                && resultCode == Activity.RESULT_OK && null != data
                && data.getBooleanExtra(AddBoxNewProductConfirmActivity.EXTRA_IS_SUCCESS, false)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("b_key_rids", joinSelectedIds());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else if (boxId > -1 && REQUEST_CODE_ADD_ITEMS == requestCode
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * While search is showing, back is passed to the search fragment's goBack instead of leaving
     * the activity.
     */
    @Override
    public void onBackPressed() {
        // 在搜索页面时 直接搜索页面自己消费点击事件
        if (null != currentFragment && currentFragment instanceof SearchProductFragment) {
            SearchProductFragment fragment = (SearchProductFragment) currentFragment;
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
