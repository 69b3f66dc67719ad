/*
 * Hosts the dorm shop fragment and is itself the host that shows or hides a goods details overlay
 * in its own container.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.R;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.view.DormItemDetailsView;

import unnamed.DetailsViewHost;

/**
 * 宿舍店页面：店里的商品（DormMainFragment），以及盖在上面的商品详情浮层。
 */
public class ShopDetailActivity extends BaseActivity implements DetailsViewHost {

    /**
     * 商品详情浮层的宿主
     */
    public DetailsViewHost detailsViewHost = this;

    private FrameLayout detailsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        detailsContainer = (FrameLayout) findViewById(R.id.shop_details_container);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shop_content, new DormMainFragment()).commit();
        }
    }

    @Override
    public void setDetailsVisible(boolean visible, DormItemDetailsView view) {
        // The details view is attached on first show only, because addView throws for a view that
        // already has a parent. Hiding only sets GONE, so the view stays attached for the next
        // show.
        if (visible && view.mView.getParent() == null) {
            detailsContainer.addView(view.mView);
        }
        detailsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
