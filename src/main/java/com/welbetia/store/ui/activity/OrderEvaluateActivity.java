/*
 * Rates and reviews one goods item of an order. The launcher passes goods id, order number and
 * type as extras, and a submit posts them with the star score and the comment. On success the
 * screen sets RESULT_OK for request code 1 so the opener can react, then closes.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welbetia.store.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;

/**
 * 评价订单商品：打分与评语。
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText commentEdit;

    public static void start(Activity activity, String goodsId, String orderSn, int type) {
        Intent intent = new Intent(activity, OrderEvaluateActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("type", type);
        // Request code 1 is what the opener sees in onActivityResult when the review is saved.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        ratingBar = (RatingBar) findView(R.id.rb_evaluate);
        commentEdit = (EditText) findView(R.id.et_evaluate);
        findView(R.id.btn_evaluate_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A rating of 0 means no star was set, and nothing is sent then.
        if (ratingBar.getRating() == 0) {
            showMessage(R.string.evaluate_no_rating);
            return;
        }
        showLoading(R.string.submitting);
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        params.put("order_sn", getIntent().getStringExtra("order_sn"));
        // A missing "type" extra is sent as "1".
        params.put("type", String.valueOf(getIntent().getIntExtra("type", 1)));
        // The float rating is cut to an int, so 3.5 stars goes out as "3".
        params.put("score", String.valueOf((int) ratingBar.getRating()));
        // The comment may be empty; only the rating is required.
        params.put("content", commentEdit.getText().toString());
        ApiClient.request(2044, ApiRequest.create(params, "creditcard/order/evaluate", ApiRequest.POST), BaseResult.class,
                new RequestCallback<BaseResult>(this) {
                    @Override
                    protected void onSuccess(BaseResult result) {
                        hideLoading();
                        showMessage(R.string.evaluate_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onError(RequestError error) {
                        hideLoading();
                        super.onError(error);
                    }
                });
    }
}
