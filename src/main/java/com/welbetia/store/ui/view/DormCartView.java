/*
 * Drives a slide-up cart panel inflated from a layout that lists the items held by
 * DormCartManager. cartUpdated copies the manager's items into a local list and switches between
 * the list with its clear action and an empty-cart message. TransLateAnamation moves the panel,
 * fades its background, moves the cart icon and slides the bottom text together. isAnimation drops
 * calls while one run is active, and alertIsOpen flips only when a run ends, locking the drawer of
 * DormRootActivity while the panel is open. dormBottomClick and the click handler choose the
 * opening or closing run from alertIsOpen.
 */
package com.welbetia.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.ui.dorm.DormRootActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CartItemRenderer;

public class DormCartView implements View.OnClickListener {
	
	/**
	 * Root of the inflated panel; the caller adds it to its own layout.
	 */
	public View mView;

	private ImageView window_gone;

	private RelativeLayout windowlayout;

	ViewGroup animation_layout;

	private View cartBgView;

	private LinearLayout bottomRelativeLayout,mCarBottomTextLinearLayout;
	
	/**
	 * Resting x of the bottom text, captured the first time an animation runs; 0 means not yet
	 * captured.
	 */
	private float mCarBottomTextLinearLayoutX; 

	private LayoutInflater inflater;

	FrameLayout mCarImgFrameLayout;

	private ListView carListView;

	private TextView  mEmptyCartTextView;

	private CartAdapter mAdapter;

	private int durationMillis = 300;// 动画时间

	private TextView mClearCartText;

	/**
	 * True once an opening run has finished, false again after a closing run finishes.
	 */
	public boolean alertIsOpen = false;
	
	public Coupon coupon;
	
	public String mErrorString;
	
	public int payType = 0;
	
	/**
	 * Snapshot of the manager's items, refreshed by cartUpdated and read by CartAdapter.
	 */
	private List mCarts = new ArrayList();

	/**
	 * True while a run is active; further calls to TransLateAnamation are dropped, not queued.
	 */
	boolean isAnimation = false;

	Activity activity;


