/*
 * Builds the My Orders tabs: for each position the pager asks for, a new OrderListPage gets the
 * order type from ORDER_TYPES in its arguments. Each page reads that type in onCreateView, loads
 * order/list with it on every resume and every pull, and draws rows through its inner adapter,
 * which reads the page's own orders list. A tap opens the order detail with the tapped order's
 * number and the page's type.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.model.good.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单的六个标签页，每页列出一类订单：商城、分期、礼品卡、票务、零食盒、外卖
 */
public class OrdersPagerAdapter extends FragmentPagerAdapter {
    /** 各标签页的订单类型 */
    private static final int[] ORDER_TYPES = {4, 10, 8, 12, 19, 6};
    /**
     * Must not exceed ORDER_TYPES.length (6), since getItem indexes that array by position and a
     * higher position throws ArrayIndexOutOfBoundsException.
     */
    private int count;

    public OrdersPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so the type travels in the arguments, which survive the fragment being recreated.
        OrderListPage page = new OrderListPage();
        Bundle args = new Bundle();
        args.putInt("type", ORDER_TYPES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }

    /** order/list 的结果 */
    public static class OrderList {
        /**
         * May be null when the response has no orders; onSuccess treats that as an empty list.
         */
        public List<OrderResult> orders;
    }

    /**
     * 一类订单的列表：下拉刷新，点击打开订单详情
     */
    public static class OrderListPage extends Fragment {
        private PullToRefreshListView listView;
        private TextView notFoundText;
        /**
         * Shared with OrderAdapter, which keeps no copy and reads this list directly, so each
         * change must be followed by notifyDataSetChanged on the main thread.
         */
        private List<OrderResult> orders = new ArrayList<OrderResult>();
        private OrderAdapter adapter = new OrderAdapter();
        private int type;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_order_list, container, false);
            // The arguments come from OrdersPagerAdapter.getItem; a page created without them
            // would fail here with NullPointerException.
            type = getArguments().getInt("type");
            listView = (PullToRefreshListView) view.findViewById(R.id.listView);
            notFoundText = (TextView) view.findViewById(R.id.not_found_text);
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadOrders();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The order is read through the list view's adapter at that position, and the
                    // page's type is passed along with its order number.
                    OrderResult order = (OrderResult) parent.getAdapter().getItem(position);
                    Navigator.toOrderDetail(getActivity(), order.getOrderSn(), type);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Loading on every resume refreshes the list after coming back from an order detail,
            // at the cost of one request per resume.
            loadOrders();
        }

        private void loadOrders() {
            HashMap<String, String> params = ApiClient.baseParams();
            params.put("type", String.valueOf(type));
            ApiClient.request("order/list", OrderList.class, params, new RequestCallback<OrderList>(getActivity()) {
                @Override
                protected void onSuccess(OrderList result) {
                    // The response can arrive after the page is detached; returning early keeps it
                    // from touching the views then.
                    if (!isAdded()) {
                        return;
                    }
                    // Stops the pull spinner whether the load came from a pull or from onResume.
                    listView.onRefreshComplete();
                    // The list is replaced, not appended to, so repeated loads never duplicate
                    // rows; a null orders field leaves it empty.
                    orders.clear();
                    if (result.orders != null) {
                        orders.addAll(result.orders);
                    }
                    adapter.notifyDataSetChanged();
                    // A response with no orders, or with orders null, gives size 0 and shows the
                    // not-found text; one or more orders hide it.
                    notFoundText.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                protected void onError(RequestError error) {
                    if (isAdded()) {
                        listView.onRefreshComplete();
                        // The base callback's error handling runs only while the page is attached;
                        // a detached page drops the error silently.
                        super.onError(error);
                    }
                }
            });
        }

        private class OrderAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return orders.size();
            }

            @Override
            public Object getItem(int position) {
                return orders.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions, so they are not stable across reloads.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a reused convertView gets every text field set again below,
                // so no stale values remain.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_row, parent, false);
                }
                OrderResult order = orders.get(position);
                StringBuilder names = new StringBuilder();
                if (order.getItems() != null) {
                    for (OrderItem item : order.getItems()) {
                        // Joins lines as "name xcount" with a full-width comma between them: items
                        // A (2) and B (1) give "A x2，B x1", and a null items list gives empty
                        // text.
                        names.append(names.length() > 0 ? "，" : "").append(item.name).append(" x").append(item.count);
                    }
                }
                ((TextView) convertView.findViewById(R.id.order_sn_text)).setText(order.getOrderSn());
                ((TextView) convertView.findViewById(R.id.status_text)).setText(order.getStatusText());
                ((TextView) convertView.findViewById(R.id.items_text)).setText(names);
                ((TextView) convertView.findViewById(R.id.total_text)).setText(String.format("￥%.2f", order.getTotalPrice()));
                return convertView;
            }
        }
    }
}
