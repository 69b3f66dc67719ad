/*
 * Base for paged product lists shown under a cart button with a count badge. onCreate inflates the
 * subclass layout from getLayoutId and wires the back, cart, pull-to-refresh, last-item and
 * item-click listeners. It then sets an adapter over the shared items list and registers one cart
 * observer for three cart events, which onDestroy removes. Subclasses supply loadFirstPage and
 * loadMore. reload and reloadWith both restart from the first page, and the public loading and
 * hasMore flags let subclasses guard their paging.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import unnamed.CartClickListener;
import unnamed.CartInfo;
import unnamed.CartManager;
import unnamed.CartObserver;
import unnamed.EventBus;
import unnamed.GoodItem;
import unnamed.GoodItemView;
import unnamed.ItemClickListener;
import unnamed.LastItemListener;
import unnamed.ListBackClickListener;
import unnamed.ListRefreshListener;

abstract public class BaseListActivity extends BaseActivity {
    /**
     * The adapter holds no data itself and reads the outer items list, casting each element to
     * GoodItem.
     */
    public class ListAdapter extends BaseAdapter {
        
        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ListAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return items.size();
        }
        
        public GoodItem getItemAt(int index) {
            return (GoodItem)items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // GoodItemView.create builds or reuses the row for this item from convertView, and its
            // view is what the list displays.
            GoodItemView itemView = GoodItemView
                    .create(BaseListActivity.this, getItemAt(position), convertView, parent);
            return itemView.view;
        }
    }
    
    public abstract int getLayoutId();
    public abstract void loadFirstPage();
    public abstract void loadMore();

    public void reload() {
        loadFirstPage();
    }

    /**
     * The argument is ignored, so this does exactly what reload does.
     */
    public void reloadWith(Object params) {
        loadFirstPage();
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The subclass layout must contain btn_back, cartButton and listView, because onCreate
        // calls methods on them without a null check.
        setContentView(getLayoutId());
        
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new ListBackClickListener(this));
        
        this.titleTextView = (TextView) findViewById(R.id.titleTextView);
        this.emptyTextView = (TextView) findViewById(R.id.not_found_text);
        this.cartButton = (ImageButton) findViewById(R.id.cartButton);
        this.cartButton.setOnClickListener(new CartClickListener(this));

        // The badge is attached to the cart button and shown here. Its visibility is then decided
        // just below from the cart count.
        this.badge = new BadgeView(this, this.cartButton);
        this.badge.setVisibility(View.INVISIBLE);
        this.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        this.badge.setBadgeMargin(0, 0);
        this.badge.show();

        CartInfo cart = CartManager.getInstance().getCartInfo();
        // For example, a cart count of 3 makes the badge visible with text "3", while no cart or a
        // count of 0 hides it with GONE and text "0".
        if (cart != null && cart.count != 0) {
            this.badge.setVisibility(View.VISIBLE);
            this.badge.setText(cart.count + "");
        } else {
            this.badge.setVisibility(View.GONE);
            this.badge.setText("0");
        }
        this.refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        this.refreshListView.setOnRefreshListener(new ListRefreshListener(this));
        this.refreshListView.setOnLastItemVisibleListener(new LastItemListener(this));
        // The adapter and the context menu go on the inner ListView, while refresh, last-item and
        // item-click listeners go on the pull-to-refresh wrapper.
        this.listView = refreshListView.getRefreshableView();
        this.registerForContextMenu(this.listView);
        this.adapter = new ListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.refreshListView.setOnItemClickListener(new ItemClickListener(this));
        
        // One observer instance serves all three events, so onDestroy can remove it from each by
        // the same reference.
        this.cartObserver = new CartObserver(this);
        EventBus.getInstance().addObserver("kUpdateCartNotification", cartObserver);
        EventBus.getInstance().addObserver("kUpdateCartCountComplete", cartObserver);
        EventBus.getInstance().addObserver("kAddToCartNotification", cartObserver);
    }
    
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver("kUpdateCartNotification", cartObserver);
        EventBus.getInstance().removeObserver("kUpdateCartCountComplete", cartObserver);
        EventBus.getInstance().removeObserver("kAddToCartNotification", cartObserver);
    }
    
    /**
     * Call this after items changes. An empty list hides the list and shows the empty text, and
     * INVISIBLE keeps the space of the hidden view in the layout.
     */
    public void updateEmptyState() {
        if (items.size() == 0) {
            refreshListView.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
        }
    }

    protected ListView listView;
    public PullToRefreshListView refreshListView;
    public List items = new ArrayList();
    public ListAdapter adapter;
    /**
     * Both flags start false. While hasMore is false, CategoryItemActivity.loadMore does nothing.
     */
    public boolean loading;
    public boolean hasMore;
    protected TextView titleTextView;
    public ImageButton cartButton;
    public BadgeView badge;
    protected TextView emptyTextView;
    private Observer cartObserver;
}
