/*
 * A dialog that shows a goods item's name, price, tips and image carousel, with optional plus and
 * minus cart controls. The constructors inflate the layout and bind the views in init, and
 * onCreate sizes the window to a fraction of the screen width. setStoreItem must run before the
 * dialog is used; it stores the item, the entry mode and the listener, then renders everything
 * through updateView. A plus or minus click runs updateQuantity, which writes the new count to
 * CartManager, refreshes the count display, reports the change to the listener and logs an
 * analytics event.
 */
package com.welbetia.store.ui.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.R;
import com.welbetia.store.control.CartManager;
import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.utility.libview.LoopViewPager;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.GoodsItem;
import unnamed.ImagePagerAdapter;

public class StoreGoodDetailDialog extends Dialog {
	/**
	 * Constructor context, used for strings, colors and the image adapter.
	 */
	private Context context;

	private TextView tvName;
	private TextView tvPrice;
	private TextView tvStatus;
	private ImageButton iBtnJIa;
	private ImageButton iBtnJian;
	private LinearLayout llayoutCart;

	private LoopViewPager viewPager;// 页卡内容
	private CirclePageIndicator indicator;

	private LinearLayout llayoutDescAndTips;
	private TextView tvDesc;
	private EditText etTips;

	private LinearLayout llayoutSaleRange;
	private RatingBar ratingBar;
	private TextView tvLabel;

	private TextView tvNum;

	private int entryStatus;// 1显示购物车操作,其他显示状态文字

	/**
	 * Item set by setStoreItem; updateView, updateCartCount and updateQuantity all read it.
	 */
	private GoodsItem item;

	private static StoreGoodDetailDialog instance;

	public StoreGoodDetailDialog(Context context) {
		super(context);
		init(context);
	}

