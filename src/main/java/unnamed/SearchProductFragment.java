/*
 * Searches box products as the user types: every text change clears the shown results and, for a
 * non-empty keyword, requests box/box/item/search for the box, shop and keyword. newInstance sets
 * the box and shop ids, which are read again from the arguments after recreation; if the listener
 * or selected list is missing, the hosting activity supplies it. A tap passes the product to the
 * listener and redraws the rows, and goBack empties the keyword before asking the listener to
 * switch fragments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.AddBoxNewProductsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 搜索零食：输入关键字即搜索，点结果选中或取消；返回时先清空关键字，再回到新品页。
 */
public class SearchProductFragment extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {
    private int boxId;
    private int shopId;
    /**
     * Given to the adapter at creation; updateSelectedProducts later passes a replacement to it.
     */
    private ArrayList<BoxProduct> selectedProducts;
    private NewProductListAdapter.OnProductSelectListener listener;
    private List<BoxProduct> products = new ArrayList<BoxProduct>();
    private NewProductListAdapter adapter;
    private EditText searchEdit;

    public static SearchProductFragment newInstance(int boxId, int shopId, ArrayList<BoxProduct> selectedProducts,
            NewProductListAdapter.OnProductSelectListener listener) {
        SearchProductFragment fragment = new SearchProductFragment();
        fragment.boxId = boxId;
        fragment.shopId = shopId;
        fragment.selectedProducts = selectedProducts;
        fragment.listener = listener;
        Bundle args = new Bundle();
        // Only the two ids go into the arguments; the listener and selected list live only in
        // fields and are lost on recreation, hence the fallbacks in onCreateView.
        args.putInt("box_id", boxId);
        args.putInt("shop_id", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            boxId = args.getInt("box_id");
            shopId = args.getInt("shop_id");
        }
        // After recreation these fields are null, so the hosting activity fills them when it has
        // the right type; otherwise they stay null.
        if (listener == null && getActivity() instanceof NewProductListAdapter.OnProductSelectListener) {
            listener = (NewProductListAdapter.OnProductSelectListener) getActivity();
        }
        if (selectedProducts == null && getActivity() instanceof AddBoxNewProductsActivity) {
            selectedProducts = AddBoxNewProductsActivity.getSelectedProducts((AddBoxNewProductsActivity) getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_box_products, container, false);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_products);
        adapter = new NewProductListAdapter(getActivity(), products, selectedProducts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void updateSelectedProducts(ArrayList<BoxProduct> selectedProducts) {
        this.selectedProducts = selectedProducts;
        // May run before the view exists; the stored list is then used when onCreateView builds
        // the adapter.
        if (adapter != null) {
            adapter.setSelected(selectedProducts);
        }
    }

    public void goBack() {
        // A back press with a keyword present only clears it, which via afterTextChanged also
        // empties the results; only a back press on an empty box switches fragments.
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
        } else {
            listener.onSwitchFragment(false);
        }
    }

    private void search(final String keyword) {
        Map<String, String> params = ApiParams.buildBaseParams();
        params.put("box_id", String.valueOf(boxId));
        params.put("shop_id", String.valueOf(shopId));
        params.put("keyword", keyword);
        ApiClient.request(1023, ApiRequest.create(params, "box/box/item/search", ApiRequest.GET), BoxProduct[].class,
                new RequestCallback<BoxProduct[]>(getActivity()) {
                    @Override
                    protected void onSuccess(BoxProduct[] result) {
                        // Drops answers for an older keyword: typing "ab" sends searches for "a"
                        // and "ab", and a late "a" answer is ignored once the box reads "ab".
                        if (!keyword.equals(searchEdit.getText().toString())) {
                            return;
                        }
                        products.clear();
                        products.addAll(Arrays.asList(result));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onProductSelected((BoxProduct) parent.getItemAtPosition(position));
        // Redraws the rows after the listener has handled the tapped product.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clears at once so rows for the old keyword never show beside a new one; an emptied box
        // stays empty and sends no request.
        products.clear();
        adapter.notifyDataSetChanged();
        if (s.length() > 0) {
            search(s.toString());
        }
    }
}
