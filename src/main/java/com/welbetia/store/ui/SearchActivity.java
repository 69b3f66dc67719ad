/*
 * Runs a keyword product search into a paged pull-to-refresh list. Submitting a query or picking a
 * sort segment goes through loadFirstPage and startSearch, which clears the list and asks for page
 * 1. loadMore asks for the following pages with the same keywords and sort order. Both check the
 * base class's loading flag so only one request runs at a time, and the callbacks reach pageNumber
 * and the segment container through the static accessors.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;

import com.welbetia.store.R;

import unnamed.DelayedSearchStarter;
import unnamed.SearchRefreshCallback;
import unnamed.SearchRequest;
import unnamed.SearchResultCallback;
import unnamed.SearchBarStyler;
import unnamed.SegmentControl;
import unnamed.SessionManager;

public class SearchActivity extends BaseListActivity implements SearchView.OnQueryTextListener, SegmentControl.SegmentListener 
{
	/**
	 * Reset to 1 by startSearch and moved forward only through nextPage.
	 */
	private int pageNumber = 1;
	private String sortOrder = "default";
	private String keywords = "";
	private FrameLayout segmentContainer;
	private SegmentControl segmentControl;
	private SearchView searchView;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		segmentContainer = (FrameLayout)findViewById(R.id.segment_container);
		segmentControl = new SegmentControl(this, segmentContainer);
		segmentContainer.addView(segmentControl.view);
		segmentControl.listener = this;
		
		// The sort segments start hidden; other code can reach the container through
		// getSegmentContainer.
		segmentContainer.setVisibility(View.INVISIBLE);
		
		searchView = (SearchView)findViewById(R.id.searchView);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);
		searchView.setQueryHint(getResources().getString(R.string.search));
		new SearchBarStyler()
			.background(R.drawable.searchbar_bg)
			.searchIcon(R.drawable.search_icon, true, false)
			.textColor(R.color.white).hintColor(R.color.text_color)
			.closeIcon(R.drawable.close).inputType(524288)
			.applyTo(searchView);
		
		// If the bundle or title is missing, the exception is only logged and keywords stay empty,
		// so no automatic search runs.
		try {
			Bundle extras = getIntent().getExtras();
			String title = extras.getString("title");
			
			if (title.length() > 0) {
				titleTextView.setText(title);
			}
			
			keywords = extras.getString("keywords", "");
			searchView.setQuery(keywords, false);
		} catch (Exception exception) {
			Log.d("category item view", "get url failed");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Starts a search 300 ms after resume only when keywords were passed in and nothing has
		// been loaded yet.
		if (items.size() == 0 && keywords.length() > 0)
		{
			new Handler().postDelayed(new DelayedSearchStarter(this), 300);
		}
	}

	@Override
	public void loadFirstPage()
	{        
		items.clear();        
		startSearch();
	}

	@Override
	public void loadMore()
	{
		if (loading)
		{
			return;
		}
		
		// With no keywords or no further pages there is nothing to request.
		if (keywords.length() == 0 || !hasMore)
		{
			return;
		}
		
		loading = true;
		
		SearchRequest request = new SearchRequest();
		request.search(SessionManager.getInstance().token, keywords, 
				pageNumber, sortOrder, 
				new SearchResultCallback(SearchActivity.this));
	}
	
	private void startSearch()
	{
		if (loading)
		{
			return;
		}
		
		if (keywords.length() == 0)
		{
			return;
		}
		
		searchView.clearFocus();
		
		loading = true;
		// A new search always starts from the first page.
		pageNumber = 1;
		
		SearchRequest request = new SearchRequest();
		request.search(SessionManager.getInstance().token, keywords, 
				pageNumber, sortOrder, 
				new SearchRefreshCallback(SearchActivity.this));
	}

	@Override
	public void onSegmentSelected(SegmentControl.SegmentStatus status)
	{
		// Sales maps to "sales-", ascending price to "price", descending price to "price-", and
		// anything else to "default"; the list then reloads from page 1.
		if (status == SegmentControl.SegmentStatus.SegmentStatusSales)
		{
			sortOrder = "sales-";
		}
		else if (status == SegmentControl.SegmentStatus.SegmentStatusPriceAscending)
		{
			sortOrder = "price";
		}
		else if (status == SegmentControl.SegmentStatus.SegmentStatusPriceDescending)
		{
			sortOrder = "price-";
		}
		else
		{
			sortOrder = "default";
		}
		
		listView.smoothScrollToPosition(0);
		refreshListView.setRefreshing();
		loadFirstPage();
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		keywords = query;

		listView.smoothScrollToPosition(0);
		refreshListView.setRefreshing();
		loadFirstPage();
		
		// Returning false leaves the SearchView's own submit handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		return false;
	}

	public static int nextPage(SearchActivity activity)
	{
		// Post-increment: with pageNumber 1 it returns 1 and leaves 2.
		return activity.pageNumber ++;
	}

	public static FrameLayout getSegmentContainer(SearchActivity activity)
	{
		return activity.segmentContainer;
	}
}
