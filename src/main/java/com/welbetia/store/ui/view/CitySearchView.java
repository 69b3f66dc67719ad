/*
 * A city search overlay built from a layout and run by the owning activity through
 * CitySearchViewCallback. setData and loadCityData put every city from the grouped server data
 * into one list. Each text change runs search, which filters that list. The matches are grouped
 * under their upper-case first pinyin letter, the groups are sorted, and the result is flattened
 * into "cities": a header string followed by its cities. phoneticIndex records where each header
 * sits. SiteAdapter draws that flat list. The side bar of letters is built once after layout and
 * scrolls the list to the header of the touched letter. The cancel button and the background both
 * clear the search and tell the callback to close.
 */
package com.welbetia.store.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.CityGroup;
import unnamed.CityInfo;
import unnamed.CityItemConverter;
import unnamed.CityItemView;

@SuppressLint("DefaultLocale")
public class CitySearchView {

    /**
     * Root of the inflated layout. It is not attached to the parent, so the owner has to add it.
     */
    public View mView;

    Activity mContext; // 上下文
    EditText mSearchEditText; // 搜索
    ListView mSiteListView; // 搜索结果列表
    LinearLayout layoutIndex; // 索引条
    TextView mLatterTextView; // 选中索引的拼音首字母字符
    private SiteAdapter siteAdapter;
    private RelativeLayout mlistRelativeLayout;
    private View bgView;
    private List<CityInfo> mAllCityInfos = new ArrayList<CityInfo>(); // 所有的城市数据
    /**
     * Collects matches without duplicates. Its order follows hashing, not the source list, and so
     * sets the order of cities within a letter.
     */
    private HashSet<CityInfo> mSearchCitySet = new HashSet<CityInfo>();
    List<CityInfo> mSearchCityInfos = new ArrayList<CityInfo>();
    /**
     * Mixed rows for the adapter: a String letter header, then the CityInfo entries under it.
     */
    private List<Object> cities = new ArrayList<Object>();
    /**
     * Labels of the side index bar, top to bottom: "#" and then A to Z, 27 in all.
     */
    public static String[] latter = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * Maps a letter header to its position in cities, so a touch on the index bar can scroll to
     * it.
     */
    HashMap<String, Integer> phoneticIndex = new HashMap<String, Integer>();
    /**
     * Height in pixels of one index label. The touch handler uses it to turn a Y position into a
     * label.
     */
    int height;
    /**
     * Set the first time getIndexView runs, so the labels are added only once.
     */
    private boolean flag;// flag为假时执行下面的代码

