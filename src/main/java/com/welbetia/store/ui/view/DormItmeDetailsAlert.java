/*
 * Shows product details in one shared AlertDialog. The first alertDialog call builds the window,
 * looks up the views and creates a count selector; later calls show the dialog again if needed and
 * rebind name, price, tip, image pager and count. Each call registers an observer for
 * "kUpdateDormCartNotification" that rereads the cart line and updates the selector, and
 * dismissing the dialog removes the most recently registered one. The selector's delegate is the
 * caller, so count edits go back to the calling cell. destroyDlg drops the dialog so the next call
 * rebuilds it.
 */
package com.welbetia.store.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.model.good.DormGoodItem;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.ui.view.custom.DormCountSelectView;
import com.welbetia.store.utility.NotificationCenter;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.utility.libview.LoopViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DormItmeDetailsAlert {

    /**
     * getInstance creates this on first use without locking; all the views it holds belong to the
     * dialog built by the first alertDialog call.
     */
    private static DormItmeDetailsAlert instance;
    private AlertDialog dlg;
    private FrameLayout rightCartCountFrameLayout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the observer added by the latest alertDialog call, so the dismiss listener can remove
     * it.
     */
    private Observer refreshCartObserver;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading()
            .cacheInMemory()
            .cacheOnDisc()
            .build();
    public static DormItmeDetailsAlert getInstance(){
        if (instance == null) {
			instance = new DormItmeDetailsAlert();
		}
		return instance;
    }
    private DormItmeDetailsAlert(){
    }
    private DormCountSelectView dormCountSelectView;
    private TextView nameTextView;
    private TextView priceTextView;
    private  LoopViewPager viewPager;
    private CirclePageIndicator indicator;
    private EditText tipEditText;
    private ImageButton cancle;
    /**
     * 弹出详情窗口
     */
    public void alertDialog(Context context,final DormGoodItem goodItem,final DormCartItem cartItem,final DormCountSelectView.DormCountSelectViewDelegate delegate){
        // The dialog is shown first and its window content is then replaced with the custom
        // layout; the lookups below run against that layout.
        if (dlg == null) {
            dlg = new AlertDialog.Builder(context).create();

            Window window = dlg.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);  
            dlg.show();
            window.setContentView(R.layout.view_dormitemdetails_alert);
            window.setBackgroundDrawableResource(R.color.clear);
            nameTextView = (TextView) window.findViewById(R.id.dorm_alert_namTextView);
            priceTextView = (TextView) window.findViewById(R.id.dorm_alert_priceTextView);
            viewPager = (LoopViewPager) window.findViewById(R.id.viewPager);
            indicator = (CirclePageIndicator) window.findViewById(R.id.indicator);
            rightCartCountFrameLayout = (FrameLayout)window.findViewById(R.id.cell_dorm_gooditem_rightFrameLayout);
            dormCountSelectView = new DormCountSelectView(context, rightCartCountFrameLayout);
            rightCartCountFrameLayout.addView(dormCountSelectView.mView);
            tipEditText = (EditText) window.findViewById(R.id.dorm_alert_tipsEditText);
            cancle = (ImageButton) window.findViewById(R.id.dorm_alert_cancelImageview);
            
            // 获取 FrameLayout 的width.
            final ViewTreeObserver vto = rightCartCountFrameLayout.getViewTreeObserver();
            // The first pass with a nonzero width records the frame width. A later pass, while
            // isGetRightWidth is true, hands that width to the selector and rebinds once. The
            // rebind uses the goodItem, cartItem and delegate captured by the call that built this
            // dialog.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                private int mViewWidth;

                @Override
                public boolean onPreDraw() {
                    if(mViewWidth == 0){
                        mViewWidth = rightCartCountFrameLayout.getMeasuredWidth();
                    }else if(isGetRightWidth){
                        isGetRightWidth = false;
                        dormCountSelectView.mViewWidth = this.mViewWidth;
                        /**
                         * 在这里把值设置进去
                         */
                        setDormCountSelectView(goodItem, cartItem, delegate);
                    }
                    return true;
                }
            });
                
            // Unregisters the cart observer on every dismiss, including dismisses through the
            // cancel button.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					NotificationCenter.defaultCenter().removeObserver("kUpdateDormCartNotification", refreshCartObserver);
				}
			});
        }else if (!dlg.isShowing()) {
            dlg.show();
        }
        
        // The observer rereads the cart line by rid when notified, so the selector follows cart
        // changes made anywhere while the dialog is open.
        NotificationCenter.defaultCenter().addObserver("kUpdateDormCartNotification", refreshCartObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
		        DormCartItem cartItem = DormCartManager.sharedManager().getDormCartItem(goodItem.rid);
		        setDormCountSelectView(goodItem, cartItem, delegate);
			}
		});
        // Binds right away with the cartItem passed in, without waiting for a cart notification or
        // the width pass.
        setDormCountSelectView(goodItem, cartItem, delegate);
        
        // A new adapter is built on each call, which replaces the previous product's pages.
        TopImageAdapter adapter = new TopImageAdapter(context, viewPager);
        adapter.setImages(goodItem.images);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The indicator moves back to the first page only when the product has images; an empty
        // list leaves the pager with zero pages.
        if (adapter.imgs.size() > 0) {
        	indicator.setCurrentItem(0);
        	indicator.invalidate();
        }
        
        nameTextView.setText(goodItem.name);
        priceTextView.setText(String.format("￥%.1f", goodItem.price));
        tipEditText.setText(goodItem.tip);
        
        // A new listener is set on each call; it dismisses the shared dialog, which triggers the
        // observer removal above.
        cancle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        
    }
    /**
     * Creates one ImageView per URL in advance, each showing a placeholder. instantiateItem starts
     * the load and adds that same view, and destroyItem removes it. isViewFromObject can therefore
     * compare by identity.
     */
    public class TopImageAdapter extends PagerAdapter{

        private ImageView[] mImageViews;
        
        private List<String> imgs = new ArrayList<>();
        Context context;
        ViewGroup parent;
        
        public TopImageAdapter(Context context, ViewGroup parent) {
            super();
            this.context = context;
            this.parent = parent;
            initViews();
        }
        
        /**
         * Copies the URLs into the adapter's own list, rebuilds one view per URL and tells the
         * pager the page count changed.
         */
        public void setImages(List<String> imgs) {
            this.imgs.clear();
            this.imgs.addAll(imgs);
            initViews();
            this.notifyDataSetChanged();
        }
        
        public void initViews() {
            
            // The page count is this array's length, so it matches the list as of the last
            // initViews call.
            mImageViews = new ImageView[imgs.size()];
            for (int i = 0; i < mImageViews.length; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(param);
                imageView.setImageResource(R.drawable.placeholder_375_140);
                mImageViews[i] = imageView;
            }
            
        }
        
        @Override
        public int getCount() {
            return mImageViews.length;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews[position];
            imageLoader.displayImage(imgs.get(position), imageView, options, null);
            container.addView(imageView);
            return imageView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View)object;
            container.removeView(v);
        }
        
    }
    
    /**
     *  赋值Count的选择
     */
    private void setDormCountSelectView(DormGoodItem goodItem, DormCartItem cartItem, DormCountSelectView.DormCountSelectViewDelegate delegate) {
        dormCountSelectView.delegate = delegate;
        DormEntry.HXSDormEntryStatus status = UserAccount.currentAccount().curEntry.status;
        if(status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusClosed){
            dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusClosed,false);
        }else if(status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusEmpty){
            dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusEmpty,false);
        }else if(goodItem.has_stock){
            dormCountSelectView.status = DormCountSelectView.DormItemsStatus.DormItemsStatusNormal;
            if (cartItem != null) {
                dormCountSelectView.setCount(cartItem.quantity,false);
            } else {
                dormCountSelectView.setCount(0,false);
            }
        }else{
            dormCountSelectView.setStatus(DormCountSelectView.DormItemsStatus.DormItemsStatusLackStock,false);
        }
    }
    
    /**
     * True until the pre-draw listener does its one width-based rebind; destroyDlg sets it back so
     * a rebuilt dialog does it again.
     */
    private boolean isGetRightWidth = true;
	/**
	 * Dismisses a showing dialog and drops the reference; the next alertDialog call builds a new dialog and views.
	 */
	public void destroyDlg() {
		if (this.dlg != null && this.dlg.isShowing()) {
			this.dlg.dismiss();
		}
		this.dlg = null;
		isGetRightWidth = true;
	}
    
}
