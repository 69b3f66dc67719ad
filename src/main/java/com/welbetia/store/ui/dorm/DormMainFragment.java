/*
 * Drives the dorm store's main screen: a pull-to-refresh list that flattens product groups into
 * header and item rows, a segment bar kept in step with the list scroll, collapsible title and
 * middle areas, and a bottom cart bar with total, badge and checkout. onCreate registers observers
 * for entry and cart notifications, which onDestroy removes. onCreateView binds views and the
 * adapter, and onActivityCreated builds the cart view and segment and starts dataModel.load(). The
 * load result arrives in itemListUpdate, which snapshots each group's item order for later sort
 * resets and rebuilds rows; cartUpdated refreshes the bottom bar and also rebuilds rows. Vertical
 * drags seen by handleTouch hide or show the title and middle areas, and the animating flag blocks
 * new gestures until onAnimationEnd.
 */
package com.welbetia.store.ui.dorm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.DormCart;
import com.welbetia.store.model.good.DormCategory;
import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.model.viewitem.DormItemList;
import com.welbetia.store.model.viewitem.SlideItem;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.ui.view.DormCartView;
import com.welbetia.store.ui.view.DormItemDetailsView;
import com.welbetia.store.ui.view.DormItmeDetailsAlert;
import com.welbetia.store.ui.view.custom.CustomDormOrderSegment;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import com.welbetia.store.utility.NotificationCenter;
import unnamed.GoodItemView;
import unnamed.GroupItemView;
import unnamed.HeightAnimation;
import unnamed.MiddleController;
import unnamed.SessionManager;
import unnamed.SlideAnimation;
import unnamed.BaseFragment;
import unnamed.CartUpdateObserver;
import unnamed.DormTouchListener;
import unnamed.EntryChangedObserver;
import unnamed.GroupClickListener;
import unnamed.MenuClickListener;
import unnamed.Dorm59ClickListener;
import unnamed.PriceComparator;
import unnamed.RefreshListener;
import unnamed.ScrollListener;
import unnamed.SalesComparator;
import unnamed.SelectClickListener;

/**
 * Serves as delegate for the segment bar and data model, as banner click listener, and as listener
 * for every collapse or expand animation it starts.
 */