    public CitySearchView(Activity context, ViewGroup parent, final CitySearchViewCallback callback) {
        mContext = context;
        this._Callback = callback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_search, parent, false);
        mSearchEditText = (EditText) mView.findViewById(R.id.search_edittext);
        layoutIndex = (LinearLayout) mView.findViewById(R.id.contact_sideBar_layout);
        mLatterTextView = (TextView) mView.findViewById(R.id.cityLatter_showTextView);
        mSearchEditText.requestFocus();
        ((Button) mView.findViewById(R.id.searchCancle_Buttom)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_Callback != null) {
                    mSearchEditText.setText("");
                    mSearchCityInfos.clear();
                    refresh(true);
                    softInputStatus(false);
                    _Callback.searchCloseClick();
                }
            }
        });
        bgView = mView.findViewById(R.id.bgView);
        bgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_Callback != null) {
                    mSearchEditText.setText("");
                    mSearchCityInfos.clear();
                    refresh(true);
                    softInputStatus(false);
                    _Callback.searchCloseClick();
                }
            }
        });
        mSiteListView = (ListView) mView.findViewById(R.id.search_listview);
        mlistRelativeLayout = (RelativeLayout) mView.findViewById(R.id.search_listRelativelayout);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // Non-empty text searches and then shows the list even with zero matches. Empty text
            // hides the list and shows the background.
            public void afterTextChanged(Editable arg0) {
                if (arg0.length() > 0) {
                    search(arg0.toString());
                    refresh(false);
                } else {
                    mSearchCityInfos.clear();
                    refresh(true);
                }
            }
        });
        siteAdapter = new SiteAdapter();
        mSiteListView.setAdapter(siteAdapter);
        // The index bar has no height until layout, so the labels are built later, from a pre-draw
        // listener.
        getViewHeight();
    }

    /**
     * 获取索引view的高度
     */
    private void getViewHeight() {
        ViewTreeObserver observer = layoutIndex.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private int mIndexViewHeight;// 索引父view的高度

            @Override
            public boolean onPreDraw() {
                if (mIndexViewHeight == 0) {
                    mIndexViewHeight = mView.getMeasuredHeight();
                } else {
                    getIndexView();
                }
                return true;
            }

        });
    }

    /**
     * 获取索引列表
     */
    public void getIndexView() {
        if (!flag) {
            flag = true;
            // 高度
            height = layoutIndex.getMeasuredHeight() / latter.length;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    height);
            for (int i = 0; i < latter.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(params);
                textView.setText(latter[i]);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                // 文字在layout中的位置
                textView.setPadding(10, 0, 10, 0);
                layoutIndex.addView(textView);
                layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Turns the touch Y into a label index. For example, y=65 with 20 px
                        // labels gives 3, which is "C". The list scrolls only if the current
                        // results have a "C" header, but the letter popup is shown in any case.
                        int c = (int) (event.getY() / height);
                        if (c >= 0 && c < latter.length) {
                            String key = latter[c];
                            if (phoneticIndex.containsKey(key)) {
                                int position = phoneticIndex.get(key);
                                if (position != -1) {
                                    mSiteListView.setSelection(position);
                                }
                            }
                            mLatterTextView.setVisibility(View.VISIBLE);// 显示选中的首字母
                            mLatterTextView.setText(key);
                        }
                        switch (event.getAction()) {
                        // Pressing shows the highlighted bar colour. Lifting restores the normal
                        // colour and hides the letter popup.
                        case MotionEvent.ACTION_UP:
                            layoutIndex.setBackgroundColor(
                                    mContext.getResources().getColor(R.color.contact_index_bgparse));
                            mLatterTextView.setVisibility(View.GONE);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            layoutIndex.setBackgroundColor(mContext.getResources().getColor(R.color.contact_index_bg));
                            break;
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Rebuilds every result structure from scratch for each query, so no result from an earlier
     * query remains.
     */
    final void search(String searchString) {
        // 添加前先清除旧记录
        mSearchCityInfos.clear();
        mSearchCitySet.clear();
        cities.clear();
        phoneticIndex.clear();
        for (int i = 0; i < mAllCityInfos.size(); i++) {
            CityInfo m = mAllCityInfos.get(i);

            // 判断输入是中文还是英文(键盘大小写都算)
            if (checkEn(searchString.toString())) {
                if (m.pinyin != null && m.pinyinAbbr != null) {
                    if (m.pinyin.toUpperCase().contains((searchString.toUpperCase()))
                            || m.pinyinAbbr.toUpperCase().contains((searchString.toUpperCase()))) {
                        mSearchCitySet.add(m);
                    }
                }
            } else {
                if (m.name.contains(searchString)) {
                    mSearchCitySet.add(m);
                }
            }
        }
        mSearchCityInfos.addAll(mSearchCitySet);
        HashMap<String, List<CityInfo>> maps = new HashMap<String, List<CityInfo>>();
        for (CityInfo c : mSearchCityInfos) {
            // Skips a match without pinyin; later matches in set order still reach cities.
            if (c.pinyin == null)
                continue;
            // Groups by the upper-cased first pinyin character. For example, "beijing" goes under
            // "B".
            String pre = String.valueOf(c.pinyin.charAt(0));
            if (maps.containsKey(pre.toUpperCase())) {
                maps.get(pre.toUpperCase()).add(c);
            } else {
                List<CityInfo> list = new ArrayList<CityInfo>();
                list.add(c);
                maps.put(pre.toUpperCase(), list);
            }
        }

        List<Map.Entry<String, List<CityInfo>>> list = new ArrayList<Map.Entry<String, List<CityInfo>>>(maps.entrySet());
        // Orders the groups by their key string, so "B" comes before "S".
        Collections.sort(list, new Comparator<Map.Entry<String, List<CityInfo>>>() {
            public int compare(Map.Entry<String, List<CityInfo>> leftEntry, //
                    Map.Entry<String, List<CityInfo>> rightEntry) {
                return leftEntry.getKey().compareTo(rightEntry.getKey());
            }
        });

        // Flattens the groups. For example, B:[Beijing] and S:[Shanghai, Shenzhen] give ["B",
        // Beijing, "S", Shanghai, Shenzhen], with B→0 and S→2 in phoneticIndex.
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, List<CityInfo>> entry = list.get(i);
            phoneticIndex.put(entry.getKey(), cities.size());
            cities.add(entry.getKey());
            cities.addAll(entry.getValue());
        }
    }

    /**
     * Redraws the rows. The list is hidden and the background shown only when there are no matches
     * and the caller passes true.
     */
    public void refresh(boolean isEmpty) {
        siteAdapter.notifyDataSetChanged();
        if (mSearchCityInfos.size() == 0 && isEmpty) {
            mlistRelativeLayout.setVisibility(View.GONE);
            bgView.setVisibility(View.VISIBLE);
        } else {
            mlistRelativeLayout.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard for the search field's window, or focuses the field and asks for the
     * keyboard.
     */
    public void softInputStatus(boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isOpen) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0); // 隐藏键盘
        } else {
            mSearchEditText.requestFocus();
            imm.showSoftInput(mSearchEditText, 0);
        }
    }

    /**
     * 判断搜索的内容 输入是中文还是英文
     */
    public boolean checkEn(String words) {
        // True only when the whole string is one or more ASCII letters. An empty string or any
        // digit, space or Chinese character gives false.
        return words.matches("[a-zA-Z]+");
    }

    CitySearchViewCallback _Callback;

    /**
     * Hooks the owner implements. searchCloseClick runs after the cancel button or the background
     * clears the search.
     */
    public interface CitySearchViewCallback {
        public void searchCloseClick();

        public void searchListClick(CityInfo city);
    }

    /**
     * Replaces the searchable cities with those of the given groups, in group order. It does not
     * rerun the current search.
     */
    public void loadCityData(List<CityGroup> savedProxies) {
        // 加载城市全部数据
        mAllCityInfos.clear();
        for (CityGroup savedProxy : savedProxies) {
            mAllCityInfos.addAll(savedProxy.cities);
        }
    }

    /**
     * 城市数据（首字母 -> 服务器返回的城市列表）
     */
    public void setData(Map citys) {
        List<CityGroup> groups = new ArrayList<CityGroup>();
        for (Object entry : citys.entrySet()) {
            CityGroup group = new CityGroup();
            group.letter = (String) ((Map.Entry) entry).getKey();
            group.cities = CityItemConverter.convert((List) ((Map.Entry) entry).getValue());
            groups.add(group);
        }
        loadCityData(groups);
    }

    class SiteAdapter extends BaseAdapter {

        private SiteAdapter() {
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Marks the first city under a letter header. A header row itself is marked only when
            // it directly follows an empty header, and position 0 is never marked.
            boolean isTop = position > 0 && getItem(position - 1) instanceof String;
            // The row may be a String header or a CityInfo, and CityItemView.obtain gets the raw
            // item.
            return CityItemView.obtain(mContext, getItem(position), convertView, mSiteListView, isTop).rootView;
        }
    }

}
