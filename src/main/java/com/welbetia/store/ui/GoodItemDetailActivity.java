/*
 * Shows the detail of one goods item: three switchable content segments, a quantity selector, an
 * add-to-cart button and a cart badge. onCreate builds the views and copies the "params" JSON
 * extra into a map of string values. It then shows segment 0 and posts a delayed loader for 500 ms
 * later. requestDetail sends those params with the session token, and its callback receives this
 * activity. updateGoodItem stores the item, sets the add-to-cart button from item.available and
 * refreshes each segment built so far. The cart observer is added in onResume and removed in
 * onPause, so it is registered only while the screen is in the foreground.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbetia.store.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import unnamed.AddToCartClickListener;
import unnamed.AddToCartObserver;
import unnamed.CartClickListener2;
import unnamed.CartInfo;
import unnamed.CartManager;
import unnamed.CountSelectView;
import unnamed.DescriptionSegmentView;
import unnamed.DetailBackClickListener;
import unnamed.DetailDelayedLoader;
import unnamed.EventBus;
import unnamed.GoodDetailCallback;
import unnamed.GoodDetailRequest;
import unnamed.GoodItem;
import unnamed.JsonParser;
import unnamed.LoadingDialog;
import unnamed.ProductSegmentView;
import unnamed.ReviewSegmentView;
import unnamed.SegmentController;
import unnamed.SessionManager;

public class GoodItemDetailActivity extends BaseActivity implements SegmentController.SegmentListener
{
	/**
	 * A new observer is created in each onResume. onPause removes that same instance, so the two
	 * calls must stay paired.
	 */
	private Observer cartObserver;

	private CountSelectView countSelector;
	private FrameLayout contentContainer;
	private SegmentController segmentController;

	private Button addToCartButton;
	private ImageButton cartButton;
	public BadgeView cartBadge;

	private FrameLayout segmentContainer;
	private ProductSegmentView productSegment;
	private DescriptionSegmentView reviewSegment;
	private ReviewSegmentView descriptionSegment;

	/**
	 * Request parameters for the detail call. Every value is stored as a String, with non-String
	 * JSON values converted through toString.
	 */
	private Map params;
	/**
	 * Null until a detail load delivers an item.
	 */
	private GoodItem goodItem;

	@Override
	public void reload()
	{
		requestDetail();
	}

	@Override
	public void reloadWith(Object arg)
	{
		requestDetail();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_item_detail);

		/*
		 * navigation bar : buttons
		 */

		// back button
		ImageButton btnGoBack = (ImageButton) this.findViewById(R.id.btn_back);
		btnGoBack.setOnClickListener(new DetailBackClickListener(this));

		// add to cart button
		this.addToCartButton = (Button) this.findViewById(R.id.btn_add_to_cart);
		this.addToCartButton.setOnClickListener(new AddToCartClickListener(this));

		// cart button
		this.cartButton = (ImageButton) this.findViewById(R.id.btn_cart);
		this.cartButton.setOnClickListener(new CartClickListener2(this));

		// cart badge
		this.cartBadge = new BadgeView(this, this.cartButton);
		this.cartBadge.setVisibility(View.INVISIBLE);
		this.cartBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		this.cartBadge.setBadgeMargin(0, 0);
		this.cartBadge.show();
		CartInfo cartInfo = CartManager.getInstance().getCartInfo();
		// The badge shows the count only when cart info exists and the count is non-zero.
		// Otherwise it is hidden and holds "0".
		if (cartInfo != null && cartInfo.itemCount != 0)
		{
			this.cartBadge.setVisibility(View.VISIBLE);
			this.cartBadge.setText("" + cartInfo.itemCount);
		}
		else
		{
			this.cartBadge.setVisibility(View.GONE);
			this.cartBadge.setText("0");
		}

		// title view
		TextView titleView = (TextView) this.findViewById(R.id.titleView);

		// get param
		this.params = new HashMap();
		// Any exception in this block is caught and only logged. Examples are missing extras, a
		// null title or unparsable JSON. params then keeps whatever entries were copied before the
		// failure, possibly none.
		try
		{
			Bundle extras = this.getIntent().getExtras();

			String title = extras.getString("title");
			if (title.length() > 0)
				titleView.setText(title);

			String paramsJson = extras.getString("params");
			Map param = JsonParser.parseMap(paramsJson);
			Set<String> keySet = (Set<String>) param.keySet();
			for (String k : keySet)
			{
				Object v = param.get(k);
				if (v instanceof String)
				{
					String s = (String) v;
					this.params.put(k, s);
				}
				else
				{
					this.params.put(k, v.toString());
				}
			}
		}
		catch (Exception e)
		{
			Log.d("good item detail view", "get param failed");
		}

		/*
		 * segment :
		 */

		// content container
		this.contentContainer = (FrameLayout) this.findViewById(R.id.view_container);

		// segment container and controller
		this.segmentContainer = (FrameLayout) this.findViewById(R.id.segment_container);
		this.segmentController = new SegmentController(this, this.segmentContainer);
		this.segmentContainer.addView(this.segmentController.view);
		this.segmentController.listener = this;
		// Builds and shows segment 0 at once, before any item has loaded. That segment gets its
		// data later through updateGoodItem.
		this.selectSegment(0);

		/*
		 * count select :
		 */
		FrameLayout countContainer = (FrameLayout) this.findViewById(R.id.count_select_view_container);
		this.countSelector = new CountSelectView(this, countContainer);
		countContainer.addView(this.countSelector.view);

		// delayed load
		Handler handler = new Handler();
		// The first detail load runs 500 ms after creation, on the main thread's handler.
		handler.postDelayed(new DetailDelayedLoader(this), 500);
	}

	public void onResume()
	{
		super.onResume();

		// observer
		this.cartObserver = new AddToCartObserver(this);
		EventBus.getInstance().addObserver("kAddToCartNotification", cartObserver);
	}

	public void onPause()
	{
		super.onPause();
		// observer
		EventBus.getInstance().removeObserver("kAddToCartNotification", cartObserver);
	}

	private void requestDetail()
	{
		LoadingDialog.show(this, getResources().getString(R.string.app_loading), true);
		GoodDetailRequest req = new GoodDetailRequest();
		req.request(SessionManager.getInstance().token, this.params, new GoodDetailCallback(this));
	}

	public void updateGoodItem(GoodItem item)
	{
		// A null item only disables the button. The previous goodItem and all segments are left
		// unchanged.
		if (item == null)
		{
			this.addToCartButton.setEnabled(false);
			return;
		}

		this.goodItem = item;
		// update add to cart button status
		this.addToCartButton.setEnabled(item.available);
		// INVISIBLE rather than GONE, so an unavailable item keeps the button's space in the
		// layout.
		this.addToCartButton.setVisibility(item.available == true ? View.VISIBLE : View.INVISIBLE);

		// update description segment
		if (this.reviewSegment != null)
		{
			// Every segment already built is refreshed on a new item, visible or not.
			this.reviewSegment.update(this.goodItem);
		}
		if (this.descriptionSegment != null)
		{
			// Segment 1 receives only the reviews list. The other two segments receive the whole
			// item.
			this.descriptionSegment.update(this.goodItem.reviews);
		}
		if (this.productSegment != null)
		{
			this.productSegment.update(this.goodItem);
		}
	}

	@Override
	public void selectSegment(int segmentIndex)
	{
		// Each segment is built and added to the container on its first selection; later
		// selections only toggle visibility. The other two are hidden with GONE. Any index other
		// than 0 or 1 selects segment 2.
		if (segmentIndex == 0)
		{
			if (this.reviewSegment == null)
			{
				this.reviewSegment = new DescriptionSegmentView(this, contentContainer);
				this.contentContainer.addView(this.reviewSegment.view);
			}
			else
			{
				this.reviewSegment.view.setVisibility(View.VISIBLE);
			}
			if (this.productSegment != null)
			{
				this.productSegment.view.setVisibility(View.GONE);
			}
			if (this.descriptionSegment != null)
			{
				this.descriptionSegment.view.setVisibility(View.GONE);
			}
		}
		else if (segmentIndex == 1)
		{
			if (this.descriptionSegment == null)
			{
				this.descriptionSegment = new ReviewSegmentView(this, contentContainer);
				this.contentContainer.addView(this.descriptionSegment.view);
				// This segment gets data when it is first built if goodItem is already loaded;
				// later detail loads refresh it through updateGoodItem.
				if (this.goodItem != null)
				{
					this.descriptionSegment.update(this.goodItem.reviews);
				}
			}
			else
			{
				this.descriptionSegment.view.setVisibility(View.VISIBLE);
			}
			if (this.productSegment != null)
			{
				this.productSegment.view.setVisibility(View.GONE);
			}
			if (this.reviewSegment != null)
			{
				this.reviewSegment.view.setVisibility(View.GONE);
			}
		}
		else
		{
			if (this.productSegment == null)
			{
				this.productSegment = new ProductSegmentView(this, contentContainer);
				this.contentContainer.addView(this.productSegment.view);
				// goodItem may still be null here if no detail has loaded yet.
				this.productSegment.update(this.goodItem);
			}
			else
			{
				this.productSegment.view.setVisibility(View.VISIBLE);
			}
			if (this.reviewSegment != null)
			{
				this.reviewSegment.view.setVisibility(View.GONE);
			}
			if (this.descriptionSegment != null)
			{
				this.descriptionSegment.view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Static accessors for the outside listener and callback classes. reloadDetail sends a fresh
	 * detail request.
	 */
	public static CountSelectView getCountSelector(GoodItemDetailActivity activity)
	{
		return activity.countSelector;
	}

	public static GoodItem getGoodItem(GoodItemDetailActivity activity)
	{
		return activity.goodItem;
	}

	public static void reloadDetail(GoodItemDetailActivity activity)
	{
		activity.requestDetail();
	}
}
