/*
 * Shows one goods item in three switchable sections, with a quantity selector, an add-to-cart
 * button and a cart button whose badge shows the cart's total count. onCreate copies the launch
 * extras into requestParams, storing every JSON value as text, then builds the section control and
 * shows section 0, and posts ItemInfoLoadRunnable to run 500 ms later. loadItemInfo adds the
 * session token to a copy of requestParams, signs it and posts it to the item/info endpoint; with
 * no token it reports a parameter error to ItemInfoCallback instead. Each section is built on its
 * first selection and afterwards only shown or hidden. The specification and list sections fetch
 * their own data only if itemDetail is already set when they are first built. The cart observer is
 * added in onResume and removed in onPause.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.CountSelectView;
import com.welbetia.store.ui.view.custom.CustomSegment;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import unnamed.AddToCartClickListener;
import unnamed.AddToCartObserver;
import com.welbetia.store.Const;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.utility.JsonHelper;
import unnamed.BackClickListener;
import unnamed.CartClickListener;
import unnamed.ItemInfoCallback;
import unnamed.ItemInfoLoadRunnable;
import unnamed.ItemInfoRequest;
import unnamed.ItemListLoadRunnable;
import unnamed.ItemListPage;
import unnamed.ItemOverviewPage;
import unnamed.ItemSpecificationCallback;
import unnamed.ItemSpecificationPage;
import unnamed.ItemSpecificationRequest;
import unnamed.LoadingDialog;
import com.welbetia.store.utility.NotificationCenter;
import unnamed.SessionManager;

// 商品详情页面
public class GoodItemDetailActivity extends BaseActivity implements CustomSegment.SegmentDelegate {

    /**
     * A new instance is created in each onResume and kept here, so that onPause removes exactly
     * the one that was registered.
     */
    private Observer cartObserver; // 监听加入购物车通知

    private CustomSegment segment; // 段控件
    /**
     * Created when section 0 is first selected, which onCreate does itself; it is public, so
     * classes outside this activity can reach it.
     */
    public ItemOverviewPage overviewPage;
    /**
     * Created when an index other than 0 or 1 is first selected.
     */
    private ItemListPage listPage;
    /**
     * Created when index 1 is first selected.
     */
    private ItemSpecificationPage specificationPage;

    private CountSelectView countSelectView;

    public Button addToCartButton;

    private FrameLayout viewContainer; // 用来装载各分段页面的容器
    private FrameLayout segmentContainer; // 用来装载段控件的容器

    private ImageButton cartButton; // 购物车

    /**
     * Filled once in onCreate from the "params" extra. loadItemInfo adds the token to a copy, so
     * this map never holds it and stays the same on every reload.
     */
    private Map<String, String> requestParams;

    public BadgeView cartBadge; // 购物车上的商品数量

    /**
     * Never assigned in this class. segmentValueChanged reads it only when it builds the
     * specification and list sections.
     */
    public GoodItem itemDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_item_detail);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

        // 加入购物车按钮
        addToCartButton = (Button) findViewById(R.id.btn_add_to_cart);
        addToCartButton.setOnClickListener(new AddToCartClickListener(this));

        cartButton = (ImageButton) findViewById(R.id.btn_cart);
        cartButton.setOnClickListener(new CartClickListener(this));

        // The badge must exist before refreshCartBadge runs, because that method dereferences it.
        cartBadge = new BadgeView(this, cartButton);
        // The badge starts invisible. refreshCartBadge then sets the real visibility from the cart
        // total.
        cartBadge.setVisibility(View.INVISIBLE);
        cartBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        cartBadge.setBadgeMargin(0, 0);
        cartBadge.show();

        refreshCartBadge();

        TextView titleView = (TextView) findViewById(R.id.titleView);

        // 参数初始化
        this.requestParams = new HashMap<String, String>();
        // Any failure while reading the extras is only logged. This covers no extras, no params and
        // unparsable JSON. requestParams then keeps whatever was copied before the failure,
        // possibly nothing.
        try
        {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("title", "");
            // A missing title falls back to "", so both a missing and an empty title keep the
            // layout's text.
            if (title.length() > 0) titleView.setText(title);

            String paramsJson = bundle.getString("params");
            // If the extras or the params string are missing, or the JSON does not parse, the
            // catch below logs it and requestParams stays empty.
            Map<String, Object> params = JsonHelper.toMap(paramsJson);
            for (String key : params.keySet())
            {
                Object value = params.get(key);
                // Any value that is not a String is stored as its toString() text. A null value
                // throws at toString(), which stops the copying, and the keys already copied are
                // kept.
                if (value instanceof String)
                {
                    this.requestParams.put(key, (String) value);
                }
                else
                {
                    this.requestParams.put(key, value.toString());
                }
            }
        }
        catch (Exception e)
        {
            Log.d("good item detail view", "get param failed");
        }

        this.viewContainer = ((FrameLayout) findViewById(R.id.view_container)); // 用来装载各分段页面
        this.segmentContainer = ((FrameLayout) findViewById(R.id.segment_container)); // 用来装载段控件
        // The segment must be attached and given its delegate before any selection arrives.
        this.segment = new CustomSegment(this, this.segmentContainer);
        this.segmentContainer.addView(this.segment.mView);
        this.segment.delegate = this;
        // Called directly, so the overview section exists and is visible before the user selects
        // anything.
        segmentValueChanged(0);

        FrameLayout countSelectContainer = (FrameLayout) findViewById(R.id.count_select_view_container);
        countSelectView = new CountSelectView(this, countSelectContainer);
        countSelectContainer.addView(countSelectView.mView);

        Handler handler = new Handler();
        // The Handler is bound to the main thread that runs onCreate, so the item request starts
        // 500 ms after the screen is built, not inside onCreate.
        handler.postDelayed(new ItemInfoLoadRunnable(this), 500);
    }

    // 刷新购物车商品数量
    public void refreshCartBadge()
    {
        // A null cart or a total of 0 hides the badge and resets its text to "0". Any other total
        // is shown as text, so a total of 3 shows "3".
        Cart cart = CartManager.getInstance().getCart();
        if (cart != null && cart.totalCount != 0)
        {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(cart.totalCount + "");
        }
        else
        {
            cartBadge.setVisibility(View.GONE);
            cartBadge.setText("0");
        }
    }

    @Override
    public void onResume() {
        // Each resume registers a new observer under the add-to-cart notification name and stores
        // it in cartObserver for onPause.
        super.onResume();

        // 注册加入购物车通知
        NotificationCenter.getInstance().addObserver("kAddToCartNotification", cartObserver = new AddToCartObserver(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the instance stored by the last onResume, so no observer stays registered while
        // the screen is paused.
        NotificationCenter.getInstance().removeObserver("kAddToCartNotification", cartObserver);
    }

    /**
     * The loading dialog is shown on both paths below: the signed request, and the direct callback
     * with a parameter error and null data when there is no token.
     */
    private void loadItemInfo() {
        LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);
        String token = SessionManager.getInstance().token;
        ItemInfoRequest apiClient = new ItemInfoRequest();
        Map<String, String> params = this.requestParams;
        apiClient.callback = new ItemInfoCallback(this);
        if (token != null) {
            // A copy is built so the token, and anything sign adds, never enter requestParams,
            // which later reloads reuse.
            Map<String, String> newParams = new HashMap(params);
            newParams.put("token", token);
            String link = Const.BASE_URL + "item/info";
            // sign receives the map after the token has been added to it.
            ItemInfoRequest.sign(newParams);
            apiClient.post(link, newParams);
        } else {
            apiClient.callback.onItemInfoResponse(Const.ErrorCode.kParamError, "缺少token", null);
        }
    }

    @Override
    public void segmentValueChanged(int index)
    {
        // Index 0 picks the overview, 1 the specification, and any other value the list. The
        // chosen page is built and added to viewContainer once, later only made visible, and the
        // other two are set to GONE if they exist.
        if (index == 0)
        {
            if (this.overviewPage == null)
            {
                this.overviewPage = new ItemOverviewPage(this, this.viewContainer);
                this.viewContainer.addView(this.overviewPage.view);
            }
            else
            {
                this.overviewPage.view.setVisibility(View.VISIBLE);
            }
            if (this.listPage != null) {
                this.listPage.view.setVisibility(View.GONE);
            }
            if (this.specificationPage != null) {
                this.specificationPage.view.setVisibility(View.GONE);
            }
        }
        else
        {
            if (index == 1)
            {
                if (this.specificationPage == null)
                {
                    this.specificationPage = new ItemSpecificationPage(this, this.viewContainer);
                    this.viewContainer.addView(this.specificationPage.view);
                    // Specification data is requested only when the page is built. If itemDetail
                    // is still null at that moment, later selections of index 1 just show the page
                    // and fetch nothing.
                    if (this.itemDetail != null)
                    {
                        ItemSpecificationPage specPage = this.specificationPage;
                        int rid = this.itemDetail.rid;
                        // 规格尚未加载时请求规格数据
                        if (!specPage.loading && specPage.specification == null && rid > 0)
                        {
                            // The page is marked as loading before the request goes out. With no
                            // token, the callback gets a parameter error and null data instead.
                            specPage.loading = true;
                            ItemSpecificationRequest specRequest = new ItemSpecificationRequest();
                            String token = SessionManager.getInstance().token;
                            specRequest.callback = new ItemSpecificationCallback(specPage);
                            if (token != null && rid > 0)
                            {
                                Map<String, String> specParams = new HashMap<String, String>();
                                specParams.put("token", token);
                                specParams.put("rid", String.valueOf(rid));
                                ItemSpecificationRequest.sign(specParams);
                                specRequest.post(Const.BASE_URL + "item/specification", specParams);
                            }
                            else
                            {
                                specRequest.callback.onSpecificationResponse(Const.ErrorCode.kParamError, null);
                            }
                        }
                    }
                }
                else
                {
                    this.specificationPage.view.setVisibility(View.VISIBLE);
                }
                if (this.listPage != null) {
                    this.listPage.view.setVisibility(View.GONE);
                }
                if (this.overviewPage != null) {
                    this.overviewPage.view.setVisibility(View.GONE);
                }
            }
            else
            {
                if (this.listPage == null)
                {
                    this.listPage = new ItemListPage(this, this.viewContainer);
                    this.viewContainer.addView(this.listPage.view);
                    ItemListPage page = this.listPage;
                    GoodItem detail = this.itemDetail;
                    // The list page takes the item's rid only when its own rid differs. Loading is
                    // then scheduled 500 ms later, but only if the page holds no items yet.
                    if (detail != null && page.rid != detail.rid)
                    {
                        page.rid = detail.rid;
                        if (page.items.size() == 0)
                        {
                            new Handler().postDelayed(new ItemListLoadRunnable(page), 500L);
                        }
                    }
                }
                else
                {
                    this.listPage.view.setVisibility(View.VISIBLE);
                }
                if (this.overviewPage != null) {
                    this.overviewPage.view.setVisibility(View.GONE);
                }
                if (this.specificationPage != null) {
                    this.specificationPage.view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void onReload() {
        // Both reload and a result rerun the item-info request with the same requestParams.
        loadItemInfo();
    }

    @Override
    public final void onResult(Object obj) {
        loadItemInfo();
    }
}