	public StoreGoodDetailDialog(Context context, int theme) {
		super(context, theme);
		init(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 80 percent of the first entry of AppConfig.getScreenSize(); for example,
        // 1080 gives 864.
        lp.width = (int) (AppConfig.getScreenSize()[0] * 0.8);
        this.getWindow().setAttributes(lp);
	}

	private void init(final Context context) {
		this.context = context;
		// The content view must be set before the findViewById calls below, or they would find
		// nothing.
		setContentView(R.layout.dialog_store_good_detail);
		
		tvName = (TextView) this.findViewById(R.id.tv_name);
		tvPrice = (TextView) this.findViewById(R.id.tv_price);
		llayoutCart = (LinearLayout) this.findViewById(R.id.llayout_cart);
		tvStatus = (TextView) this.findViewById(R.id.tv_status);

		iBtnJIa = (ImageButton) this.findViewById(R.id.ibtn_jia);
		iBtnJian = (ImageButton) this.findViewById(R.id.ibtn_jian);
		tvNum = (TextView) this.findViewById(R.id.tv_num);
		etTips = (EditText) this.findViewById(R.id.et_tips);

		viewPager = (LoopViewPager) this.findViewById(R.id.view_pager);
		llayoutSaleRange = (LinearLayout) this.findViewById(R.id.llayout_sale_range);
		llayoutDescAndTips = (LinearLayout) this.findViewById(R.id.llayout_desc_and_tips);
		tvDesc = (TextView) this.findViewById(R.id.tv_desc);
		ratingBar = (RatingBar) this.findViewById(R.id.rating_bar);
		tvLabel = (TextView) this.findViewById(R.id.tv_label);

		// 页卡头标
		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		// 默认不可点击
		indicator.setEnabled(false);
		// 水平
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setCentered(true);
		indicator.setStrokeColor(context.getResources().getColor(R.color.indicator_stroke));
		// A stroke width of zero leaves the page circles without a visible outline.
		indicator.setStrokeWidth(0f);
		// 页卡颜色
		indicator.setPageColor(context.getResources().getColor(R.color.indicator_page));
	}

	/**
	 * Returns this so it can be chained before show(); updateView reads the item at once, so the
	 * item must be set here.
	 */
	public StoreGoodDetailDialog setStoreItem(GoodsItem item, final int entryStatus, final OnDetailDialogListener listener) {
		this.entryStatus = entryStatus;
		this.item = item;
		mListener = listener;
		updateView();
		return this;
	}

	private void updateView() {
		tvName.setText(item.getName());
		tvPrice.setText(String.format(context.getString(R.string.price_format), item.getPrice()));
		// Any value other than 1, for example 0 or 2, shows the status text and hides the cart
		// controls.
		if (entryStatus != 1) {
			tvStatus.setText(context.getString(R.string.goods_status_text));
			tvStatus.setVisibility(View.VISIBLE);
			llayoutCart.setVisibility(View.GONE);
		} else {
			tvStatus.setVisibility(View.GONE);
			llayoutCart.setVisibility(View.VISIBLE);
			updateCartCount();
		}

		// Description, sale range and label are always hidden here, so only the tips decide
		// whether the container below is shown.
		tvDesc.setVisibility(View.GONE);
		llayoutSaleRange.setVisibility(View.GONE);
		tvLabel.setVisibility(View.GONE);

		// 提示
		if (item.getTips() != null && item.getTips().length() > 0) {
			etTips.setVisibility(View.VISIBLE);
			etTips.setText(item.getTips());
		} else {
			etTips.setVisibility(View.GONE);
		}
		// The container collapses only when both children are hidden; since tvDesc is always
		// hidden here, it follows etTips.
		llayoutDescAndTips.setVisibility((etTips.getVisibility() == View.GONE && tvDesc.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);
		ratingBar.setVisibility(View.GONE);

		// A fresh adapter is built on each call, so calling setStoreItem again replaces the
		// carousel images.
		ImagePagerAdapter adapter = new ImagePagerAdapter(context);
		adapter.setData(item.getImages());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// The indicator is reset to the first page only when the item has at least one image.
		if (adapter.getData() != null && adapter.getData().size() > 0) {
			// 重置页卡指示符位置
			indicator.setCurrentItem(0);
			indicator.invalidate();
		}

		// The click listeners are reassigned on every updateView, replacing those from any earlier
		// setStoreItem call.
		iBtnJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateQuantity(false);
			}
		});
		iBtnJIa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateQuantity(true);
			}

		});

	}

	/**
	 * The minus button and count show only for a positive count; at 0 only the plus button stays
	 * visible.
	 */
	private void updateCartCount() {
		if (item.getCount() > 0) {
			iBtnJian.setVisibility(View.VISIBLE);
			tvNum.setText("" + item.getCount());
			tvNum.setVisibility(View.VISIBLE);
		} else {
			iBtnJian.setVisibility(View.GONE);
			tvNum.setVisibility(View.GONE);
		}
	}

	private OnDetailDialogListener mListener;

	final void updateQuantity(boolean add) {

		// For example, a count of 2 with minus gives 1 and with plus gives 3.
		int quantity = add ? 1 : -1;
		int count = item.getCount() + quantity;
		String id = item.getId();

		CartManager.getInstance().updateItem(item, count);
		// This reads item.getCount() again, so the number shown is whatever CartManager.updateItem
		// leaves on the item.
		updateCartCount();

		// The listener gets the count computed above, not the count read back from the item.
		mListener.updateCart(id, count);

		// 统计数量变化

		HashMap<String, String> args = new HashMap<String, String>();
		// The event records the store business type and whether the count went up or down.
		args.put("business_type", StringHelper.ls(R.string.business_type_store));
		args.put("type", add ? "增加" : "减少");

		Analytics.getInstance().trackEvent(getContext(), Analytics.Event.food_detial_info_change_num, args);

	}
	
	public interface OnDetailDialogListener {
		void updateCart(String id, int count);
	}
}
