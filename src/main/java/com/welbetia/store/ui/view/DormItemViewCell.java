/*
 * Builds and binds one row of the dormitory goods list. The constructor inflates the row and
 * stores the cell as the view's tag, so cellWithDormGoodItem can get the same cell back from a
 * recycled view. setGoodItem then fills the text and image and sets the embedded
 * DormCountSelectView from the current entry status and the shared cart. The selector reports back
 * through the delegate methods: countSelectViewDidEndEdit updates or adds the cart line, and
 * countAdd flies a copy of the product image toward the cart badge of the hosting
 * DormMainFragment. Tapping the row body opens the shared details dialog with this cell as its
 * delegate.
 */
package com.welbetia.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.view.custom.DormCountSelectView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class  DormItemViewCell implements DormCountSelectView.DormCountSelectViewDelegate {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private Activity mBaseActivity;

	/**
	 * A null reusableCell builds a new cell; otherwise the cell comes from the view's tag, which
	 * works only for views this class inflated. Either way the item is rebound, and the caller
	 * uses cell.mView as the row view.
	 */
	public static DormItemViewCell cellWithDormGoodItem(Activity context,Fragment fm,DormGoodItem goodItem, View reusableCell, ViewGroup listView)
	{
		DormItemViewCell cell;
		if(reusableCell == null)
		{
			cell = new DormItemViewCell(context,fm, listView);
			cell.setGoodItem(goodItem);
		}
		else
		{
			cell = (DormItemViewCell)reusableCell.getTag();
			cell.setGoodItem(goodItem);
		}
		
		return cell;
	}

	private LayoutInflater mInflater;
    public View mView;
    private ImageView mImageView;
    private ImageView mSoldOutView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;
    private TextView mSalesTextView;
    private FrameLayout rightCartCountFrameLayout;

	private DormGoodItem mGoodItem;
	private DormCountSelectView dormCountSelectView;
	private DormCartItem cartItem;
	private View mClickView;
	private Fragment mFragment;
	public DormItemViewCell(Activity context,Fragment fm, ViewGroup listView)
	{
	    this.mBaseActivity = context;
	    this.mFragment = fm;

	    this.mInflater = (LayoutInflater)this.mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the list adapter attaches the row itself, while listView still
        // supplies the layout params.
        mView = this.mInflater.inflate(R.layout.cell_dorm_good_list_item, listView, false);
        // cellWithDormGoodItem depends on this tag to recover the cell when the row view is
        // recycled.
        mView.setTag(this);

        mImageView = (ImageView)mView.findViewById(R.id.imageView);
        mSoldOutView = (ImageView)mView.findViewById(R.id.soldOutView);
        mTitleTextView = (TextView) mView.findViewById(R.id.titleView);
        mPriceTextView = (TextView)mView.findViewById(R.id.price_text);
        mSalesTextView = (TextView)mView.findViewById(R.id.sales_label);

        rightCartCountFrameLayout = (FrameLayout)mView.findViewById(R.id.cell_dorm_gooditem_rightFrameLayout);
        dormCountSelectView = new DormCountSelectView(mBaseActivity, rightCartCountFrameLayout);
        // With this cell as delegate, selector edits come back to countSelectViewDidEndEdit and
        // countAdd.
        dormCountSelectView.delegate = this;
        rightCartCountFrameLayout.addView(dormCountSelectView.mView);

        mClickView = mView.findViewById(R.id.cell_dorm_gooditem_clickview);
        mClickView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the cartItem read by the most recent setGoodItem, plus this cell, so
				// edits made in the dialog also go through this cell's cart logic.
				DormItmeDetailsAlert.getInstance().alertDialog(mBaseActivity, mGoodItem,cartItem,DormItemViewCell.this);
			}
		});
        setClickViewWidth();
        options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading()
            .cacheInMemory()
            .cacheOnDisc()
            .build();
	}
	
	/**
	 * Zero means the right frame has not been measured yet. Once a nonzero width is stored, the
	 * click area is sized only once per cell, even across rebinds.
	 */
	private int rightCartCountFrameLayoutWidth = 0;
    private void setClickViewWidth() {
        ViewTreeObserver vto = rightCartCountFrameLayout.getViewTreeObserver();
    	vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
    		  @Override
    		  public boolean onPreDraw() {
    			  // The listener returns true and stays registered, so it runs before every draw;
    			  // this guard limits the resize to the first pass that sees a measured width.
    			  // Example: a 720 px row with a 200 px frame gives a click view 720 - 200 - 20 =
    			  // 500 px wide at full row height.
    			  if (rightCartCountFrameLayoutWidth == 0) {
	    		      int mViewWidth = mView.getMeasuredWidth();
	    		      rightCartCountFrameLayoutWidth = rightCartCountFrameLayout.getMeasuredWidth();
	    		      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViewWidth - rightCartCountFrameLayoutWidth - 20, RelativeLayout.LayoutParams.MATCH_PARENT);
	    		      mClickView.setLayoutParams(params);
    			  }
    		      return true;
    		  }
    		});
	}
    
	
	/**
	 * Reads the shared cart and the current account's entry on each bind, so a rebind shows the
	 * latest quantity.
	 */
	public void setGoodItem(DormGoodItem goodItem)
	{
		if(goodItem != this.mGoodItem)
        {
            this.mGoodItem = goodItem;
        }
        
        mTitleTextView.setText(goodItem.name);
        
        // Shows the placeholder until the asynchronous load finishes, so a recycled row does not
        // keep the previous product's picture.
        mImageView.setImageResource(R.drawable.placeholder_75_75);
        imageLoader.displayImage(goodItem.image_medium, mImageView, options);
        // One decimal place, for example a price of 3.5 shows "¥3.5" and 2 shows "¥2.0".
        mPriceTextView.setText(String.format("¥%.1f", goodItem.price));
        mSalesTextView.setText(""+goodItem.sales);
        
		// Null when the good is not in the cart. countSelectViewDidEndEdit uses this to choose
		// between adding a line and updating one.
		cartItem = DormCartManager.sharedManager().getDormCartItem(mGoodItem.rid);
		
		// Entry status comes before stock: a closed or empty entry hides the sold-out mark and
		// sets that state whatever has_stock says.
		DormEntry.HXSDormEntryStatus status = UserAccount.currentAccount().curEntry.status;
		if(status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusClosed) {
			mSoldOutView.setVisibility(View.INVISIBLE);
			dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusClosed,false);
		} else if(status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusEmpty) {
			mSoldOutView.setVisibility(View.INVISIBLE);
			dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusEmpty,false);
		} else if(mGoodItem.has_stock) {
			mSoldOutView.setVisibility(View.INVISIBLE);
			// The normal status is assigned directly, and the count is then pushed with false; a
			// good not in the cart shows 0.
			dormCountSelectView.status = DormCountSelectView.DormItemsStatus.DormItemsStatusNormal;
			if(cartItem != null) {
				dormCountSelectView.setCount(cartItem.quantity,false);
			}
			else {
				dormCountSelectView.setCount(0,false);
			}
		}
		else {
			// Only this branch shows the sold-out overlay, and it applies when the entry is open
			// but the good has no stock.
			dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusLackStock,false);
			mSoldOutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void countSelectViewDidEndEdit(DormCountSelectView countSelectView, int count) {
		if(cartItem != null) {
			if(count == 0) {
				Map<String,String> param = new HashMap<String, String>();
				param.put("item_id", ""+cartItem.itemId);
				MobclickAgent.onEvent(mBaseActivity, "dorm_remove_cart",param);
			}
			DormCartManager.sharedManager().updateItem(cartItem.itemId, count);
		}
		else {
		    Map<String,String> param = new HashMap<String, String>();
		    param.put("rid", ""+mGoodItem.rid);
			MobclickAgent.onEvent(mBaseActivity, "dorm_add_cart",param);
			DormCartManager.sharedManager().addItem(mGoodItem.rid, countSelectView.getCount());
		}
	}

	 @Override
    public void countAdd() {
        int []start_location = new int[2];
        mImageView.getLocationInWindow(start_location);// 获取点击商品图片的位置
        ImageView buyImg = new ImageView(mBaseActivity);// buyImg是动画的图片
        buyImg.setImageDrawable(mImageView.getDrawable());
        setAnim(buyImg, start_location, mImageView);// 开始执行动画
    }
    /**
     * Requires mFragment to be a DormMainFragment with a badgeView. The copy moves by the badge
     * position minus the start position. Example: start (40, 600) and badge (650, 80) give endX
     * 610 and endY -520. X is linear and Y accelerates, so the image follows a curve while it
     * shrinks to 0.2 scale.
     */
    private void setAnim(final View v, int[] start_location, View targetView) {
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画图片添加到动画层
        addViewToAnimLayout(anim_mask_layout, v, start_location, targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        ((DormMainFragment)mFragment).badgeView.getLocationInWindow(end_location);// 购物车角标的位置

        // 计算位移
        int endX = end_location[0] - start_location[0];// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                -1, 0.5f, -1, 0.5f);
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        // false lets each child keep its own interpolator, so the X and Y motions differ.
        // setDuration gives all three children 400 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);// 动画的执行时间
        v.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the flying copy once the set finishes, so it does not stay at the badge.
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 创建动画层
     * @return 动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a full-window transparent layer to the decor view, so the copy can draw above the
        // list. Each call adds a new layer.
        ViewGroup rootView = (ViewGroup) mBaseActivity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mBaseActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    /**
     * @Description: 设置动画图片在动画层中的位置和大小
     * @param  vg 动画层
     * @param  view 动画图片
     * @param  location 起点 
     * @param width 宽度
     * @param height 高度
     */
    private void addViewToAnimLayout(final ViewGroup vg, final View view,
            int[] location, int width, int height) {
        // The layer fills the decor view, so window coordinates from getLocationInWindow used as
        // margins put the copy exactly over the thumbnail. For example, (40, 600) becomes
        // leftMargin 40 and topMargin 600.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, height);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }
}
