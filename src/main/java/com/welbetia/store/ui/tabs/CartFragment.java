/*
 * Shows the shopping cart as a pull-to-refresh list of swipeable rows, with a total, a notice
 * line, an edit toggle and a checkout button. Between onResume and onPause the fragment observes
 * "kUpdateCartNotification", and each notification runs cartUpdated. That method copies the
 * current session's items from CartManager into the adapter and sets the total, the notice text,
 * the button states and the empty-state views. A refresh starts from a pull gesture, from
 * startRefresh, or from onResume or viewWillAppear when the list is empty, and the spinner stops
 * only in cartUpdated. The inner adapter sends quantity changes and removals to CartManager by
 * itemId.
 */
package com.welbetia.store.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.model.good.CartItem;
import com.welbetia.store.ui.activity.CheckoutActivity;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.view.custom.CountSelectView;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.MapHelper;
import com.welbetia.store.utility.NotificationCenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.lcsky.SVProgressHUD;

public class CartFragment extends TabFragmentBase {
    private View    mView = null;
    private PullToRefreshListView mPullToRefreshListView;
    private CartListViewAdapter mAdapter;
    /**
     * Kept so that onPause removes the same Observer instance that onResume registered; a new one
     * is created on every resume.
     */
    private Observer mObserver;
    private TextView noticeText;
    private ListView mListView;
    /**
     * Drawable shown at the right of the edit button while not editing; it is cached once so it
     * can be put back after editing ends.
     */
    private Drawable mBtnRightDrawable;
    private TextView notFountText;
    private TextView amountText;
    private Button editButton;
    private Button checkoutButton;
    /**
     * Must be set before onCreateView runs, because only there does it decide whether the back
     * button shows and whether loadLastInfo is called.
     */
    public boolean isPushed = false;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_cart, container, false);
        // 查询控件的ID，然后进行一些设置
        mBtnRightDrawable = this.getResources().getDrawable(R.drawable.bianji);
        backButton = (ImageButton)mView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // When not pushed, the back button is hidden but keeps its layout space, and the last
        // stored cart info is loaded instead.
        if (isPushed) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            CartManager.sharedManager().loadLastInfo();
        }

        mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.listView);

        // The adapter exists only from here on, so mAdapter is null before the first onCreateView;
        // onResume and viewWillAppear test for that.
        mPullToRefreshListView.setAdapter(mAdapter = new CartListViewAdapter(getActivity()));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull asks CartManager for fresh cart info; the spinner keeps turning until
                // cartUpdated calls onRefreshComplete.
                CartManager.sharedManager().refreshCartInfo();
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击购物车中的商品，进入商品详情
                CartItem item = (CartItem) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen gets its arguments as a JSON string holding one key, "rid",
                // whose value the concatenation turns into text. If the conversion throws,
                // "params" is left out and the activity still starts.
                Map<String, String> params = new HashMap<String, String>();
                params.put("rid", "" + item.rid);
                try {
                    String string = JsonHelper.toJSON(params).toString();
                    bundle.putString("params", string);
                } catch (Exception e) {

                }
                // The title extra is added only when the item has a name.
                if (item.name != null) {
                    bundle.putString("title", item.name);
                }
                Intent intent = new Intent(getActivity(), GoodItemDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Single mode lets only one row stay swiped open; opening another closes the first.
        mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);

        // 查询几个控件的ID进行相应的设置
        editButton = (Button)mView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the button shows the "done" text with no icon; otherwise it has
                // empty text and shows only the drawable.
                mAdapter.setEditing(!mAdapter.isEditing()); //切换编辑状态
                editButton.setText( mAdapter.isEditing() ? getActivity().getResources().getString(R.string.app_done) : "");
                if (mAdapter.isEditing()) {
                    setRightButtonRightDrawable(null);
                } else {
                    setRightButtonRightDrawable(mBtnRightDrawable);
                }
            }
        });

        checkoutButton = (Button)mView.findViewById(R.id.btn_check_out);
        // Checkout stays disabled until cartUpdated has seen a cart with rows and no error.
        checkoutButton.setEnabled(false);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        amountText = (TextView)mView.findViewById(R.id.amount_text);
        noticeText = (TextView)mView.findViewById(R.id.notice_text);
        notFountText = (TextView)mView.findViewById(R.id.not_found_text);

        return mView;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so they are set
     * from its minimum size first. The drawable goes in the third (right) slot, and null removes
     * it.
     */
    private void setRightButtonRightDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        editButton.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so a paused fragment never touches
        // its views from a notification.
        NotificationCenter.defaultCenter().addObserver("kUpdateCartNotification", mObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                cartUpdated(data);
            }
        });

        // An empty list triggers a refresh with the spinner; a non-empty list keeps its rows until
        // the next notification.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            startRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.defaultCenter().removeObserver("kUpdateCartNotification", mObserver);
        // Pausing always leaves edit mode and closes any open row, and the label and icon are
        // reset to match.
        mAdapter.setEditing(false);
        mAdapter.closeAllExcept(null);
        editButton.setText("");
        setRightButtonRightDrawable(mBtnRightDrawable);
    }

    @Override
    public void viewWillAppear() {
        // An empty list gets a full refresh with the spinner; otherwise
        // CartManager.checkNeedRefresh decides whether anything is reloaded.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            startRefresh();
        } else if (mAdapter != null) {
            CartManager.sharedManager().checkNeedRefresh();
        }
    }

    @Override
    public void startRefresh() {
        // The spinner is shown before the request, and cartUpdated ends it.
        mPullToRefreshListView.setRefreshing();
        CartManager.sharedManager().refreshCartInfo();
    }

    public void cartUpdated(Object data) {
        // The HUD and the spinner are cleared for every payload, including one that is not a Map.
        SVProgressHUD.dismiss(getActivity());
        mPullToRefreshListView.onRefreshComplete();
        // Only a Map payload can show an error or replace the rows; any other payload still
        // recomputes the total and buttons from the current cart.
        if (data instanceof Map) {
            Map<?, ?> dict = (Map<?, ?>) data;
            // A missing "code" counts as an unknown error, and a missing "msg" string falls back
            // to the localized unknown-error text. For example, an empty map pops up that text,
            // while {"code": kNoError} shows nothing.
            Const.ErrorCode code = Const.ErrorCode.kUnknowError;
            if (dict.containsKey("code")) {
                code = (Const.ErrorCode) dict.get("code");
            }
            String msg = getActivity().getResources().getString(R.string.unknown_error);
            if (MapHelper.hasString(dict, "msg")) {
                msg = (String) dict.get("msg");
            }
            if (code != Const.ErrorCode.kNoError) {
                SVProgressHUD.showInViewWithoutIndicator(getActivity(), msg, 1.0f);
            }
            mAdapter.setEditing(false);
            mAdapter.closeAllExcept(null);

            // Rows are replaced from the session's list even after an error, so the list always
            // mirrors CartManager.
            mAdapter.setCartItems(CartManager.sharedManager().getCartItemsOfCurrentSession());
        }
        Cart cart = CartManager.sharedManager().getCartOfCurrentSession();
        if (cart != null) {
            // The total is shown with one decimal, so 3.26 becomes "￥3.3".
            amountText.setText(String.format("￥%.1f", cart.itemAmount));
            // Checkout needs at least one row and an errorInfo that is null or empty. With 2 rows
            // and errorInfo "" it is enabled; with any non-empty errorInfo it is disabled.
            checkoutButton.setEnabled((mAdapter.getCount() > 0) && !(cart.errorInfo != null && cart.errorInfo.length() != 0));
            editButton.setVisibility(mAdapter.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);

            // The notice shows errorInfo first, then activityTips, otherwise blank.
            if (cart.errorInfo != null && cart.errorInfo.length() > 0) {
                noticeText.setText(cart.errorInfo);
            } else if (cart.activityTips != null && cart.activityTips.length() > 0) {
                noticeText.setText(cart.activityTips);
            } else {
                noticeText.setText("");
            }

            // With no rows, the list is made invisible but keeps its layout, and the not-found
            // text takes its place.
            if (mAdapter.getCount() > 0) {
                mPullToRefreshListView.getRefreshableView().setVisibility(View.VISIBLE);
                notFountText.setVisibility(View.GONE);
            } else {
                mPullToRefreshListView.getRefreshableView().setVisibility(View.INVISIBLE);
                notFountText.setVisibility(View.VISIBLE);
            }
        } else {
            // With no cart at all, every view is reset as for an empty cart; the total reads "￥0"
            // here, without the decimal used above.
            amountText.setText("￥0");
            checkoutButton.setEnabled(false);
            editButton.setVisibility(View.INVISIBLE);
            noticeText.setText("");
            mAdapter.setEditing(false);
            mAdapter.closeAllExcept(null);
            mAdapter.setCartItems(new ArrayList<CartItem>());
            mPullToRefreshListView.getRefreshableView().setVisibility(View.INVISIBLE);
            notFountText.setVisibility(View.VISIBLE);
        }

        // The label and icon are synced to the edit state, which is false after either the Map
        // branch or the null-cart branch has run.
        editButton.setText(mAdapter.isEditing() ? getActivity().getResources().getString(R.string.app_done) : "");
        if (mAdapter.isEditing()) {
            setRightButtonRightDrawable(null);
        } else {
            setRightButtonRightDrawable(mBtnRightDrawable);
        }
    }

    // 供宿主界面读取列表adapter
    public static CartListViewAdapter getAdapter(CartFragment fragment) {
        // Returns null if the fragment's view has not been created yet.
        return fragment.mAdapter;
    }

    private void checkout() {
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        getActivity().startActivity(intent);
    }

    // 购物车列表的adapter实现，继承了BaseSwipeAdapter类
    public class CartListViewAdapter extends BaseSwipeAdapter {
        private Context mContext;
        private List<CartItem> cartItems = new ArrayList<CartItem>();

        public CartListViewAdapter(Context mContext) {
            this.mContext = mContext;
            // Image views are reset before loading, and images are cached both in memory and on
            // disk.
            this.options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // Builds a new row view only when no recycled one exists; fillValues then binds data
            // to it for each position.
            View v = LayoutInflater.from(mContext).inflate(R.layout.cell_cart_list_item, mListView);
            final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // When a row is swiped open, the trash view plays a 500 ms Tada animation
                    // after a 100 ms delay.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
                }
            });
            FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.count_select_view_container);
            // One CountSelectView is made per row view and stored as the container's tag, so
            // fillValues can find it again when the row is reused.
            CountSelectView countSelectView = new CountSelectView(getActivity(), frameLayout);
            frameLayout.setTag(countSelectView);
            frameLayout.addView(countSelectView.mView);
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {
            SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(position));
            // Listeners are set on every bind and capture this position's item, so a reused row
            // acts on the item it currently shows.
            final CartItem item = cartItems.get(position);

            swipeLayout.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is by itemId; the row itself stays until the adapter receives new
                    // items through setCartItems.
                    CartManager.sharedManager().removeItem(item.itemId);
                }
            });

            FrameLayout frameLayout = (FrameLayout)swipeLayout.findViewById(R.id.count_select_view_container);
            CountSelectView countSelectView = (CountSelectView)frameLayout.getTag();
            // The delegate is replaced on each bind, so a reused count view reports changes for
            // the right itemId.
            countSelectView.delegate = new CountSelectView.CountSelectViewDelegate() {
                @Override
                public void countSelectViewDidEndEdit(CountSelectView view, int count) {
                    CartManager.sharedManager().updateItem(item.itemId, count);
                }
            };

            TextView totalAmountTextView = (TextView)convertView.findViewById(R.id.total_amount_label);
            totalAmountTextView.setText(String.format("￥%.1f", item.amount));

            ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
            // The placeholder is set first so a reused row never shows the previous product's
            // image while the new one loads.
            imageView.setImageResource(R.drawable.placeholder_125_125);
            imageLoader.displayImage(item.imageMedium, imageView, options);

            TextView priceTextView = (TextView)convertView.findViewById(R.id.price_text);
            priceTextView.setText(String.format("￥%.1f", item.price));

            TextView marketTextView = (TextView)convertView.findViewById(R.id.market_price);
            marketTextView.setText(String.format("￥%.1f", item.originPrice));

            countSelectView.setCount(item.quantity);

            TextView promoteTextView = (TextView)convertView.findViewById(R.id.promotion_button);
            promoteTextView.setText(item.promotionLabel);

            TextView titleTextView = (TextView)convertView.findViewById(R.id.titleView);
            titleTextView.setText(item.name);

        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;

        @Override
        public int getCount() {
            return cartItems.size();
        }

        @Override
        public Object getItem(int position) {
            return cartItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position and is not tied to the item, so it changes when rows
            // shift.
            return position;
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list leave the rows alone; an empty list gives a count of 0.
         */
        public void setCartItems(List<CartItem> items) {
            cartItems.clear();
            cartItems.addAll(items);
            notifyDataSetChanged();
        }
    }
}
