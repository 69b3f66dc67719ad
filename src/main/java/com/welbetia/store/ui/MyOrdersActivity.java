/*
 * Lists the user's orders in a pull-to-refresh list, flattening each order into a header row, one
 * row per item and a footer row. refreshOrders and loadNextPage request a page from
 * OrderListRequest for the session client id. The shared loading flag blocks overlapping requests,
 * and hasMore gates paging. The page callbacks, the refresh, load-more and item-click listeners,
 * and the pay-status observer are all built with this activity. orders, loading, hasMore, adapter
 * and pullListView are public fields. onResume starts a delayed first load behind a loading dialog
 * whenever no orders are held.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import unnamed.BackButtonListener;
import unnamed.DelayedLoadTask;
import unnamed.EventBus;
import unnamed.FirstPageCallback;
import unnamed.FooterRowView;
import unnamed.HeaderRowView;
import unnamed.ItemClickListener2;
import unnamed.LoadingDialog;
import unnamed.LoadMoreListener;
import unnamed.NextPageCallback;
import unnamed.Order;
import unnamed.OrderItem;
import unnamed.OrderItemRowView;
import unnamed.OrderListPayStatusObserver;
import unnamed.OrderListRequest;
import unnamed.RefreshListener3;
import unnamed.SessionManager;

public class MyOrdersActivity extends BaseActivity {

    /**
     * A raw list. Its emptiness decides whether onResume starts a load and which view
     * updateEmptyView shows.
     */
    public List               orders = new ArrayList();

    protected ListView        listView;

    public PullToRefreshListView pullListView;

    public OrderAdapter       adapter;

    /**
     * Set true before each request. Nothing in this class clears it, and while it is true both
     * refreshOrders and loadNextPage do nothing.
     */
    public boolean            loading;

    /**
     * Defaults to false, so loadNextPage sends nothing until it is set true.
     */
    public boolean            hasMore;

    protected TextView        titleText;

    protected TextView        notFoundText;

    /**
     * Reset to 1 by refreshOrders. Nothing in this class advances it, so loadNextPage requests
     * whatever value it currently holds.
     */
    private int               page   = 1;

    private Observer          payStatusObserver;

    @Override
    public void reload() {
        refreshOrders();
    }

    /**
     * params is ignored; this behaves exactly like reload.
     */
    @Override
    public void reloadWith(Object params) {
        refreshOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        applyDormTitleStyle();

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackButtonListener(this));

        titleText = (TextView) findViewById(R.id.titleTextView);

        notFoundText = (TextView) findViewById(R.id.not_found_text);

        pullListView = (PullToRefreshListView) findViewById(R.id.listView);
        pullListView.setOnRefreshListener(new RefreshListener3(this));
        pullListView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        pullListView.setOnItemClickListener(new ItemClickListener2(this));

        listView = pullListView.getRefreshableView();
        // The context menu is registered on the inner ListView returned by getRefreshableView, not
        // on the pull-to-refresh wrapper.
        registerForContextMenu(listView);

        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);

        // Created with this activity and kept in a field so onDestroy can remove the same
        // instance.
        payStatusObserver = new OrderListPayStatusObserver(this);
        EventBus.getInstance().addObserver("kPayStatusChanged", payStatusObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver("kPayStatusChanged", payStatusObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no orders are held, so returning to a filled list does not reload. The
        // dialog is shown first, and the load task runs 300 ms later on this thread's Handler.
        if (orders.size() == 0) {
            LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);
            new Handler().postDelayed(new DelayedLoadTask(this), 300);
        }
    }

    public void loadNextPage() {
        // Returns silently when a request is in flight or no more pages are expected.
        if (!loading && hasMore) {
            loading = true;
            new OrderListRequest().load(SessionManager.getInstance().clientId, page, new NextPageCallback(this));
        }
    }

    private void refreshOrders() {
        if (!loading) {
            loading = true;
            // Resets to page 1 before the request, and the reply goes to FirstPageCallback rather
            // than NextPageCallback.
            page = 1;
            new OrderListRequest().load(SessionManager.getInstance().clientId, page, new FirstPageCallback(this));
        }
    }

    public class OrderAdapter extends BaseAdapter {

        private Context       context;

        private List<RowItem> rows = new ArrayList<RowItem>();

        public OrderAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null input is ignored and the old rows stay. Otherwise rows are rebuilt from scratch.
         * For example, two orders with 3 and 1 items give 1+3+1 + 1+1+1 = 8 rows.
         */
        public void setOrders(List<Order> orders) {
            if (orders != null) {
                rows.clear();
                for (Order order : orders) {
                    rows.add(new HeaderRow(order));
                    // Unchecked cast of the raw items list. Each item row keeps a reference to its
                    // parent order.
                    for (OrderItem item : (List<OrderItem>) order.items) {
                        OrderItemRow row = new OrderItemRow(item);
                        row.order = order;
                        rows.add(row);
                    }
                    rows.add(new FooterRow(order));
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return getRow(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across setOrders calls.
            return position;
        }

        public RowItem getRow(int position) {
            return rows.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, one per RowType. getItemViewType returns ordinals 0 to 2, which
            // stays inside the range that ListView needs to recycle views by type.
            return RowType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return getRow(position).getViewType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowItem row = getRow(position);
            // ListView hands back a convertView only from rows of the same view type, so each
            // row's create method receives a view of its own kind to reuse.
            return row.getView2(context, convertView, parent);
        }
    }

    /** 行元素的类型 */
    enum RowType {
        /**
         * The ordinals double as adapter view-type ids, so reordering these constants changes the
         * ids.
         */
        LIST_ITEM, HEADER_ITEM, FOOTER_ITEM,
    }

    /**
     * One entry per list row. Each row reports its view type and builds its view through the
     * matching row-view factory.
     */
    interface RowItem {
        int getViewType();

        public View getView2(Context context, View convertView, ViewGroup parent);
    }

    public class OrderItemRow implements RowItem {
        private final OrderItem item;

        public Order            order;

        public OrderItemRow(OrderItem item) {
            this.item = item;
        }

        @Override
        public int getViewType() {
            return RowType.LIST_ITEM.ordinal();
        }

        @Override
        public View getView2(Context context, View convertView, ViewGroup parent) {
            return OrderItemRowView.create(context, item, convertView, parent).view;
        }
    }

    public class HeaderRow implements RowItem {
        private final Order order;

        public HeaderRow(Order order) {
            this.order = order;
        }

        @Override
        public int getViewType() {
            return RowType.HEADER_ITEM.ordinal();
        }

        @Override
        public View getView2(Context context, View convertView, ViewGroup parent) {
            return HeaderRowView.create(context, order, convertView, parent).view;
        }
    }

    public class FooterRow implements RowItem {
        private final Order order;

        public FooterRow(Order order) {
            this.order = order;
        }

        @Override
        public int getViewType() {
            return RowType.FOOTER_ITEM.ordinal();
        }

        @Override
        public View getView2(Context context, View convertView, ViewGroup parent) {
            return FooterRowView.create(context, order, convertView, parent).view;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so whichever view is hidden still keeps its layout space.
     */
    public void updateEmptyView() {
        if (orders.size() == 0) {
            pullListView.setVisibility(View.INVISIBLE);
            notFoundText.setVisibility(View.VISIBLE);
        } else {
            pullListView.setVisibility(View.VISIBLE);
            notFoundText.setVisibility(View.INVISIBLE);
        }
    }
}
