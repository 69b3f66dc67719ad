/*
 * Shows the notice page for applying for a vending box, with one apply button that opens
 * ApplySnackBoxActivity. launch starts it from any Context. onCreate then runs initViews,
 * loadIntentData, bindListeners and initData in that order, and bindListeners depends on the
 * button that initViews finds.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welbetia.store.R;

/**
 * 申请自动售货机说明
 */
public class ApplyBoxNoticeActivity extends BaseActivity implements View.OnClickListener {
    // 申请按钮
    private Button  applyButton;
    //title
    private String  noticeTitle;
    //content
    private String  noticeContent;

    public static void launch(Context from){
        Intent intent = new Intent(from, ApplyBoxNoticeActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_box_notice);
        // 初始化控件
        initViews();
        // 加载intent数据
        loadIntentData();
        // 绑定监听
        bindListeners();
        // 初始化数据
        initData();
    }

    protected void initViews() {
        applyButton = (Button) findView(R.id.btn_apply_box);
    }

    protected void loadIntentData() {
        if(null!=getIntent()){
        }
    }

    @Override
    public void onResult(Object result) {

    }

    protected void initData() {
    }

    protected void bindListeners() {
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_apply_box){
            Bundle bundle = new Bundle();
            // The Bundle is passed empty; nothing from this screen is put into it.
            this.openActivity(ApplySnackBoxActivity.class, bundle);
        }

    }
}
