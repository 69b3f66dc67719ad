/*
 * Lists cities to pick from, with the located city (when there is one) first and the loaded cities
 * after it. The rows are built from the cities field in the same order, so a row position indexes
 * straight into that field. A pick either closes this screen and brings the city back to the
 * address screen, or opens the site screen for that city. A result coming back from that chain is
 * passed on as this screen's own result.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.model.site.City;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.CityLocationManager;

/**
 * 选择城市：定位到的城市在最前，其后是全部城市。地址选择页打开时，选中后带着城市回到地址选择页；
 * 其他入口则接着选择该城市的学校。
 */
public class CitySelectActivity extends BaseActivity {

    /**
     * Read from the "select_type" extra (0 when absent) and passed on unchanged with the chosen
     * city.
     */
    private int selectType;
    private List<City> cities = new ArrayList<City>();

    /**
     * Started for a result with request code 17, so getCallingActivity() is non-null when the
     * screen is opened this way.
     */
    public static void start(Activity activity, int selectType) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra("select_type", selectType);
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_list);
        selectType = getIntent().getIntExtra("select_type", 0);
        if (CityLocationManager.getInstance().currentCity != null) {
            cities.add(CityLocationManager.getInstance().currentCity);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cell_address_list_item, R.id.title_text);
        // 城市列表还没有加载时，加载完再列出
        showCities(adapter, AppDataManager.getInstance().getCities(new Runnable() {
            @Override
            public void run() {
                // Runs once the list is available; showCities appends it after whatever cities
                // already holds and rebuilds every row.
                showCities(adapter, AppDataManager.getInstance().getCities());
            }
        }));
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the located city when one was found, so positions follow the order in
                // which showCities added the cities.
                onCitySelected(cities.get(position));
            }
        });
    }

    /**
     * Appends list to cities and then refills the adapter from all of cities, so rows and cities
     * keep the same length and order; an empty list just redraws the current rows.
     */
    private void showCities(ArrayAdapter<String> adapter, List<City> list) {
        cities.addAll(list);
        adapter.clear();
        for (City city : cities) {
            adapter.add(city.getName());
        }
    }

    private void onCitySelected(City city) {
        if (getCallingActivity() == null) {
            // 由地址选择页打开：带着城市回到该页
            Intent intent = new Intent(this, SelectAddressActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings the existing address screen back to the top and
            // drops the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(SelectAddressActivity.CITY_EXTRA, city);
            intent.putExtra("select_type", selectType);
            startActivity(intent);
            finish();
        } else {
            SiteActivity.start(this, city, selectType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 is the one this screen's start() also uses; passing the OK data on and
        // finishing lets the chosen result reach whoever opened this screen.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
