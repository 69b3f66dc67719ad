/*
 * Builds the instalment detail screen. After inflating the layout, it looks up the product header,
 * label, parameter, down-payment, stage count, monthly payment, fee, details and total views into
 * fields. It then embeds a StageParamsController's root view in the parameter area, which is the
 * only content added here. The update and reload hooks are empty.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;

import unnamed.StageParamsController;

public class StagesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout headFrame;             // 头部放商品名称\标价的区域
    private TextView nameText;                 // 商品名称
    private TextView addressText;              // 商品产地
    private TextView priceText;                // 商品标价
    private TextView stocksText;               // 商品库存
    private FrameLayout labelFrame;            // 有关商品标标签
    private FrameLayout paramsFrame;           // 头部放商品参数的区域
    private RelativeLayout downPaymentLayout;  // 首付金额区域
    private RelativeLayout stageLayout;        // 分期数
    private TextView downPaymentText;          // 首付金额
    private TextView stagesNumberText;         // 分期数
    private TextView monthlyPaymentsText;      // 每月分期金额
    private TextView stagePoundageText;        // 分期手续费
    private RelativeLayout goodDetailsLayout;  // 商品详情
    private TextView totalAmountText;          // 总金额
    private Button stageButton;                // 立即分期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the lookups below, since findViewById searches the
        // inflated layout and returns null otherwise.
        setContentView(R.layout.activity_stages_details);
        // 头部放商品名称\标价的区域
        headFrame = (FrameLayout) findViewById(R.id.flayout_head);
        // 商品名称
        nameText = (TextView) findViewById(R.id.tv_name);
        // 商品产地
        addressText = (TextView) findViewById(R.id.tv_address);
        // 商品标价
        priceText = (TextView) findViewById(R.id.tv_price);
        // 商品库存
        stocksText = (TextView) findViewById(R.id.tv_stocks);
        // 有关商品标标签
        labelFrame = (FrameLayout) findViewById(R.id.flayout_lable);
        // 头部放商品参数的区域
        paramsFrame = (FrameLayout) findViewById(R.id.flayout_params);
        // 首付金额区域
        downPaymentLayout = (RelativeLayout) findViewById(R.id.rlayout_down_payment);
        // 分期数
        stageLayout = (RelativeLayout) findViewById(R.id.rlayout_stage);
        // 首付金额
        downPaymentText = (TextView) findViewById(R.id.tv_down_payment);
        // 分期数
        stagesNumberText = (TextView) findViewById(R.id.tv_stages_number);
        // 每月分期金额
        monthlyPaymentsText = (TextView) findViewById(R.id.tv_monthly_payments);
        // 分期手续费
        stagePoundageText = (TextView) findViewById(R.id.tv_stage_poundage);
        // 商品详情
        goodDetailsLayout = (RelativeLayout) findViewById(R.id.rlayout_good_details);
        // 总金额
        totalAmountText = (TextView) findViewById(R.id.tv_total_amount);
        // 立即分期
        stageButton = (Button) findViewById(R.id.btn_immediately_stage);
        // The controller is built with this activity and its rootView is added to paramsFrame, so
        // paramsFrame must already be looked up.
        StageParamsController paramsController = new StageParamsController(this);
        paramsFrame.addView(paramsController.rootView);
    }


    /*
     * Internal
     */

    @Override
    public final void onUpdate(Object data) {

    }


    @Override
    public final void onReload() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
