/*
 * Lists share entries by title in a grid and opens the tapped entry's URL in WebviewActivity under
 * its title.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.welbetia.store.net.result.ShareInfo;
import com.welbetia.store.ui.activity.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of an order's share entries; a tap opens the entry's page.
 */
public class OrderShareInfoGrid extends GridView {

    private List<ShareInfo> mShareInfos = new ArrayList<ShareInfo>();

    public OrderShareInfoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with mShareInfos because setmShareInfos builds the titles from
                // it in the same order.
                ShareInfo info = mShareInfos.get(position);
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("url", info.getUrl());
                intent.putExtra("title", info.getTitle());
                // No "actName" extra is sent, so the web screen keeps its default title bar
                // colour.
                getContext().startActivity(intent);
            }
        });
    }

    public void setmShareInfos(List<ShareInfo> shareInfos) {
        // A null list is kept as an empty one, so the grid is cleared and click lookups never see
        // null.
        mShareInfos = shareInfos == null ? new ArrayList<ShareInfo>() : shareInfos;
        List<String> titles = new ArrayList<String>();
        for (ShareInfo info : mShareInfos) {
            titles.add(info.getTitle());
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
    }
}
