/*
 * Displays the transfer-application layout and nothing more: it sends no request and sets up no
 * listeners of its own.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;

import com.welbetia.store.R;

/**
 * 学生信息验证通过后的下一步：转账申请。
 */
public class ApplyTransferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_transfer);
    }
}
