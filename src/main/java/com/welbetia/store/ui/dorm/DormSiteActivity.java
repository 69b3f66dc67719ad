/*
 * Shows the dormitory buildings of one site in a left list and the entries of the selected
 * building in a pull-to-refresh right list. The site arrives as a JSON string in the launching
 * intent, built by start, and onSaveInstanceState keeps it when the screen is recreated. onCreate
 * restores that state, wires views, listeners and adapters in that order, then shows the refresh
 * indicator and calls requestSites. requestSites shows a loading dialog and fetches the buildings
 * with the session token and site id through a callback object. Choosing another site opens a
 * location screen for request 5, and a result of 99 from it closes this screen with 99 as well.
 */
package com.welbetia.store.ui.dorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;
import com.welbetia.store.ui.GpsLocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DormBuilding;
import unnamed.DormEntryStatus;
import unnamed.DormSite;
import unnamed.JsonParser;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.SiteItemClickListener;
import unnamed.SitesRequest;
import unnamed.SitesCallback;
import unnamed.EntryItemClickListener;
import unnamed.RefreshListener;

public class DormSiteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds only DormBuilding objects built by updateSites; SiteAdapter reads it through getSites.
	 */
	private List sites = new ArrayList();
	/**
	 * Holds DormEntryStatus items for the right list; setEntries replaces its whole contents.
	 */
	private List entries = new ArrayList();
	private SiteAdapter siteAdapter;
	private EntryAdapter entryAdapter;
	private ListView siteListView;
	private PullToRefreshListView entryListView;
	private ImageButton backButton;
	private Button changeSiteButton;
	/**
	 * The building whose entries are shown; SiteAdapter highlights the row whose name matches it.
	 */
	private DormBuilding selectedSite;
	private DormSite site = null;
	/**
	 * When true the change-site button is hidden, so the user cannot pick another site from here.
	 */
	private boolean fromSite = false;

	class SiteViewHolder {
		private TextView nameView;

	}

	public static List getSites(DormSiteActivity activity) {
		return activity.sites;
	}

	/**
	 * Returns the building it was given, so a caller can use the assignment as a value.
	 */
	public static DormBuilding setSelectedSite(DormSiteActivity activity, DormBuilding site) {
		activity.selectedSite = site;
		return site;
	}

	/**
	 * Goes through updateSites, so both lists and the selection are rebuilt, not just the field.
	 */
	public static void setSites(DormSiteActivity activity, List sites) {
		activity.updateSites(sites);
	}

	public static SiteAdapter getSiteAdapter(DormSiteActivity activity) {
		return activity.siteAdapter;
	}

	public static EntryAdapter getEntryAdapter(DormSiteActivity activity) {
		return activity.entryAdapter;
	}

	public static DormSite getSite(DormSiteActivity activity) {
		return activity.site;
	}

	public static PullToRefreshListView getEntryListView(DormSiteActivity activity) {
		return activity.entryListView;
	}

	/**
	 * If toMap or serialization throws, the "site" extra is left out, and onCreate then reads an
	 * empty string for it.
	 */
	public static void start(Activity activity, int request,
			boolean fromSite, DormSite currentSite) {
		Intent intent = new Intent(activity, DormSiteActivity.class);
		Bundle bundle = new Bundle();
		try {
			bundle.putString("site", JsonParser.toJson(currentSite.toMap()).toString());
		} catch (Exception e) {

		}
		bundle.putBoolean("from_site", fromSite);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dorm_site);

		// The site is created before parsing so it is never null, even when every parse below
		// fails.
		site = new DormSite();
		try {
			Bundle bundle = getIntent().getExtras();
			String siteString = bundle.getString("site", "");
			Map map = JsonParser.parseMap(siteString);
			site.setFromMap(map);
			// The boolean is read after the parse, so if parsing throws, fromSite ends up false
			// even when the extra was set.
			fromSite = bundle.getBoolean("from_site", false);
		} catch (Exception e) {
			fromSite = false;
		}

		// On recreation the saved values replace whatever the intent gave.
		if (savedInstanceState != null) {
			String siteString = savedInstanceState.getString("site", "");
			try {
				Map map = JsonParser.parseMap(siteString);
				site.setFromMap(map);
			} catch (Exception e) {

			}
			// Unlike the intent path, a failed parse here does not reset fromSite.
			fromSite = savedInstanceState.getBoolean("from_site", false);
		}

		// initViews must run first because the listener and adapter setup use the views it finds;
		// it also reads fromSite, so the extras are parsed before it.
		initViews();
		initListeners();
		initAdapters();

		// Shows the pull indicator while the first requestSites call loads.
		entryListView.setRefreshing();
		requestSites();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// If this throws, "site" is missing from the state and onCreate keeps the site it took
			// from the intent.
			outState.putString("site", JsonParser.toJson(site.toMap()).toString());
		} catch (Exception e) {

		}
		outState.putBoolean("from_site", fromSite);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Only result 99 for request 5, the location screen started from onClick, is passed back;
		// any other result leaves this screen open.
		if (result == 99 && request == 5) {
			setResult(99);
			finish();
		}
	}

	private void initAdapters() {
		this.siteAdapter = new SiteAdapter();
		this.siteListView.setAdapter(this.siteAdapter);

		this.entryAdapter = new EntryAdapter();
		this.entryListView.setAdapter(entryAdapter);

	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		changeSiteButton = (Button) findViewById(R.id.btn_changesite);
		if (fromSite) {
			changeSiteButton.setVisibility(View.INVISIBLE);
		} else {
			changeSiteButton.setVisibility(View.VISIBLE);
		}
		siteListView = (ListView) findViewById(R.id.leftListView);
		entryListView = (PullToRefreshListView) findViewById(R.id.right_list_view);

	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		changeSiteButton.setOnClickListener(this);
		this.siteListView.setOnItemClickListener(new SiteItemClickListener(this));
		this.entryListView
				.setOnItemClickListener(new EntryItemClickListener(this));
		this.entryListView.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public void reload() {
		// A pull on the entry list or any other reload fetches the whole building list again.
		requestSites();
	}

	@Override
	public void reloadWith(Object object) {

	}

	public void requestSites() {
		SitesRequest sitesRequest = new SitesRequest();
		LoadingDialog.show(this, getString(R.string.app_loading), true);
		// The fetch is keyed by the session token and the current site's siteId; the callback gets
		// this activity to deliver the results.
		sitesRequest.fetch(SessionManager.getInstance().token, site.siteId, new SitesCallback(this));
	}

	/**
	 * Replaces all buildings, skipping elements that are not maps. For example, [map, "x", map]
	 * gives two buildings. An empty result empties the entries.
	 */
	private void updateSites(List sites) {
		this.sites.clear();
		for (Object site : sites) {
			if (site instanceof Map) {
				DormBuilding dormSite = new DormBuilding((Map) site);
				this.sites.add(dormSite);
			}
		}

		// The first building is chosen automatically, so a fresh list always shows entries when it
		// has any building.
		if (this.sites.size() > 0) {
			this.selectedSite = (DormBuilding) this.sites.get(0);
			this.selectSite(0);
		} else {
			this.entryAdapter.setEntries(new ArrayList());
			this.siteAdapter.notifyDataSetChanged();
		}
	}

	private void selectSite(int index) {
		// An index past the end is ignored, leaving the current selection and both lists as they
		// were.
		if (index < this.sites.size()) {
			this.selectedSite = (DormBuilding) this.sites.get(index);
			// setEntries copies the building's items into the activity's own list, so the adapter
			// never holds the building's list itself.
			this.entryAdapter.setEntries(this.selectedSite.entries);
			this.siteAdapter.notifyDataSetChanged();
		}
	}

	public class EntryAdapter extends BaseAdapter {
		class EntryViewHolder {
			private TextView nameView;
			private TextView statusView;
		}

		private EntryAdapter() {
		}

		@Override
		public int getCount() {
			// The count follows the outer entries list, which only setEntries changes.
			return entries.size();
		}

		public DormEntryStatus getEntry(int position) {
			return (DormEntryStatus) entries.get(position);
		}

		@Override
		public Object getItem(int position) {
			return this.getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is replaced.
			return position;
		}

		public void setEntries(List entries) {
			DormSiteActivity.this.entries.clear();
			DormSiteActivity.this.entries.addAll(entries);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EntryViewHolder holder;

			// Row views are reused: a new view stores its holder as the tag, and a recycled one
			// reads it back.
			if (convertView == null) {
				holder = new EntryViewHolder();
				convertView = LayoutInflater.from(DormSiteActivity.this)
						.inflate(R.layout.dorm_site_item, parent, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.site_name);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.site_statu);
				convertView.setTag(holder);
			} else {
				holder = (EntryViewHolder) convertView.getTag();
			}

			DormEntryStatus entry = (DormEntryStatus) entries.get(position);

			holder.nameView.setText(entry.name);
			holder.statusView.setText(entry.getStatusText());

			// Empty entries use selected_color, open ones main_color and every other status
			// text_color, on both the name and the status.
			if (entry.status == DormEntryStatus.Status.HXSDormEntryStatusEmpty) {
				holder.nameView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.selected_color));
				holder.statusView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.selected_color));
			} else if (entry.status == DormEntryStatus.Status.HXSDormEntryStatusOpen) {
				holder.nameView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.main_color));
				holder.statusView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.main_color));
			} else {
				holder.nameView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.text_color));
				holder.statusView.setTextColor(DormSiteActivity.this
						.getResources().getColor(R.color.text_color));
			}

			return convertView;
		}

	}

	public class SiteAdapter extends BaseAdapter {

		private SiteAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the outer sites list through the static accessor, the same list updateSites
			// fills.
			return getSites(DormSiteActivity.this).size();
		}

		public DormBuilding getSite(int position) {
			return (DormBuilding) getSites(DormSiteActivity.this).get(position);
		}

		@Override
		public Object getItem(int position) {
			return this.getSite(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SiteViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(DormSiteActivity.this)
						.inflate(R.layout.cell_category_list_item, parent,
								false);
				holder = new SiteViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (SiteViewHolder) convertView.getTag();
			}

			// Rows past the end of the list keep their previous text.
			if (position < getSites(DormSiteActivity.this).size()) {
				DormBuilding site = (DormBuilding) getSites(DormSiteActivity.this).get(position);
				holder.nameView.setText(site.name);
				// Matching is by name, so two buildings with the same name would both be
				// highlighted.
				if ((selectedSite != null) && (site.name.equals(selectedSite.name))) {
					holder.nameView.setTextColor(DormSiteActivity.this
							.getResources().getColor(R.color.main_color));
				} else {
					holder.nameView.setTextColor(DormSiteActivity.this
							.getResources().getColor(R.color.text_color));
				}
			}

			return convertView;
		}
	}

	// ClickListener
	@Override
	public void onClick(View v) {
		// Back returns result 0; change-site opens the location screen with request 5, whose
		// result onActivityResult checks.
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(0);
			finish();
			break;
		case R.id.btn_changesite:
			GpsLocationActivity.startForResult(this, 5, true);
			break;
		default:
			break;
		}
	}
}
