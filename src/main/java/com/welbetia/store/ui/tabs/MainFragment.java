/*
 * Runs the home tab: a pull-to-refresh card list whose data comes from a ViewItemList. refresh
 * asks the list to update. The list answers through itemListUpdate, which stops the spinner, saves
 * the time as the last-updated label and copies the new cards into the adapter. A "kSiteChanged"
 * observer added in onCreate and removed in onDestroy relabels the site and refreshes. Taps on
 * cards and on the header come back through onStartAction, which maps an action's scheme to the
 * screen it opens.
 */
package com.welbetia.store.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.model.viewitem.CardItem;
import com.welbetia.store.model.viewitem.ViewItemList;
import com.welbetia.store.ui.RootActivity;
import com.welbetia.store.ui.activity.CategoryItemActivity;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.activity.SearchActivity;
import com.welbetia.store.ui.activity.SubjectItemsActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.view.CardViewCellBase;
import com.welbetia.store.ui.view.MainItemHeadView;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.BaseFragment;
import unnamed.GlobalData;
import unnamed.Navigation;

public class MainFragment extends TabFragmentBase
        implements
        ViewItemList.ViewItemListDelegate,
        Action.HXSClickEventDelegate, MainActivity.IndexPageRefresher, RootActivity.Refreshable {

    private View mView = null;

    private TextView mSiteTextView;
    private View mSiteSelectView;
    private PullToRefreshListView mPullListView;
    private MainCardAdapter mCardAdapter;
    private ViewItemList viewItemList;

    /**
     * Kept so the same observer instance can be removed in onDestroy.
     */
    private Observer mSiteChangedObserver = null;
    /**
     * Preferences key for the last-updated label. It is written after each successful update and
     * read back when the view is built.
     */
    private static final String kMainLastUpdateDate = "main_lastupdate_date";

    /**
     * Built lazily by the adapter for position 0 and reused after that. itemListUpdate passes new
     * data to it only once it exists.
     */
    private MainItemHeadView headViewCell = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.defaultCenter().addObserver("kSiteChanged", mSiteChangedObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                siteChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationCenter.defaultCenter().removeObserver("kSiteChanged", mSiteChangedObserver);
        // Detaches the data list and the list view's adapter from this fragment as it is
        // destroyed.
        viewItemList.delegate = null;
        mPullListView.setAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewItemList = new ViewItemList();
        viewItemList.delegate = this;
        mSiteSelectView = mView.findViewById(R.id.main_site_select_view);
        mSiteSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.getInstance().selectDorm(getActivity(), 1);
            }
        });

        mSiteTextView = (TextView) mView.findViewById(R.id.main_site_text);
        if (UserAccount.currentAccount().curSite.name != null)
            mSiteTextView.setText(UserAccount.currentAccount().curSite.name);
        else
            mSiteTextView.setText(R.string.select_site);

        Button dormButton = (Button) mView.findViewById(R.id.main_dorm_btn);
        dormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDorm();
            }
        });

        Button searchButton = (Button) mView.findViewById(R.id.main_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mPullListView = (PullToRefreshListView) mView.findViewById(R.id.main_list_view);
        // An empty string means no label has been saved yet, so the library's default label stays.
        String label = AppDelegate.getSharedPreferences().getString(kMainLastUpdateDate, "");
        if (label.length() > 0)
            mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        ListView actualListView = mPullListView.getRefreshableView();
        getActivity().registerForContextMenu(actualListView);
        // The adapter copies the cards it is given into its own list. Later changes reach it only
        // through setData in itemListUpdate.
        mCardAdapter = new MainCardAdapter(getActivity(), viewItemList.cardItems);
        actualListView.setAdapter(mCardAdapter);
    }

    @Override
    public boolean needsLoad() {
        // Loads when first shown; after that the user pulls.
        return !didLayout();
    }

    @Override
    public void viewWillAppear() {
        // Each appearance starts a refresh with the header showing.
        startRefresh();
    }

    @Override
    public void startRefresh() {
        // Shows the refresh header first. itemListUpdate hides it again.
        mPullListView.setRefreshing();
        refresh();
    }

    // implementation of ViewItemListDelegate
    @Override
    public void itemListUpdate(boolean success, String error) {
        // Ends the refresh animation on both success and failure.
        mPullListView.onRefreshComplete();
        if (!success) {
            // A null error shows an empty toast.
            Toast.makeText(getActivity(), error == null ? "" :  error , Toast.LENGTH_LONG).show();
        } else {
            // Label is the current date and time in the device locale with abbreviated fields. It
            // is saved with commit, so the write finishes before the method returns.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            SharedPreferences sp = AppDelegate.getSharedPreferences();
            sp.edit().putString(kMainLastUpdateDate, label).commit();

            if (headViewCell != null) {
                headViewCell.setViewItemList(viewItemList);
            }
            mCardAdapter.setData(viewItemList.cardItems);
        }
    }

    /**
     * Without a current entry, or with an id of zero or less, this opens the selection. Otherwise
     * it switches to the dorm tab. A host that is not a RootActivity is cast to
     * BaseFragment.TabSwitcher, so it has to implement that interface.
     */
    private void onClickDorm() {
        if (UserAccount.currentAccount().curEntry == null
                || UserAccount.currentAccount().curEntry.dormentry_id <= 0) {
            GlobalData.getInstance().selectDorm(getActivity(), 2);
        } else if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).switchToDorm();
        } else {
            ((BaseFragment.TabSwitcher) getActivity()).onStoreChanged(Navigation.Tab.dorm);
        }
    }

    /**
     * Updates the site label the same way onActivityCreated does, then reloads with the header
     * showing.
     */
    private void siteChanged() {
        if (UserAccount.currentAccount().curSite.name != null)
            mSiteTextView.setText(UserAccount.currentAccount().curSite.name);
        else
            mSiteTextView.setText(R.string.select_site);

        mPullListView.setRefreshing();
        refresh();
    }

    /**
     * Without a token it asks the account for a new token and loads nothing. With a closed site it
     * opens the selection instead. Only a token and an open site start updateAllItems.
     */
    public void refresh() {
        if (UserAccount.currentAccount().strToken != null) {
            if (UserAccount.currentAccount().curSite.isOpen()) {
                viewItemList.updateAllItems();
            } else {
                GlobalData.getInstance().selectDorm(getActivity(), 1);
            }
        } else {
            UserAccount.currentAccount().updateToken();
        }
    }


    @Override
    public void onStartAction(Action action) {
        // "item", "category" and "subject" each send params as a JSON string plus the title.
        // "search" sends the title as "searchWords". Any other scheme opens a web view only when
        // eventUrl is non-empty, and otherwise nothing happens. Putting the literal first keeps a
        // null scheme from throwing.
        if("item".equals(action.scheme)) {
            Bundle bundle = new Bundle();
            if (action.params != null) {
                try {
                    String params = JsonHelper.toJSON(action.params).toString();
                    bundle.putString("params", params);
                } catch (Exception e) {
                    Log.d("action parse params error", "");
                }
            }
            if (action.title != null) {
                bundle.putString("title", action.title);
            }
            Intent intent = new Intent(getActivity(), GoodItemDetailActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if("category".equals(action.scheme)) {
            Bundle bundle = new Bundle();
            if (action.params != null) {
                try {
                    String params = JsonHelper.toJSON(action.params).toString();
                    bundle.putString("params", params);
                } catch (Exception e) {
                    Log.d("action parse params error", "");
                }
            }
            if (action.title != null) {
                bundle.putString("title", action.title);
            }
            Intent intent = new Intent(getActivity(), CategoryItemActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if("search".equals(action.scheme)) {
            Bundle bundle = new Bundle();
            if (action.title != null) {
                bundle.putString("searchWords", action.title);
            }
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if("subject".equals(action.scheme)) {
            Bundle bundle = new Bundle();
            if (action.params != null) {
                try {
                    String params = JsonHelper.toJSON(action.params).toString();
                    bundle.putString("params", params);
                } catch (Exception e) {
                    Log.d("action parse params error", "");
                }
            }
            if (action.title != null) {
                bundle.putString("title", action.title);
            }
            Intent intent = new Intent(getActivity(), SubjectItemsActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if("dorm".equals(action.scheme)) {
            onClickDorm();
        } else if((action.eventUrl != null) && (action.eventUrl.length() > 0)) {
            Bundle bundle = new Bundle();
            if (action.eventUrl != null) {
                bundle.putString("url", action.eventUrl);
            }
            if (action.title != null) {
                bundle.putString("title", action.title);
            }
            Intent intent = new Intent(getActivity(), WebviewActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }


    /**
     * Position 0 is the header, and card i sits at position i + 1. With three cards, getCount is 4
     * and position 2 shows card index 1.
     */
    public class MainCardAdapter extends BaseAdapter {

        private List<CardItem> mCardItems = new ArrayList<>();
        private final Context mContext;

        public MainCardAdapter(Context context, List<CardItem> cardItems) {
            mContext = context;
            mCardItems.addAll(cardItems);
        }

        public void setData(List<CardItem> list) {
            mCardItems.clear();
            mCardItems.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCardItems.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? headViewCell : mCardItems.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView;
            if (position == 0) {
                // The header is built once and handed back on each request, whatever convertView
                // holds.
                if (headViewCell == null) {
                    headViewCell = new MainItemHeadView(getActivity(), parent);
                    headViewCell.setViewItemList(viewItemList);
                    headViewCell.delegate = MainFragment.this;
                }
                mView = headViewCell.mView;
            } else {
                CardViewCellBase cell = CardViewCellBase.cellWithItem(mContext, mCardItems.get(position - 1), convertView, parent);
                // Gives each card the fragment as its delegate, so card taps reach onStartAction.
                cell.delegate = MainFragment.this;
                mView = cell.mView;
            }

            return mView;
        }

        @Override
        public int getItemViewType(int position) {
            // The header reports -1. Each card reports the index of its layout type, so recycled
            // rows are matched by layout.
            return position == 0 ? -1 : mCardItems.get(position - 1).layoutStyle.type.getIndex();
        }

        @Override
        public int getViewTypeCount() {
            // One view type for each card layout type, plus one for the header.
            return CardItem.HXSCardLayoutType.values().length + 1;
        }
    }
}
