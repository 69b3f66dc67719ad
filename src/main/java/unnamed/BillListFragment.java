/*
 * Fragment that lists bills of one type using the BaseFragment template: the type comes from the
 * arguments, the list gets an empty view and a ConsumeBillAdapter, and loadData asks
 * creditcard/bill_list for that type and puts the returned items in the adapter. On error the base
 * callback handling applies, and the empty view stays visible.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welbetia.store.R;

import java.util.HashMap;

/**
 * 账单列表：未出账、已出账的消费账单，或借款账单。
 */
public class BillListFragment extends BaseFragment {

    /**
     * These three values are sent unchanged as the type query parameter.
     */
    public static final int UNSETTLED = 0;
    public static final int SETTLED = 1;
    public static final int BORROW = 2;

    private int type;
    private ConsumeBillAdapter adapter = new ConsumeBillAdapter();

    /**
     * Only type goes into the arguments; extra is not stored.
     */
    public static BillListFragment newInstance(int type, Object extra) {
        BillListFragment fragment = new BillListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Needs the arguments set by newInstance; a fragment built without them has null here and
        // fails.
        type = arguments.getInt("type");
    }

    @Override
    protected void initViews(View root) {
        ListView listView = (ListView) findView(root, R.id.lv_bills);
        // The empty view shows until items arrive, and again if the server returns none.
        listView.setEmptyView(findView(root, android.R.id.empty));
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("type", String.valueOf(type));
        // Request id 1034; the answer is parsed as one BillInfo whose items fill the whole list.
        ApiClient.request(1034, ApiRequest.create(params, "creditcard/bill_list", ApiRequest.GET), BillInfo.class,
                new RequestCallback<BillInfo>(getActivity()) {
                    @Override
                    protected void onSuccess(BillInfo result) {
                        adapter.setItems(result.getItems());
                    }
                });
    }
}
