/*
 * Edits one free-text value, either a remark or an invoice, chosen by the type extra. onCreate
 * reads the type, prefills the editor from the extra keyed by that same type and sets the matching
 * title. The toolbar's right item is wired to RemarkSaveListener, which reads the editor and type
 * through the static accessors.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import com.welbetia.store.R;
import unnamed.RemarkSaveListener;

public class ElemeRemarkOrInvoiceActivity extends BaseActivity {
    public final static String REMARK = "remark";
    /**
     * Callers must pass this constant's exact value as the type, since onCreate compares against
     * it with equals.
     */
    public final static String INVOICE = "invoce";
    public final static String TYPE = "type";
    private NomalTitleToolBar titleBar;
    private EditText contentEdit;
    private String type;

    // Accessors used by the save listener.
    public static EditText getContentEdit(ElemeRemarkOrInvoiceActivity activity) {
        return activity.contentEdit;
    }

    public static String getType(ElemeRemarkOrInvoiceActivity activity) {
        return activity.type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_remark_or_invoice);
        contentEdit = (EditText) findViewById(R.id.eleme_remark_or_invoice_content);
        titleBar = (NomalTitleToolBar) findViewById(R.id.title_tool_bar);
        Intent intent=getIntent();
        type=intent.getStringExtra(TYPE);
        // The type extra must be present because equals is called on it. Any other value leaves
        // the editor empty and the title unset.
        if(type.equals(REMARK)){
            contentEdit.setText(getIntent().getStringExtra(REMARK));
            titleBar.setTitle(R.string.remark_title);
        }else if(type.equals(INVOICE)){
            contentEdit.setText(getIntent().getStringExtra(INVOICE));
            titleBar.setTitle(R.string.invoice_title);
        }
        // The save listener is attached whatever the type turns out to be.
        titleBar.setRightTextItmClickLinstener(new RemarkSaveListener(this));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDataReceived(Object parm) {

    }
}
