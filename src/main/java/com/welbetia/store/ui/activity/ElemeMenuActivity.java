/*
 * Shows one restaurant's menu as a category list beside a food list, with a cart bar whose item
 * counts are kept in a local database. onCreate reads the restaurant id, name and minimum delivery
 * amount from the intent and closes the page if no id was passed. It then builds the views and
 * requests the menu from the API, handing the result to MenuLoadCallback. Each quantity change
 * goes through updateCartItem, which writes restaurant, category and food rows, adjusts the
 * running totals and redraws the cart bar. refreshMenuList runs on every resume: it rebuilds
 * counts and totals from the database and recomputes the group offsets used for scroll syncing.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.db.dao.ElemeCategoryDao;
import com.welbetia.store.db.dao.ElemeCategoryDaoManager;
import com.welbetia.store.db.dao.ElemeFoodDao;
import com.welbetia.store.db.dao.ElemeFoodDaoManager;
import com.welbetia.store.db.dao.ElemeRestaurantDao;
import com.welbetia.store.db.dao.ElemeRestaurantDaoManager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.ToastUtil;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.CartController;
import unnamed.CartCreateResponse;
import unnamed.CartListAdapter;
import unnamed.CategoryAdapter;
import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import unnamed.CartActionListener;
import unnamed.CartCreateCallback;
import unnamed.CartItemCallback;
import unnamed.FoodAdapter;
import unnamed.FoodItem;
import unnamed.GroupClickListener;
import unnamed.ItemClickListener;
import unnamed.MenuLoadCallback;
import unnamed.MenuRefreshListener;
import unnamed.MenuResponse;
import unnamed.ScrollListener;

public class ElemeMenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; a missing restaurant id falls back to -1, which makes
     * onCreate finish the page.
     */
    public static String restaurantIdKey = "restaurant_id";
    public static String restaurantNameKey = "restaurant_name";
    // 起送金额
    public static String deliverAmountKey = "deliver_amount";
    // db
    private ElemeRestaurantDao restaurantDao;
    // api
    private int restaurantId; // 商户id
    private String restaurantName; // 商户名字
    /**
     * Compared with totalPrice in updateCartBar to enable checkout; the default of 0 lets any
     * non-empty cart check out.
     */
    private float minDeliverAmount; // 起送价格

    // 刷新UI
    private RefreshBackgroundView refreshView;
    // 商家头图
    private ImageView headerImage;
    // 商品
    private ListView foodListView;
    /**
     * Gets the same categories list object as categoryAdapter, so both adapters are built over one
     * shared list.
     */
    private FoodAdapter menuAdapter;
    // 种类
    private CategoryAdapter categoryAdapter;
    private ExpandableListView categoryListView;
    /**
     * Only written and read through the static setInitialized and isInitialized helpers.
     */
    private boolean initialized = false;
    // 标题
    private NomalTitleToolBar titleBar;
    // 各组的位置
    private int[] groupOffsets;
    // 商品种类
    private List<CategoryItem> categories;

    // 购物车部分 购物车控制器
    private CartController cartController;
    // 购物车事件监听
    private CartController.Listener cartListener = new CartActionListener(this);
    // 购物车列表回调
    private CartListAdapter.Callback cartCallback = new CartItemCallback(this);
    // 购物车容器
    private FrameLayout cartContainer;
    // 购物车
    private LinearLayout cartLayout;
    private LinearLayout cartBarLayout;
    private FrameLayout bottomSheetContainer;
    private BadgeView cartBadge;
    private ImageView cartIconView;
    private TextView totalPriceView;
    // 去结算
    private Button checkoutButton;
    /**
     * Running total of price times quantity; updateCartItem changes it by one item's price, and
     * restoreCartState rebuilds it from the database.
     */
    private float totalPrice;
    /**
     * Number of units in the cart; updateCartItem keeps it in step with totalPrice, and
     * restoreCartState sums it from the category counts.
     */
    private int cartCount;
    /**
     * Set by createCart and cleared by restoreCartState, so the page closes only on the first
     * restore after a cart request that left no stored rows.
     */
    private boolean cartRequested;
    // empty
    private LinearLayout emptyView;
    // 本地购物车
    private ElemeRestaurantDaoManager restaurantDaoManager = ElemeRestaurantDaoManager.getInstance();
    /**
     * Singleton DAO managers used for every database read and write of the locally stored cart.
     */
    private ElemeCategoryDaoManager categoryDaoManager = ElemeCategoryDaoManager.getInstance();
    private ElemeFoodDaoManager foodDaoManager = ElemeFoodDaoManager.getInstance();

    /**
     * Static helpers give the listener and callback classes, which are built with this activity,
     * access to its private state; each setter returns the value it assigned.
     */
    public static float setTotalPrice(ElemeMenuActivity activity, float totalPrice) {
        activity.totalPrice = totalPrice;
        return totalPrice;
    }

    /**
     * Maps a food list position to its category index through groupIndexOf.
     */
    public static int findGroupIndex(ElemeMenuActivity activity, int position) {
        return activity.groupIndexOf(position);
    }

    public static ElemeRestaurantDao setRestaurantDao(ElemeMenuActivity activity, ElemeRestaurantDao restaurantDao) {
        activity.restaurantDao = restaurantDao;
        return restaurantDao;
    }

    public static void startLoadMenu(ElemeMenuActivity activity) {
        activity.loadMenu();
    }

    /**
     * Entry point used by the adapters' callbacks to change one food's quantity at (groupId,
     * childId).
     */
    public static void changeCartItem(ElemeMenuActivity activity, int groupId, int childId, boolean increase) {
        activity.updateCartItem(groupId, childId, increase);
    }

    public static boolean setInitialized(ElemeMenuActivity activity, boolean initialized) {
        activity.initialized = initialized;
        return initialized;
    }

    public static int setCartCount(ElemeMenuActivity activity, int cartCount) {
        activity.cartCount = cartCount;
        return cartCount;
    }

    public static FoodAdapter getMenuAdapter(ElemeMenuActivity activity) {
        return activity.menuAdapter;
    }

    public static ExpandableListView getCategoryListView(ElemeMenuActivity activity) {
        return activity.categoryListView;
    }

    public static boolean isInitialized(ElemeMenuActivity activity) {
        return activity.initialized;
    }

    public static ListView getFoodListView(ElemeMenuActivity activity) {
        return activity.foodListView;
    }

    public static List<CategoryItem> getCategories(ElemeMenuActivity activity) {
        return activity.categories;
    }

    public static int getRestaurantId(ElemeMenuActivity activity) {
        return activity.restaurantId;
    }

    public static ElemeRestaurantDao getRestaurantDao(ElemeMenuActivity activity) {
        return activity.restaurantDao;
    }

    public static void refreshCartBar(ElemeMenuActivity activity) {
        activity.updateCartBar();
    }

    public static List<FoodItem> getSelectedFoods(ElemeMenuActivity activity) {
        return activity.collectSelectedFoods();
    }

    public static CartController getCartController(ElemeMenuActivity activity) {
        return activity.cartController;
    }

    public static void refreshMenu(ElemeMenuActivity activity) {
        activity.refreshMenuList();
    }

    public static RefreshBackgroundView getRefreshView(ElemeMenuActivity activity) {
        return activity.refreshView;
    }

    public static void requestCreateCart(ElemeMenuActivity activity) {
        activity.createCart();
    }

    @Override
    protected void onResume() {
        // Runs before super so that, each time the page comes back to the foreground, counts and
        // totals are reloaded from the database.
        refreshMenuList();
        super.onResume();
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(Object obj) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_menu);

        if (getIntent() != null) {
            // Defaults apply when an extra is absent: -1 for the id, 0 for the minimum delivery
            // amount.
            restaurantId = getIntent().getIntExtra(restaurantIdKey, -1);
            restaurantName = getIntent().getStringExtra(restaurantNameKey);
            minDeliverAmount = getIntent().getFloatExtra(deliverAmountKey, 0);
        }

        if (restaurantId == -1) {
            ToastUtil.show(this, "未知错误");
            finish();
            return;
        }

        // Null when nothing is stored yet for this restaurant; updateCartItem then creates the row
        // lazily.
        restaurantDao = restaurantDaoManager.queryByRestaurantId(restaurantId);

        initViews();
        // Must come after initViews because loadMenu calls refreshView.startLoading.
        loadMenu();
    }

    // 初始化view
    private void initViews() {
        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_background_view);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        titleBar = (NomalTitleToolBar) findViewById(R.id.title_bar);
        checkoutButton = (Button) findViewById(R.id.btn_checkout);
        foodListView = (ListView) findViewById(R.id.lv_food);
        categoryListView = (ExpandableListView) findViewById(R.id.elv_category);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        bottomSheetContainer = (FrameLayout) findViewById(R.id.fl_bottom_sheet);
        cartContainer = (FrameLayout) findViewById(R.id.fl_cart_container);
        cartLayout = (LinearLayout) findViewById(R.id.ll_cart);
        cartBarLayout = (LinearLayout) findViewById(R.id.ll_cart_bar);
        cartIconView = (ImageView) findViewById(R.id.iv_cart);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);

        cartController = new CartController(this, cartContainer, cartLayout, bottomSheetContainer, cartBarLayout, cartCallback, cartListener);
        // The controller builds its own content view, which only appears once it is added to the
        // cart container here.
        cartContainer.addView(cartController.contentView);

        cartBadge = new BadgeView(this, cartIconView);
        cartBadge.setBadgePosition(2);
        cartBadge.setBadgeMargin(30, 30);
        cartBadge.setTextSize(11);
        cartBadge.setTextColor(getResources().getColor(R.color.badge_text));
        cartBadge.setBadgeBackgroundColor(getResources().getColor(R.color.badge_background));
        // The badge is shown, and so attached to the icon, but left invisible until updateCartBar
        // finds cartCount above 0.
        cartBadge.show();
        cartBadge.setVisibility(View.INVISIBLE);

        cartIconView.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        refreshView.setiRefreshListener(new MenuRefreshListener(this));

        // init view
        categories = new ArrayList<CategoryItem>();
        // categories is empty at this point, so both adapters start with no rows until the menu
        // arrives.
        menuAdapter = new FoodAdapter(this, categories);
        foodListView.setAdapter(menuAdapter);
        categoryAdapter = new CategoryAdapter(this, categories, new CategoryClickListener(this));
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnGroupClickListener(new GroupClickListener(this));
        // A zero-length array, so groupIndexOf returns 0 until refreshMenuList rebuilds the
        // offsets.
        groupOffsets = new int[categories.size()];

        titleBar.setTitle(restaurantName);
        checkoutButton.setOnClickListener(this);
        foodListView.setOnItemClickListener(new ItemClickListener(this));
        foodListView.setOnScrollListener(new ScrollListener(this));
    }

    // 根据当前位置找到组的位置
    private int groupIndexOf(int position) {
        // groupOffsets[i] is the exclusive end position of group i in the food list, counting one
        // header row per group. With 3 and 2 foods the offsets are {4, 7}: position 5 fails 5<4,
        // passes 5<7 and returns 1. A position of 7 or more matches nothing and falls through to
        // 0.
        for (int i = 0; i < groupOffsets.length; i++) {
            if (position < groupOffsets[i]) {
                return i;
            }
        }

        return 0;
    }

    // 更新购物车
    private void updateCartItem(int groupId, int childId, boolean increase) {
        // record
        if (restaurantDao == null) {
            // The restaurant row is created on the first change; a failed insert is only printed,
            // and the method carries on with this object.
            restaurantDao = new ElemeRestaurantDao();
            restaurantDao.setRestaurantId(restaurantId);
            try {
                restaurantDaoManager.create(restaurantDao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        CategoryItem currentCategory = categories.get(groupId);
        // Category rows are keyed by the menu's category id together with the stored restaurant
        // row's id.
        ElemeCategoryDao categoryDao = categoryDaoManager.queryByIds(currentCategory.getCategoryId(), restaurantDao.getId());

        if (categoryDao == null) {
            categoryDao = new ElemeCategoryDao();
            categoryDao.setCategory(currentCategory.getName());
            categoryDao.setCategoryId(currentCategory.getCategoryId());
            categoryDao.setRestaurantDao(restaurantDao);
            categoryDao.setCount(0);
            // A new row starts at 0 and takes the delta at once, so a decrease on a new row stores
            // -1.
            categoryDao.setCount(categoryDao.getCount() + (increase ? 1 : -1));

            try {
                categoryDaoManager.create(categoryDao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            categoryDao.setCount(categoryDao.getCount() + (increase ? 1 : -1));
            try {
                categoryDaoManager.update(categoryDao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        FoodItem currentFood = categories.get(groupId).getFoods().get(childId);
        // The stored food count is copied from the in-memory FoodItem rather than stepped by one.
        // The caller must therefore have already changed currentFood's count, while the category
        // count and totals are stepped here.
        ElemeFoodDao foodDao = foodDaoManager.queryByIds(currentFood.getFoodId(), categoryDao.getId());
        if (foodDao == null) {
            // create
            foodDao = new ElemeFoodDao();
            foodDao.setCategoryDao(categoryDao);
            foodDao.setFoodId(currentFood.getFoodId());
            foodDao.setImageUrl(currentFood.getImageUrl());
            foodDao.setPrice(currentFood.getPrice());
            foodDao.setName(currentFood.getName());
            foodDao.setSales(currentFood.getSales());
            foodDao.setCount(currentFood.getCount());


            try {
                foodDaoManager.create(foodDao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            foodDao.setCount(currentFood.getCount());

            try {
                foodDaoManager.update(foodDao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The totals move by one unit of the item's price for each call, in the same direction as
        // the category count.
        if (increase) {
            totalPrice = totalPrice + currentFood.getPrice();
            cartCount++;
        } else {
            totalPrice = totalPrice - currentFood.getPrice();
            cartCount = cartCount - 1;
        }

        // Mirrors the stored category count back into the list so the category badges match the
        // database.
        categories.get(groupId).setCount(categoryDao.getCount());

        // Collapsing and re-expanding every group makes the expandable category list redraw its
        // groups with the new counts.
        for (int i = 0; i < categories.size(); i++) {
            categoryListView.collapseGroup(i);
            categoryListView.expandGroup(i);
        }
        menuAdapter.notifyDataSetChanged();

        // update
        updateCartBar();
    }

    // 更新购物车
    private void updateCartBar() {
        // Checkout needs both a non-empty cart and the minimum amount. With a minimum of 20 and a
        // total of 15 it stays disabled and shows the minimum-amount text.
        if (cartCount > 0 && totalPrice >= minDeliverAmount) {
            checkoutButton.setEnabled(true);
            checkoutButton.setText(R.string.go_checkout);
        } else {
            checkoutButton.setEnabled(false);
            // The cast truncates the minimum for display, so 19.5 is shown as 19.
            checkoutButton.setText(String.format(StringHelper.ls(R.string.min_deliver_amount_format), (int) minDeliverAmount));
        }

        if (cartCount > 0) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(cartCount + "");
        } else {
            // Hidden with GONE here, while initViews starts the badge as INVISIBLE.
            cartBadge.setVisibility(View.GONE);
        }

        totalPriceView.setText(String.format(StringHelper.ls(R.string.total_price_format), totalPrice));
    }

    private void loadMenu() {
        refreshView.startLoading();
        // Request code 2022 is a GET with the restaurant id; MenuLoadCallback receives the parsed
        // MenuResponse.
        ApiClient.request(2022, ApiRequest.build(ApiParams.restaurantIdParams(restaurantId), "elemeapi/eleme/restaurant/menu", ApiRequest.GET), MenuResponse.class, new MenuLoadCallback(this));
    }

    // 刷新菜单
    private void refreshMenuList() {
        if (categories != null && categories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Counts are restored before updateCartBar so the bar shows the freshly rebuilt
            // totals.
            restoreCartState();
            updateCartBar();

            groupOffsets = new int[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    // Each group covers its foods plus one header row. Foods of 3 and 2 give
                    // offsets 4 and 7, matching the lookup in groupIndexOf.
                    groupOffsets[i] = categories.get(i).getFoods().size() + 1;
                } else {
                    groupOffsets[i] = groupOffsets[i - 1] + categories.get(i).getFoods().size() + 1;
                }

                categoryListView.expandGroup(i);
            }

            menuAdapter.notifyDataSetChanged();
            // After the adapter refresh, every group is collapsed and re-expanded again so the
            // category list redraws with the restored counts.
            for (int i = 0; i < categories.size(); i++) {
                categoryListView.collapseGroup(i);
                categoryListView.expandGroup(i);
            }
        } else {
            // With no categories loaded, only the empty view is shown; the offsets and totals are
            // left as they were.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 数据库中恢复购物车状态
    private void restoreCartState() {
        // The restaurant row is re-queried, because rows may have been added or removed since the
        // last read.
        restaurantDao = restaurantDaoManager.queryByRestaurantId(restaurantId);

        // The totals are zeroed first; otherwise the += accumulation below would add to the
        // previous values.
        resetCounts();
        if (restaurantDao != null && restaurantDao.getCategoryDaos() != null && restaurantDao.getCategoryDaos().size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                ElemeCategoryDao categoryDao = categoryDaoManager.queryByIds(categories.get(i).getCategoryId(), restaurantDao.getId());
                if (categoryDao != null) {
                    categories.get(i).setCount(categoryDao.getCount());
                    // cartCount is summed from category counts, while totalPrice below is summed
                    // from each food's stored count times its current menu price.
                    cartCount += categoryDao.getCount();

                    if (categories.get(i).getFoods() != null && categoryDao.getFoodDaos() != null && categoryDao.getFoodDaos().size() > 0) {
                        for (int j = 0; j < categories.get(i).getFoods().size(); j++) {
                            ElemeFoodDao foodDao = foodDaoManager.queryByIds(categories.get(i).getFoods().get(j).getFoodId(), categoryDao.getId());
                            if (foodDao != null) {
                                categories.get(i).getFoods().get(j).setCount(foodDao.getCount());
                                // With a price of 12.5 and a stored count of 2, this adds 25 to
                                // totalPrice.
                                totalPrice += categories.get(i).getFoods().get(j).getPrice() * (float) foodDao.getCount();
                            }
                        }
                    }
                }
            }
        } else {
            // 购物车已提交且数据库中已无记录时关闭页面
            if (cartRequested) {
                // After createCart, an empty database for this restaurant means the cart was
                // consumed, so the page closes.
                finish();
            }
        }

        // Cleared on every call, whichever branch ran.
        cartRequested = false;
    }

    // 重置数字
    private void resetCounts() {
        // Zeroes the totals and every category and food count, skipping categories whose food list
        // is null.
        cartCount = 0;
        totalPrice = 0;
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setCount(0);
            if (categories.get(i).getFoods() != null) {
                for (int j = 0; j < categories.get(i).getFoods().size(); j++) {
                    categories.get(i).getFoods().get(j).setCount(0);
                }
            }
        }
    }

    // 收集选中的商品列表
    private List<FoodItem> collectSelectedFoods() {
        // Gathers every food with a positive count and stamps it with its group and child indices,
        // the same pair that updateCartItem takes.
        List<FoodItem> selectedFoods = new ArrayList<FoodItem>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getFoods() != null) {
                List<FoodItem> foods = categories.get(i).getFoods();
                for (int j = 0; j < foods.size(); j++) {
                    if (foods.get(j).getCount() > 0) {
                        foods.get(j).setChildPosition(j);
                        foods.get(j).setGroupPosition(i);
                        selectedFoods.add(foods.get(j));
                    }
                }
            }
        }
        return selectedFoods;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_checkout) {
            if (cartCount > 0) {
                // Starts the cart request, then hides the cart panel if it is open.
                createCart();
                if (cartController.isShowing)
                    cartController.toggle();
            } else {
                // An empty cart cannot be checked out; the user is only told so.
                ToastUtil.show(this, "您未选择商品");
            }
        } else if (v.getId() == R.id.ll_cart || v.getId() == R.id.iv_cart) {
            // The restaurant row is re-read before the panel is filled with the currently selected
            // foods and toggled open or closed.
            restaurantDao = restaurantDaoManager.queryByRestaurantId(restaurantId);
            cartController.setFoods(collectSelectedFoods());
            cartController.toggle();
        }
    }

    // 创建购物车
    private void createCart() {
        // The flag is set before the request, so the next restoreCartState can tell that a cart
        // was requested.
        cartRequested = true;
        showLoading("创建购物车中...");
        // Request code 2023 is a POST whose parameters come from the restaurant row freshly read
        // from the database, not from in-memory state.
        ApiClient.request(2023, ApiRequest.build(ApiParams.cartParams(restaurantDaoManager.queryByRestaurantId(restaurantId)), "elemeapi/eleme/cart/create", ApiRequest.POST), CartCreateResponse.class, new CartCreateCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open cart panel first and consumes the key; only when the panel is closed
        // does it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cartController.isShowing) {
            cartController.toggle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
