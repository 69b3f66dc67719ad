/*
 * Third step of choosing an address: it lists the shops of one building, optionally limited to one
 * floor, from address/shop/list. Shop names go into an ArrayAdapter while the ShopInfo objects are
 * kept in a list at the same positions, so a tapped row maps back to its shop and is passed to the
 * host activity. The request starts in onCreateView and its result is ignored once the fragment is
 * no longer added.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址选择第三步：所选楼栋楼层的店铺（address/shop/list）
 */
public class BuildingListFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's names, so row position indexes straight into it.
     */
    private List<ShopInfo> shops = new ArrayList<ShopInfo>();

    /**
     * Response body parsed by the request below; shops may be null.
     */
    public static class ShopList {
        public List<ShopInfo> shops;
    }

    /**
     * Only buildingId and floor reach the arguments; a null floor means no floor filter.
     */
    public static Fragment newInstance(int buildingId, int type, int mode, School school, Building building, String floor) {
        BuildingListFragment fragment = new BuildingListFragment();
        Bundle args = new Bundle();
        args.putInt("building_id", buildingId);
        args.putString("floor", floor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        final TextView emptyText = (TextView) view.findViewById(R.id.not_found_text);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cell_address_list_item, R.id.title_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((OnAddressSelectListener) getActivity()).onShopSelected(shops.get(position));
            }
        });
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("building_id", String.valueOf(getArguments().getInt("building_id")));
        // floor is only sent when one was given, so without it the request covers the whole
        // building.
        if (getArguments().getString("floor") != null) {
            params.put("floor", getArguments().getString("floor"));
        }
        ApiClient.request("address/shop/list", ShopList.class, params, new RequestCallback<ShopList>(getActivity()) {
            @Override
            protected void onSuccess(ShopList result) {
                // The answer can arrive after the fragment has left its activity; then, or when
                // shops is null, nothing changes.
                if (!isAdded() || result.shops == null) {
                    return;
                }
                // The backing list is replaced wholesale, then each shop name is added to the
                // adapter in the same order.
                shops.clear();
                shops.addAll(result.shops);
                for (ShopInfo shop : shops) {
                    adapter.add(shop.getName());
                }
                // For example an empty shop list shows the not found text and a list of 3 hides
                // it.
                emptyText.setVisibility(shops.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }
}
