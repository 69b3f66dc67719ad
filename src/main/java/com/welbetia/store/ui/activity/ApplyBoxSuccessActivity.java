/*
 * Shows the success page after applying for a vending box, with a back action in the title bar and
 * a button that dials the shop's contact phone. initViews also starts loading shop info through
 * SessionManager and hands the result to ApplyBoxSuccessShopInfoCallback. The call button reads
 * the phone from SessionManager's shop at the moment it is tapped.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import unnamed.SessionManager;
import unnamed.BackClickListener;
import unnamed.ApplyBoxSuccessShopInfoCallback;
import com.welbetia.store.R;
import unnamed.ToastUtil;

/**
 * 申请售货机成功页面
 */
public class ApplyBoxSuccessActivity extends BaseActivity implements  View.OnClickListener {

    private Button callButton;
    private NomalTitleToolBar titleToolBar;

    public static void launch(Context from){
        Intent intent = new Intent(from, ApplyBoxSuccessActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_box_success);

        // 初始化控件
        initViews();
        // 加载intent数据
        loadData();
        // 绑定监听
        bindListeners();
        // 初始化数据
        initData();
    }

    protected void initViews() {
        callButton = (Button) findView(R.id.btn_call);
        titleToolBar = (NomalTitleToolBar) findView(R.id.tb_apply_box_success);
        // Loading starts as soon as the views are found, before onCreate binds the listeners.
        loadShopInfo();
    }

    protected void loadData() {

    }

    protected void initData() {

    }

    protected void bindListeners() {
        titleToolBar.setLeftBlackItmClickLinstener(new BackClickListener(this));
        callButton.setOnClickListener(this);
    }

    /**
     * 获取商户信息
     */
    private void loadShopInfo(){
        SessionManager.getInstance().loadShopInfo(new ApplyBoxSuccessShopInfoCallback(this));
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each link from session to shop to contact is null-checked before getPhone, so a missing
        // shop or contact shows the no-phone toast instead of failing.
        if(id == R.id.btn_call){
            // 拨打电话
            if(null!= SessionManager.getInstance() && null!= SessionManager.getInstance()
                    && null!= SessionManager.getInstance().getShop()
                    && null!= SessionManager.getInstance().getShop().getContact()) {
                String phone = SessionManager.getInstance().getShop().getContact().getPhone();
                // A null or empty phone also shows the toast; otherwise ACTION_DIAL opens the
                // dialer with the number filled in, without placing the call.
                if (phone != null && !"".equals(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "没有电话");
                }
            }else{
                ToastUtil.show(this, "没有电话");
            }
        }

    }
}
