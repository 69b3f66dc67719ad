package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.utility.NotificationCenter;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import unnamed.BackClickListener;
import unnamed.CartClickListener;
import unnamed.ListCartObserver;
import unnamed.ListItemClickListener;
import unnamed.ListItemViewHolder;
import unnamed.ListLastItemListener;
import unnamed.ListRefreshListener;

/**
 * Base for paged list screens. Subclasses supply the layout and the two page loaders. This class
 * wires the back and cart buttons, the cart badge, the pull-to-refresh list and its adapter, and
 * cart notifications that reload the first page.
 */
public abstract class BaseListActivity
  extends BaseActivity
{
  public BaseListActivity.ItemAdapter adapter;
  public ImageButton cartButton;
  public BadgeView cartBadge;
  private Observer cartObserver;
  public boolean hasMore;
  public List<GoodItem> items;
  protected ListView listView;
  public boolean loading;
  protected TextView notFoundText;
  public PullToRefreshListView pullToRefreshListView;
  protected TextView titleText;

  /**
   * The list starts empty, not null, so the adapter and updateEmptyView can run before any page
   * arrives.
   */
  public BaseListActivity()
  {
    ArrayList<GoodItem> list = new ArrayList<>();
    this.items = list;
  }

  public abstract int getLayoutId();

  public abstract void loadFirstPage();

  public abstract void loadNextPage();

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
    BackClickListener backListener = new BackClickListener(this);
    backButton.setOnClickListener(backListener);
    TextView titleView = (TextView)findViewById(R.id.titleTextView);
    this.titleText = titleView;
    TextView emptyView = (TextView)findViewById(R.id.not_found_text);
    this.notFoundText = emptyView;
    ImageButton cartImageButton = (ImageButton)findViewById(R.id.cartButton);
    this.cartButton = cartImageButton;
    ImageButton cartClickTarget = this.cartButton;
    CartClickListener cartClickListener = new CartClickListener(this);
    cartClickTarget.setOnClickListener(cartClickListener);
    BadgeView badgeView = new BadgeView(this, this.cartButton);
    this.cartBadge = badgeView;
    this.cartBadge.setVisibility(4);
    this.cartBadge.setBadgePosition(2);
    BadgeView marginBadge = this.cartBadge;
    marginBadge.setBadgeMargin(0, 0);
    // show() comes before the cart check, so the visibility set below is the one that sticks.
    this.cartBadge.show();
    Cart cart = CartManager.getInstance().getCart();
    // A null cart or a zero count hides the badge entirely (GONE) and sets its text to "0". For
    // example, itemCount 3 shows "3".
    if ((cart != null) && (cart.itemCount != 0))
    {
      this.cartBadge.setVisibility(0);
      BadgeView countBadge = this.cartBadge;
      String countText = "" + cart.itemCount;
      countBadge.setText(countText);
    }
    else
    {
      this.cartBadge.setVisibility(8);
      BadgeView emptyBadge = this.cartBadge;
      emptyBadge.setText("0");
    }
    PullToRefreshListView refreshListView = (PullToRefreshListView)findViewById(R.id.listView);
    this.pullToRefreshListView = refreshListView;
    ListRefreshListener refreshListener = new ListRefreshListener(this);
    this.pullToRefreshListView.setOnRefreshListener(refreshListener);
    ListLastItemListener lastItemListener = new ListLastItemListener(this);
    this.pullToRefreshListView.setOnLastItemVisibleListener(lastItemListener);
    PullToRefreshListView refreshableSource = this.pullToRefreshListView;
    // The adapter, context menu and item data belong to the inner ListView, not to the
    // pull-to-refresh wrapper.
    ListView refreshableView = refreshableSource.getRefreshableView();
    this.listView = refreshableView;
    ListView contextMenuView = this.listView;
    registerForContextMenu(contextMenuView);
    BaseListActivity.ItemAdapter itemAdapter = new BaseListActivity.ItemAdapter();
    this.adapter = itemAdapter;
    ListView adapterTarget = this.listView;
    BaseListActivity.ItemAdapter adapterToSet = this.adapter;
    adapterTarget.setAdapter(adapterToSet);
    PullToRefreshListView clickTarget = this.pullToRefreshListView;
    ListItemClickListener itemClickListener = new ListItemClickListener(this);
    clickTarget.setOnItemClickListener(itemClickListener);
    // One observer instance is registered under three keys. onDestroy removes it with the same
    // reference, so cartObserver must not be replaced in between.
    ListCartObserver observer = new ListCartObserver(this);
    this.cartObserver = observer;
    NotificationCenter updateCenter = NotificationCenter.getInstance();
    String updateKey = "kUpdateCartNotification";
    Observer updateObserver = this.cartObserver;
    updateCenter.addObserver(updateKey, updateObserver);
    NotificationCenter countCenter = NotificationCenter.getInstance();
    String countKey = "kUpdateCartCountComplete";
    Observer countObserver = this.cartObserver;
    countCenter.addObserver(countKey, countObserver);
    NotificationCenter addCenter = NotificationCenter.getInstance();
    String addKey = "kAddToCartNotification";
    Observer addObserver = this.cartObserver;
    addCenter.addObserver(addKey, addObserver);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Without these removals the singleton center keeps holding an observer that was built with
    // this activity.
    NotificationCenter.getInstance().removeObserver("kUpdateCartNotification", this.cartObserver);
    NotificationCenter.getInstance().removeObserver("kUpdateCartCountComplete", this.cartObserver);
    NotificationCenter.getInstance().removeObserver("kAddToCartNotification", this.cartObserver);
  }

  /**
   * Any notification discards the payload and reloads from the first page.
   */
  @Override
  public final void onNotification(Object paramObject)
  {
    loadFirstPage();
  }

  @Override
  public final void refresh()
  {
    loadFirstPage();
  }

  /**
   * Call this after items changes. INVISIBLE keeps the list's layout space while the not-found
   * text is shown.
   */
  public final void updateEmptyView()
  {
    if (this.items.size() == 0)
    {
      PullToRefreshListView hiddenList = this.pullToRefreshListView;
      hiddenList.setVisibility(4);
      TextView shownText = this.notFoundText;
      shownText.setVisibility(0);
    }
    else
    {
      PullToRefreshListView shownList = this.pullToRefreshListView;
      shownList.setVisibility(0);
      TextView hiddenText = this.notFoundText;
      hiddenText.setVisibility(4);
    }
  }

  /**
   * Reads items live on every call, so changes to items appear only after notifyDataSetChanged.
   */
  public final class ItemAdapter extends BaseAdapter
  {
    public final int getCount()
    {
      BaseListActivity activity = BaseListActivity.this;
      List<GoodItem> list = activity.items;
      int count = list.size();
      return count;
    }

    public final Object getItem(int position)
    {
      BaseListActivity activity = BaseListActivity.this;
      GoodItem item = activity.items.get(position);
      return item;
    }

    /**
     * The id is just the position, so ids are not stable across reloads.
     */
    public final long getItemId(int position)
    {
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      BaseListActivity activity = BaseListActivity.this;
      GoodItem item = activity.items.get(position);
      ListItemViewHolder holder;
      // A recycled row must carry its ListItemViewHolder in its tag. Otherwise the cast fails or
      // the holder is null.
      if (convertView == null)
      {
        holder = new ListItemViewHolder(activity, parent);
        holder.bind(item);
      }
      else
      {
        holder = (ListItemViewHolder)convertView.getTag();
        holder.bind(item);
      }
      return holder.itemView;
    }
  }
}
