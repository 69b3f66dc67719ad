/*
 * One list screen picks a value whose kind comes from the "type" intent extra. The choices are
 * loan terms from passed MonthlyInfo entries, purposes fetched from the server, the last 20 years,
 * education levels from a string array, or amounts in steps of 100 up to the account's maximum.
 * Each branch fills items with StageType rows whose name and id are both set, then gives them to
 * the adapter. Only the purpose branch uses the network and registers pull-to-refresh. The click
 * and refresh listeners and the callback reach the activity's state through the static accessors.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.welbetia.store.R;
import unnamed.SessionManager;
import unnamed.ApiRequest;
import unnamed.ApiClient;
import com.welbetia.store.Const;
import unnamed.MonthlyInfo;
import unnamed.StageType;
import unnamed.StageTypeResponse;
import unnamed.StageTypeItemClickListener;
import unnamed.StageTypeRefreshListener;
import unnamed.StageTypeCallback;
import unnamed.StageTypeAdapter;

public class StageTypeActivity extends BaseActivity{
		/* intent extra */
	public static final String TYPE_EXTRA = "type";
	public static final String TYPE_STAGE_TYPE_EXTRA = "type_stageType";
	public static final String TYPE_USE_EXTRA = "type_use";
	public static final String TYPE_YEAR_EXTRA = "type_year";
	public static final String TYPE_EDUCATION_EXTRA = "type_education";
	public static final String TYPE_AMOUNT_EXTRA = "type_amount";
	public static final String ALL_MONTHLY_INFO_EXTRA = "all_monthly_info";
	
	/* view */
	private RefreshBackgroundView refreshBackground;
	private TextView emptyView;
	private StageTypeAdapter adapter;
	private PullToRefreshListView listView;
	
	/* type */
	private String type;
	
	/**
	 * Shared with the adapter through setData, and exposed raw by getItems.
	 */
	private List<StageType> items = new ArrayList<StageType>();
	
	// accessors used by the listener and callback classes
	public static void requestStageTypes(StageTypeActivity activity) {
		activity.requestStageTypes();
	}

	public static List getItems(StageTypeActivity activity) {
		return activity.items;
	}

	public static StageTypeAdapter getAdapter(StageTypeActivity activity) {
		return activity.adapter;
	}

	public static PullToRefreshListView getListView(StageTypeActivity activity) {
		return activity.listView;
	}

	public static RefreshBackgroundView getRefreshBackground(StageTypeActivity activity) {
		return activity.refreshBackground;
	}

	public static TextView getEmptyView(StageTypeActivity activity) {
		return activity.emptyView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage_type_layout);
		
		type = getIntent().getStringExtra(TYPE_EXTRA);
		
		NomalTitleToolBar toolbar = (NomalTitleToolBar)findViewById(R.id.toolbar);
		listView = (PullToRefreshListView)findViewById(R.id.type_list_view);
		refreshBackground = (RefreshBackgroundView)findViewById(R.id.refresh_background);
		emptyView = (TextView) findViewById(R.id.message);
		  adapter = new StageTypeAdapter(this);
		  listView.setAdapter(adapter);
		  listView.setOnItemClickListener(new StageTypeItemClickListener(this));
		  

		  
		// The type extra is required: without it, type is null and equals throws here.
		if (type.equals(TYPE_STAGE_TYPE_EXTRA)) {
			toolbar.setTitle(R.string.hua_stage_terms_selector);
			emptyView.setText(R.string.hua_could_not_load_all_months_hint);
			
			// Each MonthlyInfo becomes one row whose name and id are both its month count, so 12
			// months gives "12".
			ArrayList<MonthlyInfo> infos = (ArrayList<MonthlyInfo>)getIntent().getSerializableExtra(ALL_MONTHLY_INFO_EXTRA);
			for (MonthlyInfo info : infos) {
				StageType item = new StageType();
				item.setName(info.getMonths() + "");
				item.setId(info.getMonths() + "");
				items.add(item);
			}
			adapter.setData(items);
		} else if (type.equals(TYPE_USE_EXTRA)) {
			  
			  listView.setOnRefreshListener(new StageTypeRefreshListener(this));
			  
			  toolbar.setTitle(R.string.finance_activate_credit_card_hua_card_use_hint);
			  emptyView.setText(R.string.hua_could_not_load_all_used_hint);
			  
			  refreshBackground.startLoading();
			  // Only this branch fetches from the server; the others build their rows locally.
			  requestStageTypes();
		} else if (type.equals(TYPE_YEAR_EXTRA)) {
			toolbar.setTitle(R.string.finance_activate_credit_card_enter_year);

			int year = getCurrentYear();
			for (int i = 0;i < 20;i++) {
				StageType item = new StageType();
				// Evaluates as (year - i) + "", so the subtraction happens first; year Y gives
				// rows Y down to Y-19.
				item.setName(year - i+"");
				item.setId(year - i+"");
				items.add(item);
			}
			adapter.setData(items);
		} else if (type.equals(TYPE_EDUCATION_EXTRA)) {
			toolbar.setTitle(R.string.finance_activate_credit_card_education);
			
			String[] educationTypes = getResources().getStringArray(R.array.finance_edu_background_item);
			for (int i = 0;i < educationTypes.length;i++) {
				StageType item = new StageType();
				item.setName(educationTypes[i]);
				// Ids are 1-based: the first array entry gets id "1".
				item.setId(i + 1+"");
				items.add(item);
			}
			adapter.setData(items);
		} else if (type.equals(TYPE_AMOUNT_EXTRA)) {
			toolbar.setTitle(R.string.finance_hua_applied_amount);
			
			int maxAmount = 0;
			// Needs an account, its credit and a non-zero credit limit; otherwise it returns with
			// an empty list. The limit is checked but the maximum amount is used.
			if (SessionManager.getInstance().account != null && SessionManager.getInstance().account.getCredit() != null && SessionManager.getInstance().account.getCredit().getCreditLimit() != 0.0F) {
				// The cast drops any fraction, so 750.9 becomes 750.
				maxAmount = (int) SessionManager.getInstance().account.getCredit().getMaxAmount();
			} else {
				return;
			}
			
			// Steps from 200 by 100. A maximum of 750 gives 200 to 700, which is six rows, and a
			// maximum under 200 gives none.
			for (int i = 200;i <= maxAmount;i+=100) {
				StageType item = new StageType();
				item.setName(i + "");
				item.setId(i + "");
				items.add(item);
			}
			adapter.setData(items);
		}
	}
	
	private void requestStageTypes() {
		showLoadingDialog(R.string.eleme_fetching_data);
		 // A stage-type screen would use "creditcard/staging_type" with id 2035, and any other
		 // type uses "creditcard/purpose_type" with id 2036. In this class it runs for the purpose
		 // screen and from the refresh listener.
		 ApiRequest url = ApiRequest.build(Const.getApiHost(), type.equals(TYPE_STAGE_TYPE_EXTRA)?"creditcard/staging_type":"creditcard/purpose_type", ApiRequest.GET);
		 ApiClient.send(type.equals(TYPE_STAGE_TYPE_EXTRA)?2035:2036, url, StageTypeResponse.class, new StageTypeCallback(this));
	}
	
	@Override
	public void onMessage(Object message) {}
	@Override
	public void refreshData() {}
	
	public int getCurrentYear() {
		   // Calendar.getInstance uses the default time zone and locale.
		   Calendar c = Calendar.getInstance();
		   return c.get(Calendar.YEAR);
		}
}