	public DormCartView(Activity activity, ViewGroup parent, LinearLayout bottomRelativeLayout, FrameLayout mCarImgFrameLayout , LinearLayout mCarBottomTextLinearLayout) {
		this.activity = activity;
		this.bottomRelativeLayout = bottomRelativeLayout;
		this.mCarImgFrameLayout = mCarImgFrameLayout;
		this.mCarBottomTextLinearLayout = mCarBottomTextLinearLayout;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel is inflated against parent for its layout params but not attached to it.
        this.mView = inflater.inflate(R.layout.alert_cart_view, parent, false);
        
        animation_layout = (ViewGroup)mView.findViewById(R.id.animation_layout);
        windowlayout = (RelativeLayout)mView.findViewById(R.id.buttom_view);
        window_gone = (ImageView)mView.findViewById(R.id.window_gone);
        cartBgView = mView.findViewById(R.id.cart_bgView);
        carListView = (ListView)mView.findViewById(R.id.alert_car_listview);
        mEmptyCartTextView = (TextView)mView.findViewById(R.id.alert_cart_empty_textview);
		
		mAdapter = new CartAdapter();
		carListView.setAdapter(mAdapter);
		
		
		mClearCartText = (TextView)mView.findViewById(R.id.clear_cart_text);
		mClearCartText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialogBuilder.create(DormCartView.this.activity)
				.setTitle("清空购物车").setMessage("您确定不要这些东西了吗？")
				.setLeftButtonText("取消")
				.setLeftButtonColor(DormCartView.this.activity.getResources().getColor(R.color.text_color_blue))
				.setRightButtonText("清空")
				.setRightButtonColor(DormCartView.this.activity.getResources().getColor(R.color.text_color_blue))
				.setOnButtonClickListener(new AlertDialogBuilder.OnButtonClickListener() {
							
					@Override
					public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
						// Only the right-hand button clears the cart; the left one just closes the
						// dialog.
						if (which == AlertDialogBuilder.ButtonType.BUTTONRIGHT) {
							DormCartManager.getInstance().clearCart();
						}
					
					}
				}).show();
			}
		});

		// 监听
		initListener();
		// 刷新数据
		cartUpdated();
	}

	private void initListener() {
		animation_layout.setOnClickListener(this);
		window_gone.setOnClickListener(this);
	}

	public void cartUpdated() {
		mCarts.clear();
		mCarts.addAll(DormCartManager.getInstance().getItems());
		mAdapter.notifyDataSetChanged();
		// Any item shows the list and the clear action; an empty cart shows only the empty-cart
		// text.
		if (mCarts.size() > 0) {
			mClearCartText.setVisibility(View.VISIBLE);
			carListView.setVisibility(View.VISIBLE);
			mEmptyCartTextView.setVisibility(View.INVISIBLE);
		}else {
			mClearCartText.setVisibility(View.INVISIBLE);
			carListView.setVisibility(View.INVISIBLE);
			mEmptyCartTextView.setVisibility(View.VISIBLE);
		}
	}
	
	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCarts.size();
		}

		@Override
		public DormCartItem getItem(int position) {
			return (DormCartItem) mCarts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is built by CartItemRenderer, which returns a holder whose rootView is the
			// row.
			return CartItemRenderer.bind(activity, getItem(position), convertView, parent).rootView;
		}

	}

	public void TransLateAnamation(View view, float fromY, float toY) {
		if (!isAnimation) {
			isAnimation = true;
			animation_layout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		
			
			// 购物车面板在 fromY 与 toY 之间移动
			ObjectAnimator object = ObjectAnimator.ofFloat(windowlayout, "y", fromY, toY).setDuration(durationMillis);

			if (mCarBottomTextLinearLayoutX == 0) {
				mCarBottomTextLinearLayoutX = mCarBottomTextLinearLayout.getX();
			}

			// The icon's target is the panel's target raised by a margin that depends on the
			// direction.
			float finalNum = toY;
			float finalTextX ;
			ObjectAnimator bgAlphaAnimator = null;
			// A lower target than the start means the panel is closing; at density 2 the icon then
			// ends dip2px(20) = 40 px above toY and the text returns to its resting x.
			if (fromY < toY) {
				//购物车消失 ,文字移动到 中间位置
				finalNum -= dip2px(20);
				finalTextX = mCarBottomTextLinearLayoutX;
				bgAlphaAnimator = ObjectAnimator.ofFloat(cartBgView, "alpha", 1F,0.0F).setDuration(durationMillis);
			}else {
				//购物车出现 
				finalNum -= 20;
				// The opening position is converted with dip2px: at density 2, (2 * 10 + 0.5)
				// gives 20.
				finalTextX = dip2px(10);
				// On opening the background fades in from fully clear.
				bgAlphaAnimator = ObjectAnimator.ofFloat(cartBgView, "alpha", 0.0F,1F).setDuration(durationMillis);
			}
			
			//logo 移动
			ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(mCarImgFrameLayout, "y", mCarImgFrameLayout.getY() , finalNum).setDuration(durationMillis);
			
			//文字移动 下方工具栏
			ObjectAnimator textAnimator = ObjectAnimator.ofFloat(mCarBottomTextLinearLayout, "x", mCarBottomTextLinearLayout.getX() , finalTextX).setDuration(durationMillis);
			
			// The four animators run together with a linear interpolator for durationMillis (300
			// ms).
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(object,bgAlphaAnimator,logoAnimator,textAnimator);

			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The open flag is flipped only when the run ends, so the flag always
					// describes the finished position.
					if (!alertIsOpen) {
						alertIsOpen = true;
						if (activity instanceof DormRootActivity) ((DormRootActivity) activity).lockDrawer();
						// The list is refreshed after opening so it shows the cart as it is at
						// that moment.
						cartUpdated();
					} else {
						// After closing the overlay is hidden, which also stops it taking taps.
						animation_layout.setVisibility(View.INVISIBLE);
						alertIsOpen = false;
						if (activity instanceof DormRootActivity) ((DormRootActivity) activity).unlockDrawer();
						mCarImgFrameLayout.setVisibility(View.VISIBLE);
					}

					isAnimation = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			set.start();
		}
	}
	
	/**
	 * Opening moves the panel from the bottom bar up by its own height, e.g. bar y 1000 and height
	 * 600 gives 1000 to 400; closing moves it from its current y back to the bar.
	 */
	public void dormBottomClick(){
		if (!alertIsOpen) {
			TransLateAnamation(windowlayout,bottomRelativeLayout.getY(),bottomRelativeLayout.getY() - windowlayout.getHeight());
		}else {
			TransLateAnamation(windowlayout, windowlayout.getY(),bottomRelativeLayout.getY());
		}
	}

	/**
	 * Converts pixels to dp with rounding, e.g. 45 px at density 3 gives 15.0 + 0.5, truncated to
	 * 15.
	 */
	public int px2dip(float value) {
		float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (value / scale + 0.5f);
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 20 dp at density 2 gives 40.5, truncated to 40.
	 */
	public int dip2px(float value) {
		float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (scale * value + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// A tap on the overlay closes the panel only when it is open; the close icon always starts
		// a closing run.
		switch (v.getId()) {
			case R.id.animation_layout:
				if (!alertIsOpen)
					return;
				dormBottomClick();
				break;
			case R.id.window_gone:
				TransLateAnamation(windowlayout, windowlayout.getY() ,bottomRelativeLayout.getY());
				break;
			case R.id.dorm_main_bottom:
				if (!alertIsOpen) {
	 			TransLateAnamation(windowlayout,bottomRelativeLayout.getY(),bottomRelativeLayout.getY() - windowlayout.getHeight());
				}else {
					TransLateAnamation(windowlayout, windowlayout.getY(),bottomRelativeLayout.getY());
				}
				break;
				default:
					break;
		}
	}

}
