package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import unnamed.AppResources;
import unnamed.RemarkSaveListener;

/**
 * Edits either the order remark or the invoice text, chosen by the TYPE extra.
 */
public class ElemeRemarkOrInvoiceActivity extends BaseActivity {
    public final static String REMARK = "remark";
    public final static String INVOICE = "invoce";
    public final static String TYPE = "type";
    private NomalTitleToolBar titleBar;
    private EditText contentEdit;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_eleme_remark_or_invoice);
        contentEdit = (EditText) findViewById(AppResources.ViewIds.eleme_remark_or_invoice_content);
        titleBar = (NomalTitleToolBar) findViewById(AppResources.ViewIds.title_tool_bar);
        Intent intent=getIntent();
        type=intent.getStringExtra(TYPE);
        // TYPE must be present, since equals is called on it. An unknown value leaves the title
        // and the field unset.
        if(type.equals(REMARK)){
            contentEdit.setText(getIntent().getStringExtra(REMARK));
            titleBar.setTitle(AppResources.StringIds.remark_title);
        }else if(type.equals(INVOICE)){
            contentEdit.setText(getIntent().getStringExtra(INVOICE));
            titleBar.setTitle(AppResources.StringIds.invoice_title);
        }
        // Saving is left to the toolbar's right item.
        titleBar.setRightTextItmClickLinstener(new RemarkSaveListener(this));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDataReceived(Object parm) {

    }
}
