/*
 * Builds a screen with a title, tabs and pager from two abstract methods. The subclass returns the
 * title and a list of tabs, each carrying its fragment, title and selected flag, and the pager
 * adapter serves those entries by position.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

import java.util.List;

/**
 * 标题 + 标签栏 + 分页的页面：子类给出标题和标签页，默认选中标记为 selected 的那一页。
 */
public abstract class BaseNavigateActivity extends BaseActivity {

    protected abstract List<TabItem> getTabs();

    protected abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigate);
        NomalTitleToolBar titleBar = (NomalTitleToolBar) findView(R.id.title_tool_bar);
        titleBar.setTitle(getTitleText());
        // Fetched once per onCreate and kept by the adapter below, which reads the fragments,
        // count and titles from this list.
        final List<TabItem> tabs = getTabs();
        ViewPager viewPager = (ViewPager) findView(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).fragment;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        });
        ((TabLayout) findView(R.id.tab_layout)).setupWithViewPager(viewPager);
        // If several tabs are marked selected, the last one wins, because each setCurrentItem
        // replaces the one before. If none is marked, the pager stays on its first page.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).selected) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
