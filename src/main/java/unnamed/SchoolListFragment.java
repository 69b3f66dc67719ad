/*
 * Lists every floor of every building of a school as one row, showing building name followed by
 * floor. newInstance puts the school and a select type into the arguments; onCreateView reads the
 * school, requests address/building/list with its id, and flattens the answer into two parallel
 * lists, buildings and floors, kept in the adapter's row order. A tap passes that row's floor and
 * building to the hosting activity, which must implement OnAddressSelectListener or the cast
 * fails.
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
 * 地址选择第二步：学校的楼栋和楼层（address/building/list），每层一行
 */
public class SchoolListFragment extends Fragment {
    /**
     * Parallel to floors: index i of both lists belongs to row i of the adapter, so a building
     * appears once per floor.
     */
    private List<Building> buildings = new ArrayList<Building>();
    private List<String> floors = new ArrayList<String>();

    public static class BuildingList {
        public List<BuildingFloors> buildings;
    }

    public static class BuildingFloors {
        public int id;
        public String name;
        public List<String> floors;
    }

    /**
     * School goes into the bundle as a Serializable; address_select_type is stored but not read in
     * this class.
     */
    public static Fragment newInstance(School school, int selectType) {
        SchoolListFragment fragment = new SchoolListFragment();
        Bundle args = new Bundle();
        args.putSerializable("school", school);
        args.putInt("address_select_type", selectType);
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
            // The row position indexes floors and buildings directly because rows are added to all
            // three in the same order.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((OnAddressSelectListener) getActivity()).onBuildingSelected(floors.get(position), buildings.get(position));
            }
        });
        School school = (School) getArguments().getSerializable("school");
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("school_id", String.valueOf(school.id));
        ApiClient.request("address/building/list", BuildingList.class, params, new RequestCallback<BuildingList>(getActivity()) {
            @Override
            protected void onSuccess(BuildingList result) {
                // Ignores the answer once the fragment is no longer added, and a null buildings
                // list leaves the current rows as they are.
                if (!isAdded() || result.buildings == null) {
                    return;
                }
                buildings.clear();
                floors.clear();
                // Example: building A with floors 1 and 2 yields rows "A1" and "A2", each paired
                // with its own Building built from the same id and name.
                for (BuildingFloors item : result.buildings) {
                    for (String floor : item.floors) {
                        buildings.add(new Building(item.id, item.name));
                        floors.add(floor);
                        adapter.add(item.name + floor);
                    }
                }
                // The empty text appears only when the answer held no floors at all.
                emptyText.setVisibility(floors.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }
}
