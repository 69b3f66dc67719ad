/*
 * Confirms a restock. It reads the chosen BoxProduct list, an apply-box flag and a box id from the
 * intent, then lists the products with their count. On confirm it posts the box id plus the
 * comma-joined product ids. The click listener and request callback are separate classes that
 * reach back through the static accessors. returnSuccessResult reports success to the caller under
 * EXTRA_IS_SUCCESS and closes the screen.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.welbetia.store.ui.view.custom.ListViewForScrollView;

import java.util.ArrayList;

import unnamed.AddBoxNewProductConfirmCallback;
import unnamed.AddBoxNewProductConfirmClickListener;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.BoxProduct;
import unnamed.NewProductConfirmAdapter;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

/**
 * 确认补货
 */
public class AddBoxNewProductConfirmActivity extends BaseActivity {

    public static final String EXTRA_SNACKS = "snacks";
    public static final String EXTRA_IS_APPLY_BOX = "isApplyBox";
    public static final String EXTRA_BOX_ID = "boxId";
    public static final String EXTRA_SHOP_ID = "shopId";
    /**
     * Result key read by AddBoxNewProductsActivity.onActivityResult, which needs it to be true
     * before returning the selected ids when no box id was given.
     */
    public static final String EXTRA_IS_SUCCESS = "isSucess";

    private ListViewForScrollView snacksList;
    private TextView countText;
    private Button confirmButton;

    private ArrayList<BoxProduct> snacks;
    private boolean isApplyBox = false;
    private int boxId;

    public static boolean isApplyBox(AddBoxNewProductConfirmActivity activity) {
        return activity.isApplyBox;
    }

    public static void returnSuccessResult(AddBoxNewProductConfirmActivity activity) {
        activity.returnSuccessResult();
    }

    public static void submitProducts(AddBoxNewProductConfirmActivity activity) {
        activity.submitProducts();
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
        setContentView(R.layout.activity_add_box_new_product_confirm);
        initViews();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        snacksList = (ListViewForScrollView) findViewById(R.id.lv_new_products);
        countText = (TextView) findViewById(R.id.tv_new_product_count);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(new AddBoxNewProductConfirmClickListener(this));
    }

    private void loadData() {
        Intent intent = getIntent();
        snacks = (ArrayList<BoxProduct>) intent.getSerializableExtra(EXTRA_SNACKS);
        isApplyBox = intent.getBooleanExtra(EXTRA_IS_APPLY_BOX, false);
        // Falls back to -1 when the intent carries no box id.
        boxId = intent.getIntExtra(EXTRA_BOX_ID, -1);

        NewProductConfirmAdapter adapter = new NewProductConfirmAdapter(this, snacks);
        snacksList.setAdapter(adapter);
        // A missing list is shown as a count of 0 rather than failing.
        countText.setText(String.format(StringHelper.ls(R.string.new_product_count),
                snacks == null ? 0 : snacks.size()));
    }

    /**
     * 返回给 AddBoxNewProductsActivity
     */
    private void returnSuccessResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_IS_SUCCESS, true);
        // The caller checks both RESULT_OK and the success flag before it forwards the selection.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 获取选中的零食，以逗号拼接
     */
    private String joinSnackIds() {
        StringBuffer ids = new StringBuffer();
        // A comma goes after every id except the last, so ids 3, 7, 9 give "3,7,9" and a single id
        // 4 gives "4".
        for (int i = 0; i < snacks.size(); ++i) {
            if (i < snacks.size() - 1) {
                ids.append(snacks.get(i).getId()).append(",");
            } else {
                ids.append(snacks.get(i).getId());
            }
        }
        return ids.toString();
    }

    /**
     * 提交零食
     */
    private void submitProducts() {
        // The loading indicator is shown first, then the request is sent with the callback class
        // taking the response.
        showLoading(R.string.submitting);
        requestAddBoxItems();
    }

    /*
     * 新品待补货
     */
    private void requestAddBoxItems() {
        // Request 1021 posts boxId, which may be -1, together with the joined ids; the response
        // goes to AddBoxNewProductConfirmCallback.
        ApiClient.request(1021, ApiRequest.create(ApiParams.addBoxItems(boxId, joinSnackIds()), "box/box/item/add",
                ApiRequest.POST), BaseResult.class, new AddBoxNewProductConfirmCallback(this));
    }

}
