/*
 * Abstract base for list screens: onCreate builds the back and cart buttons, a badge showing the
 * cart's item count, and a pull-to-refresh list whose adapter reads the shared items list.
 * Subclasses supply the layout id and the first-page and next-page loaders. onNotification and
 * refresh both reload from the first page. Refresh, last-item and click events are handed to
 * listener objects built with this activity. One cart observer is registered under three
 * notification names in onCreate and removed under the same names in onDestroy, so the two lists
 * of names must stay in step.
 */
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

public abstract class BaseListActivity
  extends BaseActivity
{
  public BaseListActivity.ItemAdapter adapter;
  public ImageButton cartButton;
  public BadgeView cartBadge;
  private Observer cartObserver;
  /**
   * Read by subclass loaders such as CategoryItemActivity.loadNextPage; this class never sets it.
   */
  public boolean hasMore;
  /**
   * Created empty in the constructor, so ItemAdapter and updateEmptyView can call size() before
   * any load.
   */
  public List<GoodItem> items;
  protected ListView listView;
  /**
   * Subclass loaders set this before sending a request, so a second load does not start while one
   * is running.
   */
  public boolean loading;
  protected TextView notFoundText;
  public PullToRefreshListView pullToRefreshListView;
  protected TextView titleText;

  public BaseListActivity()
  {
    this.items = new ArrayList<>();
  }

  public abstract int getLayoutId();

  public abstract void loadFirstPage();

  public abstract void loadNextPage();

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout must contain btn_back, titleTextView, not_found_text, cartButton and listView;
    // findViewById returns null for a missing id, and the calls below then throw.
    setContentView(getLayoutId());
    ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
    backButton.setOnClickListener(new BackClickListener(this));
    this.titleText = (TextView)findViewById(R.id.titleTextView);
    this.notFoundText = (TextView)findViewById(R.id.not_found_text);
    this.cartButton = (ImageButton)findViewById(R.id.cartButton);
    this.cartButton.setOnClickListener(new CartClickListener(this));
    // The badge is anchored on the cart button; its visibility and text are settled from the cart
    // just below.
    this.cartBadge = new BadgeView(this, this.cartButton);
    this.cartBadge.setVisibility(View.INVISIBLE);
    this.cartBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
    this.cartBadge.setBadgeMargin(0, 0);
    this.cartBadge.show();
    Cart cart = CartManager.getInstance().getCart();
    // A null cart and a count of 0 both hide the badge with GONE; an itemCount of 3 shows the text
    // "3".
    if ((cart != null) && (cart.itemCount != 0))
    {
      this.cartBadge.setVisibility(View.VISIBLE);
      this.cartBadge.setText("" + cart.itemCount);
    }
    else
    {
      this.cartBadge.setVisibility(View.GONE);
      this.cartBadge.setText("0");
    }
    this.pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
    this.pullToRefreshListView.setOnRefreshListener(new ListRefreshListener(this));
    this.pullToRefreshListView.setOnLastItemVisibleListener(new ListLastItemListener(this));
    // The inner ListView takes the adapter and the context menu, while the pull-to-refresh wrapper
    // carries the refresh, last-item and item-click listeners.
    this.listView = this.pullToRefreshListView.getRefreshableView();
    registerForContextMenu(this.listView);
    this.adapter = new BaseListActivity.ItemAdapter();
    this.listView.setAdapter(this.adapter);
    this.pullToRefreshListView.setOnItemClickListener(new ListItemClickListener(this));
    // One observer instance serves all three names; keeping the reference lets onDestroy remove
    // that same object.
    this.cartObserver = new ListCartObserver(this);
    NotificationCenter.getInstance().addObserver("kUpdateCartNotification", this.cartObserver);
    NotificationCenter.getInstance().addObserver("kUpdateCartCountComplete", this.cartObserver);
    NotificationCenter.getInstance().addObserver("kAddToCartNotification", this.cartObserver);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    NotificationCenter.getInstance().removeObserver("kUpdateCartNotification", this.cartObserver);
    NotificationCenter.getInstance().removeObserver("kUpdateCartCountComplete", this.cartObserver);
    NotificationCenter.getInstance().removeObserver("kAddToCartNotification", this.cartObserver);
  }

  @Override
  public final void onNotification(Object data)
  {
    loadFirstPage();
  }

  @Override
  public final void refresh()
  {
    loadFirstPage();
  }

  /**
   * Call after items change: an empty list hides the list and shows the not-found text, otherwise
   * the reverse; INVISIBLE keeps the hidden view's space in the layout.
   */
  public final void updateEmptyView()
  {
    if (this.items.size() == 0)
    {
      this.pullToRefreshListView.setVisibility(View.INVISIBLE);
      this.notFoundText.setVisibility(View.VISIBLE);
    }
    else
    {
      this.pullToRefreshListView.setVisibility(View.VISIBLE);
      this.notFoundText.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Reads items live from the enclosing activity, so notifyDataSetChanged must be called after
   * items changes.
   */
  public final class ItemAdapter extends BaseAdapter
  {
    public final int getCount()
    {
      return BaseListActivity.this.items.size();
    }

    public final Object getItem(int position)
    {
      return BaseListActivity.this.items.get(position);
    }

    public final long getItemId(int position)
    {
      // The position is used as the id, so ids are not stable when items are inserted or removed.
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      BaseListActivity activity = BaseListActivity.this;
      GoodItem item = activity.items.get(position);
      ListItemViewHolder holder;
      // A new row gets a fresh holder, and a recycled row takes its holder from the view's tag. In
      // both cases bind fills the row for this position.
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