public class DormMainFragment extends BaseFragment implements
		View.OnClickListener, Animation.AnimationListener,
		CustomDormOrderSegment.CustomDormSegmentDelegate, SlideItem.Listener,
		DormItemList.DormItemListDelegate {
	private View rootView = null;
	private ImageButton menuButton = null;
	private View selectView = null;
	private TextView selectedText = null;
	private ImageButton dorm59Button = null;
	private Observer entryObserver = null;
	private LinearLayout bottomLayout = null;
	private AspectKeptContainer titleContainer;
	private PullToRefreshListView listView;
	private FrameLayout middleLayout;
	private MiddleController middleController;
	/**
	 * Source of groups, banners and entry; its delegate is set to this fragment before load in
	 * onActivityCreated and cleared in onDestroy.
	 */
	private DormItemList dataModel = new DormItemList();
	private DormListAdapter adapter;
	private FrameLayout segmentContainer;
	public FrameLayout itemDetailsView;
	private TextView amountText;
	private TextView promotionText;
	private Button checkOutButton;
	private FrameLayout animationLayout;
	private DormCartView cartView;
	private CustomDormOrderSegment segment;
	/**
	 * Decisions taken from the latest move event in handleTouch; resetTouchState clears all of
	 * them.
	 */
	private boolean showTitle = false;
	private boolean hideTitle = false;
	private boolean hideMiddle = false;
	/**
	 * Collapsed state of the title and middle areas; it picks which height sum handleTouch uses to
	 * tell header touches from list touches.
	 */
	private boolean titleHidden = false;
	private boolean middleHidden = false;
	/**
	 * True from the start of a collapse or expand until onAnimationEnd; while set, handleTouch
	 * ignores events, so animations never overlap.
	 */
	private boolean animating = false;
	private boolean touchInList; // 判断是否点在表格内
	private int animationDuration = 300; // 动画毫秒数
	/**
	 * Previous touch coordinates; each move compares against them and then overwrites them, so
	 * deltas are per event.
	 */
	private float lastX = 0;
	private float lastY = 0;
	int currentSection = 0; // 记录当前页
	/**
	 * Stored through setScrollPosition; the middle area is shown again only when this is 0.
	 */
	private int scrollPosition;
	/**
	 * Measured at the last touch-down and also used as the slide distance in segmentStatusChanged,
	 * so it stays 0 until a first touch-down.
	 */
	private int middleHeight;
	/**
	 * Start position of every group, hidden ones included, in group order; refilled by the
	 * adapter's updateItems.
	 */
	private List sectionPositions = new ArrayList();
	/**
	 * Start positions of non-hidden groups only; an index into this list is the segment index
	 * passed to setScrollIndex.
	 */
	private List visibleSectionPositions = new ArrayList();
	/**
	 * Group id to start position, for non-hidden groups only.
	 */
	private Map sectionPositionById = new HashMap();
	/**
	 * Group id to a copy of that group's items as loaded, used by resetSort to restore the
	 * unsorted order.
	 */
	private HashMap originalItems = new HashMap();
	private Observer cartObserver;
	/**
	 * Set in onActivityCreated; touch-downs before then are not classified.
	 */
	private boolean activityCreated = false;
	/**
	 * Set in cartUpdated from the entry's min_amount, or 5 when no entry is loaded; checkout stays
	 * disabled below it.
	 */
	private float minAmount; // 起送费
	private DormRootActivity.TouchListener touchListener;
	private ImageView cartImageView; // 购物车图标
	private FrameLayout cartImageLayout; // 购物车图标包裹
	private LinearLayout cartBottomTextLayout; // 购物车底部金额
	public BadgeView badgeView;
	public FrameLayout itemNoticeView;

	/**
	 * Static forwards that take the fragment as an argument and reach its private state and
	 * methods, so helper classes holding a fragment can use them; this one returns the value it
	 * stores.
	 */
	public static int setScrollPosition(DormMainFragment fragment, int position) {
		fragment.scrollPosition = position;
		return position;
	}

	public static void notifyEntryChanged(DormMainFragment fragment) {
		fragment.onEntryChanged();
	}

	public static void restoreSort(DormMainFragment fragment, List list,
			DormCategory group, boolean orderByPrice) {
		fragment.resetSort(list, group, orderByPrice);
	}

	public static void sortListByPrice(DormMainFragment fragment, List list,
			boolean descending) {
		fragment.sortByPrice(list, descending);
	}

	public static boolean dispatchTouch(DormMainFragment fragment,
			MotionEvent event) {
		return fragment.handleTouch(event);
	}

	public static void notifyCartUpdated(DormMainFragment fragment) {
		fragment.cartUpdated();
	}

	public static void notifyListScroll(DormMainFragment fragment, int position) {
		fragment.onListScroll(position);
	}

	public static void sortListBySales(DormMainFragment fragment, List list,
			boolean descending) {
		fragment.sortBySales(list, descending);
	}

	public static void reload(DormMainFragment fragment) {
		fragment.reloadData();
	}

	public static int getScrollPosition(DormMainFragment fragment) {
		return fragment.scrollPosition;
	}

	public static DormItemList getDataModel(DormMainFragment fragment) {
		return fragment.dataModel;
	}

	/**
	 * Registering here and unregistering in onDestroy keeps both observers live for the fragment's
	 * whole lifetime, even while its view is destroyed and recreated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entryObserver = new EntryChangedObserver(this);
		NotificationCenter.getDefault().register("kEntryChanged", entryObserver);
		cartObserver = new CartUpdateObserver(this);
		NotificationCenter.getDefault().register("kUpdateDormCartNotification",
				cartObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.getDefault().unregister("kEntryChanged", entryObserver);
		NotificationCenter.getDefault().unregister("kUpdateDormCartNotification",
				cartObserver);
		// Detaches this fragment as dataModel's callback target.
		dataModel.delegate = null;
		// The details alert is a shared instance, so its dialog is torn down together with the
		// fragment.
		DormItmeDetailsAlert.getInstance().destroyDlg();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dorm_main, container, false);
		titleContainer = (AspectKeptContainer) rootView.findViewById(R.id.dorm_main_titleContainer);
		itemNoticeView = (FrameLayout) rootView.findViewById(R.id.dorm_main_itemNoticView);
		itemDetailsView = (FrameLayout) rootView.findViewById(R.id.dorm_main_itemDetailsView);
		middleLayout = (FrameLayout) rootView.findViewById(R.id.dorm_main_middleFrameLayout);
		middleController = new MiddleController(getActivity(), this, middleLayout);
		middleController.fragment = this;
		middleLayout.addView(middleController.view);
		// The initial entry status comes from the session, before any load completes.
		middleController.setEntryStatus(SessionManager.getInstance().entryStatus);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		animationLayout = (FrameLayout) rootView.findViewById(R.id.anamation_framelayout);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.dorm_main_bottom);
		amountText = (TextView) rootView.findViewById(R.id.dorm_amountText);
		promotionText = (TextView) rootView.findViewById(R.id.promotion_text);
		checkOutButton = (Button) rootView.findViewById(R.id.btn_check_out);
		cartBottomTextLayout = (LinearLayout) rootView
				.findViewById(R.id.dorm_carBottomTextLinearLayout);
		cartImageLayout = (FrameLayout) rootView.findViewById(R.id.dorm_cartImgFramelayout);
		cartImageView = (ImageView) rootView.findViewById(R.id.dorm_car_imageview);
		// The badge is attached to the cart icon and shown once, then made invisible until
		// cartUpdated finds a non-empty cart.
		badgeView = new BadgeView(getActivity(), cartImageView);
		badgeView.setBadgePosition(2);
		badgeView.setBadgeMargin(30, 30);
		badgeView.setTextSize(11.0f);
		badgeView.setTextColor(getResources().getColor(R.color.main_color));
		badgeView.setBadgeBackgroundColor(getResources().getColor(
				R.color.dorm_badge_bg));
		badgeView.show();
		badgeView.setVisibility(View.INVISIBLE);
		adapter = new DormListAdapter();
		listView.setAdapter(adapter);
		// The details view comes from getInstances and may already be attached from an earlier
		// view creation; adding it only when it has no parent avoids giving one child two parents,
		// which Android rejects.
		DormItemDetailsView detailsView = DormItemDetailsView
				.getInstances(getActivity(), itemDetailsView);
		if (detailsView.mView.getParent() == null) itemDetailsView.addView(detailsView.mView);
		initListeners();
		return rootView;
	}

	/**
	 * The cart is reloaded only for an open entry. The cart view, segment and buttons are built
	 * here, and the list load starts.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityCreated = true;
		if (SessionManager.getInstance().entryStatus != null
				&& SessionManager.getInstance().entryStatus.status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusOpen) {
			DormCartManager.getInstance().reloadCart();
		}
		
		cartView = new DormCartView(getActivity(), animationLayout, bottomLayout, cartImageLayout, cartBottomTextLayout);
		animationLayout.addView(cartView.mView);
		segmentContainer = (FrameLayout) rootView.findViewById(R.id.segment_container);
		segment = new CustomDormOrderSegment(getActivity());
		segmentContainer.addView(segment);
		segment.delegate = this;

		menuButton = (ImageButton) rootView.findViewById(R.id.dorm_main_menu);
		menuButton.setOnClickListener(new MenuClickListener(this));
		dorm59Button = (ImageButton) rootView.findViewById(R.id.dorm_main_59_btn);
		dorm59Button.setOnClickListener(new Dorm59ClickListener(this));

		selectView = rootView.findViewById(R.id.dorm_select_view);
		selectedText = (TextView) rootView.findViewById(R.id.dorm_selected_text);
		DormEntry entryStatus = SessionManager.getInstance().entryStatus;
		Site site = SessionManager.getInstance().site;
		// Shows the not-selected label when the site or entry name is missing or empty; otherwise
		// the names are joined with no separator, while onEntryChanged adds a space.
		if (site == null || site.name == null || site.name.length() <= 0
				|| entryStatus == null || entryStatus.name == null
				|| entryStatus.name.length() <= 0) {
			selectedText.setText("未选择学校");
		} else {
			selectedText.setText(site.name + entryStatus.name);
		}
		selectView.setOnClickListener(new SelectClickListener(this));// 点击选中学校
		// The delegate must be set before load so that the result reaches itemListUpdate.
		dataModel.delegate = this;
		dataModel.load();
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.getRefreshableView()
				.setOnScrollListener(new ScrollListener(this));
		// Sets the bottom bar from the cart already held, before the load returns.
		cartUpdated();
	}

	// 根据列表位置同步选中的分段
	private void onListScroll(int position) {
		// Scans from the last section down to index 1 for the last section whose start is at or
		// before position; with no match, section stays 0. E.g. starts [0, 5, 12] and position 7:
		// 12 fails, 5 matches, section 1.
		int section = 0;
		for (int index = sectionPositions.size() - 1; index > 0; index--) {
			if ((index == 0) ? position < ((Integer) sectionPositions.get(index)).intValue()
					: position >= ((Integer) sectionPositions.get(index)).intValue()) {
				section = index;
				break;
			}
		}
		// The highlight moves only on a real section change not caused by a segment tap; a tap
		// sets isClickSegmentScroll, and the else branch clears it on the next scroll event, so
		// later user scrolls sync again.
		if (currentSection != section && !segment.isClickSegmentScroll
				&& sectionPositions.size() > 0) {
			int sectionPosition = ((Integer) sectionPositions.get(section)).intValue();
			// Hidden groups have no entry in sectionPositionById, so scrolling into one leaves the
			// segment unchanged while currentSection still advances; otherwise the id is found by
			// value and its index among visible starts is used.
			if (sectionPositionById.containsValue(sectionPosition)) {
				Iterator itr = sectionPositionById.keySet().iterator();
				String key;

				while (itr.hasNext()) {
					key = (String) itr.next();
					if (sectionPosition == ((Integer) sectionPositionById.get(key)).intValue()) {
						int index = visibleSectionPositions.indexOf(sectionPositionById.get(key));
						segment.setScrollIndex(index, key);
						break;
					}
				}
			}
			currentSection = section;
		} else if (segment.isClickSegmentScroll) {
			segment.isClickSegmentScroll = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Called by dataModel when a load ends. On success and failure alike it stops the spinner and
	 * rebuilds the segment; banners, dorm info and the session copy update only on success, and
	 * failure shows fetchErr, or a blank toast when it is null.
	 */
	@Override
	public void itemListUpdate(boolean success, String fetchErr) {
		listView.onRefreshComplete();
		segment.init(getActivity());
		segment.setDormSegments(dataModel.groups, 4);
		if (success) {
			middleController.setBanners(dataModel.banners);
			middleController.setDormInfo(dataModel.entry);
			SessionManager.getInstance().setDormInfo(dataModel.entry);
		} else {
			Toast.makeText(getActivity(), fetchErr == null ? " " : fetchErr,
					Toast.LENGTH_SHORT).show();
		}
		cartUpdated();
		// Each group's items are copied before any sort, keyed by group id, for resetSort; when
		// two groups share an id, the later group's copy wins.
		for (int i = 0; i < dataModel.groups.size(); i++) {
			ArrayList list = new ArrayList();
			list.addAll(dataModel.groups.get(i).items);
			originalItems.put(dataModel.groups.get(i).id, list);
		}
		// Rows are rebuilt again after the snapshot; cartUpdated above already did this once.
		adapter.updateItems(dataModel);
	}

	/**
	 * Runs on cart notifications, entry changes, activity creation and each load result. It
	 * rebuilds rows, then refreshes the total, badge, promotion line and checkout button from the
	 * cart manager's current info.
	 */
	private void cartUpdated() {
		Log.d("store", "cartUpdated");
		DormCart ci = DormCartManager.getInstance().getCartInfo();
		adapter.updateItems(dataModel);
		minAmount = (dataModel.entry != null) ? dataModel.entry.min_amount : 5;
		amountText.setText(String.format("￥%.2f",
				ci == null ? (double) 0 : (double) ci.total));
		// The badge is hidden for a missing or empty cart, and its text is still reset to 0.
		if (ci == null || ci.count == 0) {
			badgeView.setVisibility(View.GONE);
			badgeView.setText("0");
		} else {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(ci.count + "");
		}

		Log.d("store", "cartView.cartUpdated");
		// The cart popup is refreshed only while open; cartView is null before onActivityCreated.
		if (cartView != null && cartView.alertIsOpen) {
			cartView.cartUpdated();
		}

		// The promotion text takes priority over the hint; with neither, the line is hidden.
		if (ci == null || ci.promotion == null || ci.promotion.length() <= 0) {
			if (ci == null || ci.hint == null || ci.hint.length() <= 0) {
				promotionText.setText("");
				promotionText.setVisibility(View.GONE);
			} else {
				promotionText.setText(ci.hint);
				promotionText.setVisibility(View.VISIBLE);
			}
		} else {
			promotionText.setText(ci.promotion);
			promotionText.setVisibility(View.VISIBLE);
		}

		// Checkout is enabled only when a cart exists and its total reaches minAmount. E.g.
		// minAmount 5 and total 4.5 give a disabled button showing dorm_delivery_message formatted
		// with 5.0, while total 5 enables it. The enabled text depends on whether the popup is
		// open.
		if ((ci == null) || (ci.total < minAmount)) {
			checkOutButton.setEnabled(false);
			checkOutButton.setClickable(false);
			checkOutButton.setText(String.format(getActivity().getResources().getString(
					R.string.dorm_delivery_message), minAmount));
		} else {
			checkOutButton.setEnabled(true);
			checkOutButton.setClickable(true);
			checkOutButton.setText(getActivity().getResources().getString(
					cartView.alertIsOpen ? R.string.dorm_checkout
							: R.string.select_done));
		}
		Log.d("store", "cartUpdated  end");
	}

	/**
	 * On an entry change, reloads the cart for an open entry and rewrites the header label. It
	 * then refreshes the bottom bar, reloads the list, and expands the title and middle areas so
	 * the new entry starts from the full layout.
	 */
	private void onEntryChanged() {
		if (SessionManager.getInstance().entryStatus != null
				&& SessionManager.getInstance().entryStatus.status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusOpen) {
			DormCartManager.getInstance().reloadCart();
		}

		DormEntry entryStatus = SessionManager.getInstance().entryStatus;
		Site site = SessionManager.getInstance().site;
		if (site == null || site.name == null || site.name.length() <= 0
				|| entryStatus == null || entryStatus.name == null
				|| entryStatus.name.length() <= 0) {
			selectedText.setText("未选择学校");
		} else {
			selectedText.setText(site.name + " " + entryStatus.name);
		}

		cartUpdated();

		// setRefreshing shows the spinner; itemListUpdate stops it with onRefreshComplete.
		listView.setRefreshing();
		reloadData();

		resetTouchState();
	}

	/**
	 * Clears every gesture flag, zeroes the middle area's margins and makes it visible;
	 * requestLayout applies the changed layout params.
	 */
	private void resetTouchState() {
		showTitle = false;
		hideTitle = false;
		hideMiddle = false;
		titleHidden = false;
		middleHidden = false;
		animating = false;
		touchInList = false;
		((LinearLayout.LayoutParams) middleLayout.getLayoutParams()).topMargin = 0;
		((LinearLayout.LayoutParams) middleLayout.getLayoutParams()).bottomMargin = 0;
		middleLayout.setVisibility(View.VISIBLE);
		middleLayout.requestLayout();
	}

	private void reloadData() {
		dataModel.load();
	}

	/**
	 * The touch listener is registered only when the host is a DormRootActivity; bottom bar and
	 * checkout clicks both go to onClick.
	 */
	protected void initListeners() {
		touchListener = new DormTouchListener(this);
		if (getActivity() instanceof DormRootActivity) ((DormRootActivity) getActivity()).addTouchListener(touchListener);
		bottomLayout.setOnClickListener(this);
		checkOutButton.setOnClickListener(this);
	}

	/**
	 * Collapses or expands the title and middle areas on vertical drags that start in the list.
	 * Nothing happens while the drawer is disabled or open, the cart popup is open, or an
	 * animation runs. It always returns false, so the event is never consumed.
	 */
	private boolean handleTouch(MotionEvent event) {
		if (((DormRootActivity) getActivity()).drawerEnabled) {
			boolean drawerOpen = ((DormRootActivity) getActivity()).isDrawerOpen();
			if (!animating && !drawerOpen && !cartView.alertIsOpen) {
				float deltaX;
				float deltaY;
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// Touch-downs are classified only once the segment header exists, since its
					// height is part of the boundary.
					if (activityCreated && this.segment != null && this.segment.header != null) {
						middleHeight = middleLayout.getHeight();

						// 判断title top header 中的哪一个
						if (!titleHidden && !middleHidden) {
							// The boundary is the summed height of the visible title, middle and
							// segment header: title 100, middle 200 and header 50 make any y below
							// 350 a header touch. With both areas hidden no branch runs, and
							// touchInList keeps its last value.
							if (event.getY() < titleContainer.getHeight()
									+ middleHeight
									+ this.segment.header.getHeight()) {
								touchInList = false;
							} else {
								touchInList = true;
							}
						} else if (!titleHidden && middleHidden) {
							if (event.getY() < titleContainer.getHeight()
									+ this.segment.header.getHeight()) {
								touchInList = false;
							} else {
								touchInList = true;
							}
						} else if (!middleHidden && titleHidden) {
							if (event.getY() < middleHeight + this.segment.header.getHeight()) {
								touchInList = false;
							} else {
								touchInList = true;
							}
						}

						lastY = event.getY();
						lastX = event.getX();

					}

					break;
				case MotionEvent.ACTION_MOVE:
					if (touchInList) {
						// Deltas are measured from the previous event, not from the touch-down,
						// because lastX and lastY are overwritten below.
						deltaY = Math.abs(event.getY() - lastY);
						deltaX = Math.abs(event.getX() - lastX);
						boolean movingDown = (event.getY() > lastY);

						lastY = event.getY();
						lastX = event.getX();

						// A step counts as vertical when it moves under 8 pixels sideways and over
						// 8 up or down. Upward steps hide the title first, then the middle;
						// downward steps show the title first, and show the middle only at
						// scrollPosition 0. E.g. y 300 to 280 with x moving 3, title shown, gives
						// hideTitle.
						hideMiddle = (deltaX < 8 && deltaY > 8 && titleHidden && !middleHidden && !movingDown);
						showTitle = (deltaX < 8 && deltaY > 8 && titleHidden && movingDown);
						hideTitle = (deltaX < 8 && deltaY > 8 && !titleHidden && !movingDown);
						boolean showMiddle = (deltaX < 8 && deltaY > 8 && !titleHidden && middleHidden
								&& scrollPosition == 0 && movingDown);

						// This chain starts at most one animation per event, in this priority
						// order.
						if (hideTitle) {
							titleHidden = !titleHidden;
							HeightAnimation animation = new HeightAnimation(
									titleContainer, animationDuration);
							titleContainer.startAnimation(animation);
							animation.setAnimationListener(this);
						} else if (showTitle) {
							titleHidden = !titleHidden;
							HeightAnimation animation = new HeightAnimation(
									titleContainer, animationDuration);
							titleContainer.startAnimation(animation);
							animation.setAnimationListener(this);
						} else if (hideMiddle) {
							HeightAnimation animation = new HeightAnimation(middleLayout,
									animationDuration);
							middleLayout.startAnimation(animation);
							animation.setAnimationListener(this);
							middleHidden = !middleHidden;
						} else if (showMiddle) {
							// The middle area is set GONE with top margin 0, then slid from
							// -middleHeight to 0.
							middleLayout.setVisibility(View.GONE);
							((LinearLayout.LayoutParams) middleLayout.getLayoutParams()).topMargin = 0;
							middleLayout.requestLayout();
							SlideAnimation animation = new SlideAnimation(middleLayout,
									-middleHeight, 0, animationDuration);
							middleLayout.startAnimation(animation);
							middleHidden = !middleHidden;
							animation.setAnimationListener(this);
						}
						// Once set, animating stays true until onAnimationEnd.
						animating = animating || hideTitle || showTitle || hideMiddle || showMiddle;

					}
				// MOVE falls through to this shared break, and these cases do nothing.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					break;
				}
			}
		}
		return false;
	}

	/**
	 * For the bottom bar, the cart is reloaded only while the popup is closed, and dormBottomClick
	 * is called in both states.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
		case R.id.dorm_main_bottom:
			if (!cartView.alertIsOpen) {
				DormCartManager.getInstance().reloadCart();
			}

			cartView.dormBottomClick();
			break;
		case R.id.btn_check_out:
			intent = new Intent(getActivity(),
					DormConfirmOrderActivity.class);
			// Passes minAmount to the confirm screen under the min_amout key.
			intent.putExtra("min_amout", minAmount);
			startActivity(intent);
			if (cartView.alertIsOpen) {
				cartView.dormBottomClick();
			}
			// 取消弹窗
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Clearing the flag re-enables gesture handling in handleTouch.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Banners with no url are ignored; otherwise the url, and the title when present, go to
	 * WebviewActivity as extras.
	 */
	@Override
	public void onBannerClick(SlideItem banner) {
		if (banner.url != null && banner.url.length() > 0) {
			Bundle bundle = new Bundle();

			if (banner.url != null)
				bundle.putString("url", banner.url);
			if (banner.title != null)
				bundle.putString("title", banner.title);
			Intent intent = new Intent(getActivity(), WebviewActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Called with a tapped group's id, which must belong to a non-hidden group to have a position.
	 * It slides the middle up if shown, jumps the list to that group, and sets currentSection so
	 * onListScroll sees no section change.
	 */
	@Override
	public void segmentStatusChanged(String id) {
		if (!middleHidden) {
			SlideAnimation animation = new SlideAnimation(middleLayout, 0, -middleHeight, animationDuration);
			middleLayout.startAnimation(animation);
			animation.setAnimationListener(this);
			middleHidden = true;
		}
		if (sectionPositions.size() > 0) {
			int i = ((Integer) sectionPositionById.get(id)).intValue();
			currentSection = sectionPositions.indexOf(i);
			listView.getRefreshableView().setSelectionFromTop(i, 0);
		}
	}

	/**
	 * Flattens groups into one row list: each DormCategory header followed by its DormGoodItem
	 * rows.
	 */
	public class DormListAdapter extends BaseAdapter {
		private List items;

		public DormListAdapter() {
			super();
			items = new ArrayList();
		}

		/**
		 * Also clears and refills the fragment's three section tables. The first group's start is
		 * its header row; each later one is its header row plus one. E.g. A with 3 items, B with
		 * 2: A at 0, B's header at row 4 recorded as 5. Hidden groups still get rows and a
		 * sectionPositions entry.
		 */
		public void updateItems(DormItemList datas) {
			sectionPositions.clear();
			sectionPositionById.clear();
			visibleSectionPositions.clear();
			items.clear();
			for (int i = 0; i < datas.groups.size(); i++) {
				if (i == 0) {
					if (!datas.groups.get(i).hidden) {
						sectionPositionById.put(datas.groups.get(i).id, items.size());
						visibleSectionPositions.add(items.size());
					}
					sectionPositions.add(items.size());
				} else {
					if (!datas.groups.get(i).hidden) {
						sectionPositionById.put(datas.groups.get(i).id,
								items.size() + 1);
						visibleSectionPositions.add(items.size() + 1);
					}
					sectionPositions.add(items.size() + 1);
				}
				DormCategory dg = datas.groups.get(i);
				items.add(dg);
				items.addAll(dg.items);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return items.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Headers get a GroupItemView with a click listener bound to this fragment; goods get a
		 * GoodItemView whose next flag is true when the following row is a header, so an item
		 * ending the last group gets false.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object object = getItem(position);
			if (object instanceof DormCategory) {
				DormCategory group = (DormCategory) object;
				GroupItemView view = GroupItemView.obtain(getActivity(), group,
						convertView, parent);
				view.setListener(new GroupClickListener(DormMainFragment.this));
				return view.view;
			} else {
				DormGoodItem item = (DormGoodItem) object;
				boolean next = false;
				if (position < items.size() - 1
						&& getItem(position + 1) instanceof DormCategory) {
					next = true;
				}
				GoodItemView view = GoodItemView.obtain(getActivity(),
						DormMainFragment.this, item, next, convertView, parent);
				return view.view;
			}
		}

		/**
		 * Types 0 and 1 match the two types counted by getViewTypeCount, so ListView hands getView
		 * only a recycled convertView of the same kind.
		 */
		@Override
		public int getItemViewType(int position) {
			Object object = getItem(position);
			if (object instanceof DormCategory)
				return 0;
			else
				return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

	}

	// 按照 价格高低排序
	private void sortByPrice(List l, boolean descending) {
		Collections.sort(l,
				new PriceComparator(DormMainFragment.this, descending));
	}

	// 按照月销排序
	private void sortBySales(List l, boolean descending) {
		Collections.sort(l,
				new SalesComparator(DormMainFragment.this, descending));
	}

	// 点击恢复状态
	private void resetSort(List l, DormCategory group, boolean orderByPrice) {
		for (int i = 0; i < l.size(); i++) {
			DormCategory g = (DormCategory) l.get(i);
			if (g.equals(group)) {
				if (orderByPrice) {
					g.priceStatus = DormCategory.PriceSortStatus.PriceSortStatusNomal;
				} else {
					g.salesStatus = DormCategory.SalesSortStatus.SalesSortStatusNomal;
				}
				List items = g.items;
				items.clear();
				items.addAll((Collection) originalItems.get(g.id));
				break;
			}
		}
		adapter.updateItems(dataModel);
	}

}
