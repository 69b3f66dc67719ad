/*
 * First step of picking an address: it lists the schools of the city passed in the "city"
 * argument. onCreateView builds a list backed by an ArrayAdapter of school names and requests
 * address/school/list for that city id. On success it copies the schools into the fragment's list,
 * adds their names to the adapter, and shows the empty text when there are none. A tapped row
 * hands the school at the same position to the host activity.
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
import com.welbetia.store.model.site.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址选择第一步：所选城市的学校（address/school/list）
 */
public class CityListFragment extends Fragment {
    /**
     * Schools and the adapter's names are filled in the same order, so a row position indexes this
     * list.
     */
    private List<School> schools = new ArrayList<School>();

    public static class SchoolList {
        public List<School> schools;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        final TextView emptyText = (TextView) view.findViewById(R.id.not_found_text);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cell_address_list_item, R.id.title_text);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The host activity must implement OnAddressSelectListener, or the cast throws on the
            // first tap.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((OnAddressSelectListener) getActivity()).onSchoolSelected(schools.get(position));
            }
        });
        City city = (City) getArguments().getSerializable("city");
        HashMap<String, String> params = ApiClient.baseParams();
        // A missing city argument sends city_id 0.
        params.put("city_id", String.valueOf(city == null ? 0 : city.getId()));
        ApiClient.request("address/school/list", SchoolList.class, params, new RequestCallback<SchoolList>(getActivity()) {
            @Override
            protected void onSuccess(SchoolList result) {
                // A response that arrives after the fragment has left its activity is dropped. A
                // null schools field leaves both the list and the empty text unchanged.
                if (!isAdded() || result.schools == null) {
                    return;
                }
                // schools outlives the view, so it is cleared here, while the adapter is created
                // fresh with each onCreateView.
                schools.clear();
                schools.addAll(result.schools);
                for (School school : schools) {
                    adapter.add(school.getName());
                }
                emptyText.setVisibility(schools.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }
}
