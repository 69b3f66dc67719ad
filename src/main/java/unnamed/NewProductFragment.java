/*
 * Lists the products a box can newly stock, loaded from box/box/item/new_list for a box id and
 * shop id, and reports taps to a selection listener. The same listener also handles switching to
 * the search fragment. Check marks come from the list returned by the host activity's
 * getSelectedProducts(), so refresh() must be called after the selection changes. The ids are kept
 * in the arguments bundle; the listener is a plain field and is taken from the activity again when
 * it is missing.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.AddBoxNewProductsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 添加新品页：店铺可上新的零食列表，点一下选中或取消；点搜索框切到搜索页。
 */
public class NewProductFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private int boxId;
    private int shopId;
    private NewProductListAdapter.OnProductSelectListener listener;
    private List<BoxProduct> products = new ArrayList<BoxProduct>();
    private NewProductListAdapter adapter;

    public static NewProductFragment newInstance(int boxId, int shopId, NewProductListAdapter.OnProductSelectListener listener) {
        NewProductFragment fragment = new NewProductFragment();
        fragment.boxId = boxId;
        fragment.shopId = shopId;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("box_id", boxId);
        args.putInt("shop_id", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments overwrite the fields because after the fragment is recreated newInstance is
        // not run again, and the fields start at 0.
        Bundle args = getArguments();
        if (args != null) {
            boxId = args.getInt("box_id");
            shopId = args.getInt("shop_id");
        }
        // After recreation the listener field is null, so the host activity is used when it
        // implements the interface.
        if (listener == null && getActivity() instanceof NewProductListAdapter.OnProductSelectListener) {
            listener = (NewProductListAdapter.OnProductSelectListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_box_products, container, false);
        View searchView = view.findViewById(R.id.et_search);
        // Made non-focusable so that a tap does not open the keyboard and instead reaches onClick,
        // which switches to search.
        searchView.setFocusable(false);
        searchView.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_products);
        // The host must be AddBoxNewProductsActivity, otherwise this cast throws.
        adapter = new NewProductListAdapter(getActivity(), products, ((AddBoxNewProductsActivity) getActivity()).getSelectedProducts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs every time the view is created, so the list is reloaded on each return to this
        // fragment.
        loadProducts();
        return view;
    }

    private void loadProducts() {
        Map<String, String> params = ApiParams.buildBaseParams();
        params.put("box_id", String.valueOf(boxId));
        params.put("shop_id", String.valueOf(shopId));
        ApiClient.request(1022, ApiRequest.create(params, "box/box/item/new_list", ApiRequest.GET), BoxProduct[].class,
                new RequestCallback<BoxProduct[]>(getActivity()) {
                    @Override
                    protected void onSuccess(BoxProduct[] result) {
                        // products is the same list the adapter was built with, so replacing its
                        // contents and then notifying updates the rows.
                        products.clear();
                        products.addAll(Arrays.asList(result));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 重画选中状态。
     */
    public void refresh() {
        // adapter is null until onCreateView has run, so a call made earlier does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onProductSelected((BoxProduct) parent.getItemAtPosition(position));
    }

    @Override
    public void onClick(View v) {
        // true asks the host to show the search fragment.
        listener.onSwitchFragment(true);
    }
}
