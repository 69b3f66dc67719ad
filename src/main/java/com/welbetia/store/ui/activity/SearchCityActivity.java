/*
 * City search that returns the chosen name to its caller in the "result" extra with RESULT_OK.
 * Past searches are read from a JSON list in preferences and shown most recent first, capped at
 * 10, and they are written back in onDestroy. Typing filters the cities held by AppDataManager
 * into resultList, which the result adapter shares. A submitted query, a history item and a result
 * item each finish the screen with their text, and every path except a history click adds that
 * text to the history. loadHistory must run before initViews because the adapters are built from
 * its lists.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.view.custom.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.ApiParams;
import unnamed.SearchResultAdapter;

public class SearchCityActivity extends BaseActivity {
    /**
     * Preference key holding the history as a JSON string array.
     */
    private final String historyKey = "search_city_history";

    private ListView historyListView;
    private ListView resultListView;
    private CustomSearchView searchView;

    /**
     * Newest entry first, with at most 10 entries kept by addHistory.
     */
    private List<String> historyList;
    private ArrayAdapter<String> historyAdapter;

    private List<City> cityList = new ArrayList<>();
    /**
     * The result adapter holds this exact list, so filterCities changes it in place instead of
     * replacing it.
     */
    private List<City> resultList = new ArrayList<>();
    private SearchResultAdapter<City> resultAdapter;

    @Override
    public void onReload() {

    }

    @Override
    public void onDataReceived(Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);

        loadHistory();

        initViews();
    }

    private void loadHistory() {
        historyList = new ArrayList<>();
        String history = AppDelegate.getPreferences().getString(historyKey, "");
        // An empty stored string leaves the list empty; a stored JSON null gives null, which the
        // next check replaces with an empty list.
        if (history.length() > 0) {
            historyList = (List<String>) ApiParams.getGson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Replaces the empty default with the cities held by AppDataManager.
        cityList = AppDataManager.getInstance().getCities();
        resultAdapter = new SearchResultAdapter<>(this, resultList, true);
    }

    private void initViews() {
        historyListView = (ListView) findViewById(R.id.lv_history);
        resultListView = (ListView) findViewById(R.id.lv_result);
        searchView = (CustomSearchView) findViewById(R.id.search_view);
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_search_history, R.id.tv_history_item, historyList);
        historyListView.setAdapter(historyAdapter);
        resultListView.setAdapter(resultAdapter);
        //点击搜索
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The raw query text is returned as the result even if it matches no city.
                addHistory(query);
                Intent intent = new Intent();
                intent.putExtra("result", query);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text does not clear resultList, so the last matches stay on screen.
                if (newText.length() > 0) {
                    filterCities(newText);
                }
                return true;
            }
        });
        //点击历史搜索的城市
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking from history returns the entry but leaves the history order unchanged.
                String v = historyAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("result", v);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //点击搜索结果的城市
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in the list view line up with resultList, which the adapter shows.
                String v = resultList.get(position).getName();
                addHistory(v);
                Intent intent = new Intent();
                intent.putExtra("result", v);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Rebuilds resultList from all cities. A query made only of letters is matched without regard
     * to case against pinyin or initials, and cities missing either are skipped; any other query
     * is matched against the name as it stands. For example, "ab" would match a city whose
     * initials contain "AB".
     */
    private void filterCities(String v) {
        resultList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            City cm = cityList.get(i);
            //判断城市名
            if (isLetters(v)) {
                if (cm.getPinyin() == null || cm.getInitials() == null) {
                    continue;
                }
                if (cm.getPinyin().toUpperCase().contains(v.toUpperCase())
                        || cm.getInitials().toUpperCase().contains(v.toUpperCase())) {
                    resultList.add(cm);
                }
            } else {
                if (cm.getName().contains(v)) {
                    resultList.add(cm);
                }
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    //判断是否全为字母
    private boolean isLetters(String v) {
        // The whole query must be letters, so "a1" or "" fall through to the name match.
        return v.matches("[a-zA-Z]+");
    }

    /**
     * Removes an earlier copy, puts the entry at the front, and trims to 10. With 10 stored
     * entries and a new one, the size becomes 11 and index 10, the oldest, is removed.
     */
    private void addHistory(String v) {
        for (int i = 0; i < historyList.size(); i++) {
            if (v.equals(historyList.get(i))) {
                historyList.remove(i);
                break;
            }
        }
        historyList.add(0, v);
        if (historyList.size() > 10) {
            historyList.remove(10);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 保存搜索历史信息
        AppDelegate.getPreferences().edit().putString(historyKey
                , ApiParams.getGson().toJson(historyList)).apply();
        super.onDestroy();

    }
}
