/*
 * Lists the user's saved addresses in a pull-to-refresh list, and AddressAdapter renders the
 * addresses list. On each resume with an empty list, it shows the refresh indicator and posts
 * HistoryItemLoadRunnable 500 ms later. loadAddresses is guarded by the loading flag: it shows a
 * loading dialog and calls MyAddressListRequest with the session token and a
 * HistoryAddressLoadCallback. Helper classes reach the private state through the static accessors.
 * onResult finishes the activity, and onDestroy puts the static browseOnly back to true.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.model.request.MyAddressListRequest;
import com.welbetia.store.model.user.UserAddress;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressViewHolder;
import unnamed.BackClickListener;
import unnamed.HistoryAddressInsertClickListener;
import unnamed.HistoryAddressLoadCallback;
import unnamed.HistoryAddressItemClickListener;
import unnamed.HistoryItemLoadRunnable;
import unnamed.LoadingDialog;
import unnamed.RefreshListener;
import unnamed.SessionManager;

public class HistoryAddressActivity extends BaseActivity {

    /**
     * Static, so all instances share one value, and it outlives each of them. The only write in
     * this class is the reset to true in onDestroy.
     */
    public static boolean browseOnly = true;
    private AddressAdapter adapter;
    /**
     * The adapter reads this list directly. getAddresses hands out the same list, so outside code
     * changes what the rows show.
     */
    private List<UserAddress> addresses = new ArrayList<UserAddress>();
    private PullToRefreshListView addressList;
    /**
     * Set when a load starts. It is cleared only through setLoading, so until then every
     * loadAddresses call does nothing.
     */
    private boolean loading = false;
    private TextView notFoundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_address);
        addressList = ((PullToRefreshListView) findViewById(R.id.listView));
        adapter = new AddressAdapter();
        addressList.setAdapter(this.adapter);
        addressList.setOnRefreshListener(new RefreshListener(this));
        addressList.setOnItemClickListener(new HistoryAddressItemClickListener(this));
        notFoundText = ((TextView) findViewById(R.id.not_found_text));
        // Starts hidden. Outside code can toggle it through getNotFoundText.
        notFoundText.setVisibility(View.GONE);
        ((Button) findViewById(R.id.insertButton)).setOnClickListener(new HistoryAddressInsertClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only an empty list triggers an automatic load, so coming back to a filled screen keeps
        // the addresses already shown.
        if (addresses.size() == 0)
        {
            addressList.setRefreshing();
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 500L);
        }
    }

    // 填充地址数据
    public final void loadAddresses()
    {
        // A call made while a load is pending does nothing, which prevents duplicate requests.
        if (!loading)
        {
            loading = true;
            LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);
            MyAddressListRequest addressRequest = new MyAddressListRequest();
            String token = SessionManager.getInstance().token;
            addressRequest.getUserAddress(token, new HistoryAddressLoadCallback(this));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        browseOnly = true;
    }

    @Override
    public final void onReload() {
        loadAddresses();
    }

    @Override
    public final void onResult(Object result) {
        // Any result closes this screen.
        finish();
    }

    // 供外部回调类使用的访问方法
    public static boolean setLoading(HistoryAddressActivity activity, boolean loading) {
        // Returns the assigned value, as a Java assignment expression does.
        return activity.loading = loading;
    }

    public static List<UserAddress> getAddresses(HistoryAddressActivity activity) {
        return activity.addresses;
    }

    public static PullToRefreshListView getListView(HistoryAddressActivity activity) {
        return activity.addressList;
    }

    public static AddressAdapter getAdapter(HistoryAddressActivity activity) {
        return activity.adapter;
    }

    public static TextView getNotFoundText(HistoryAddressActivity activity) {
        return activity.notFoundText;
    }

    public final class AddressAdapter extends BaseAdapter
    {
        public AddressAdapter() {}

        private UserAddress getAddress(int position)
        {
            // position must lie in 0 to getCount()-1; any other value makes List.get throw.
            return addresses.get(position);
        }

        @Override
        public final int getCount()
        {
            return addresses.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return getAddress(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // The row position doubles as the id, so ids follow positions rather than addresses.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            UserAddress address = getAddress(position);
            AddressViewHolder holder;
            // Without a view to recycle, a new holder is built. Otherwise the recycled view's tag
            // is cast to AddressViewHolder, so every view this adapter returns must carry its
            // holder as its tag.
            if (convertView == null)
            {
                holder = new AddressViewHolder(HistoryAddressActivity.this, parent);
                holder.bind(address);
            }
            else
            {
                holder = (AddressViewHolder) convertView.getTag();
                holder.bind(address);
            }
            return holder.view;
        }
    }
}
