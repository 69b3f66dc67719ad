/*
 * Shows one product in a dialog: name, price, images in a looping pager with a dot indicator,
 * description, tips, a label and up to two promotion tags. Both constructors inflate the layout
 * and look up the views at once, so setDrinkItem can fill them before the dialog is shown.
 * setDrinkItem stores the item, an entry status and a listener, then updateView redraws every part
 * from the item. The plus and minus buttons change the item's cart count in place and refresh the
 * counter. The new count reaches the listener through a 500 ms timer that restarts on each tap.
 */
package com.welbetia.store.ui.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbetia.store.ui.activity.WebviewActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.R;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.utility.libview.LoopViewPager;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImagePagerAdapter;
import unnamed.DrinkItem;

public class GoodDetailDialog extends Dialog {
    Context context;
    private TextView tvName,tvPrice,tvStatus,tvNum,tvDesc,tvLabel;
    private ImageButton iBtnJIa,iBtnJian;
    private EditText etTips;
    private RatingBar ratingBar;
    private DrinkItem item;
    private static GoodDetailDialog instance;
    private LinearLayout llayoutCart,llayoutSaleRange,llayoutDescAndTips;
    private LoopViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * The timer and its task hold the pending cart report so that the next tap can cancel it; both
     * are replaced on every tap.
     */
    private Timer timer;
    private TimerTask timerTask;
    OnDetailDialogListener mListener;
	/**
	 * Only the value 1 lets the cart controls appear; any other value shows the status text
	 * instead.
	 */
	private int entryStatus;

    public GoodDetailDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public GoodDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init(context);
    }

    /**
     * Runs when the dialog is first created, after the constructor has already set the content, so
     * only the window size is adjusted here; the height follows the content.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取对话框当前的参值
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The first value from AppConfig.getScreenSize() is used as the width, so a value of 1080
        // gives 864; the cast drops any fraction.
        lp.width = (int) (AppConfig.getScreenSize()[0] * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(lp);
    }

    /**
     * Both constructors call this, so every view field is set before any other method runs.
     */
    private void init(Context context) {
        setContentView(R.layout.layout_good_detail_view);
        tvName = (TextView) this.findViewById(R.id.item_tvName);
        tvPrice = (TextView) this.findViewById(R.id.item_tvPrice);
        llayoutCart = (LinearLayout) this.findViewById(R.id.item_llayoutCart);
        tvStatus = (TextView) this.findViewById(R.id.item_tvStatus);
        iBtnJIa = (ImageButton) this.findViewById(R.id.item_ibtnAdd);
        iBtnJian = (ImageButton) this.findViewById(R.id.item_ibtnSub);
        tvNum = (TextView) this.findViewById(R.id.item_tvNum);
        etTips = (EditText) this.findViewById(R.id.dlg_drinkdetail_EtTips);
        viewPager = (LoopViewPager) this.findViewById(R.id.slide_viewpager);
        llayoutSaleRange = (LinearLayout) this.findViewById(R.id.llayoutSaleRange);
        llayoutDescAndTips = (LinearLayout) this.findViewById(R.id.llayoutDescAndTips);
        tvDesc = (TextView) this.findViewById(R.id.dlg_drinkdetail_tvDesc);
        ratingBar = (RatingBar) this.findViewById(R.id.item_ratingbar);
        tvLabel = (TextView) this.findViewById(R.id.item_tvLabel);
        indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        indicator.setEnabled(false);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setCentered(true);
        indicator.setStrokeColor(context.getResources().getColor(R.color.general_blue));
        indicator.setStrokeWidth(0);
        indicator.setPageColor(context.getResources().getColor(R.color.general_write));
    }

    /**
     * Returns this so the call can be chained, for example with show(); each call redraws the
     * whole dialog for the new item.
     */
    public GoodDetailDialog setDrinkItem(DrinkItem item,int entryStatus,OnDetailDialogListener listener) {
		this.entryStatus = entryStatus;
        this.item = item;
        this.mListener = listener;
        updateView();
        return this;
    }

    private void updateView() {
        tvName.setText(item.getName());
        tvPrice.setText(String.format(context.getString(R.string.dlg_item_price), item.getPrice()));
        // With an entryStatus other than 1 the item cannot be added, whatever its stock, and the
        // status text replaces the cart row. With 1, a stock of 0 or less shows the sold-out text,
        // and only a positive stock shows the cart row.
        if(entryStatus != 1){
            tvStatus.setText(context.getString(R.string.dlg_item_status));
            tvStatus.setVisibility(View.VISIBLE);
            llayoutCart.setVisibility(View.GONE);
        }else{
            if(item.getStock() <= 0){
                tvStatus.setText(context.getString(R.string.dlg_item_sellout));
                tvStatus.setVisibility(View.VISIBLE);
                llayoutCart.setVisibility(View.GONE);
            }else{
                tvStatus.setVisibility(View.GONE);
                llayoutCart.setVisibility(View.VISIBLE);
                updateCartCount();
            }
        }
        //描述信息
        if(item.getDescription() != null && item.getDescription().length() != 0){
            tvDesc.setText(item.getDescription());
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }
        //提示信息
        if(item.getTips() != null && item.getTips().length() > 0){
            etTips.setVisibility(View.VISIBLE);
            etTips.setText(item.getTips());
        }else {
            etTips.setVisibility(View.GONE);
        }
        //描述信息和提示信息同时为空的时候隐藏容器
        llayoutDescAndTips.setVisibility((etTips.getVisibility() == View.GONE && tvDesc.getVisibility() == View.GONE)?View.GONE:View.VISIBLE);
        //星级估值
        ratingBar.setVisibility(View.GONE);
        //促销信息
        if(item.getPromotions() != null && item.getPromotions().size() > 0){
            llayoutSaleRange.setVisibility(View.VISIBLE);
            setPromotion(llayoutSaleRange,item);
        }else{
            llayoutSaleRange.setVisibility(View.GONE);
        }
        //图片显示
        ImagePagerAdapter imgAdapter = new ImagePagerAdapter(context);
        imgAdapter.setImageUrls(item.getImageUrls());
        viewPager.setAdapter(imgAdapter);
        indicator.setViewPager(viewPager);
        if(imgAdapter.getImageUrls() != null && imgAdapter.getImageUrls().size() > 0){
            indicator.setCurrentItem(0);
            indicator.invalidate();
        }
        //标签
        if(item.getLabel() != null && item.getLabel().length() > 0){
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(item.getLabel());
        }else {
            tvLabel.setVisibility(View.GONE);
        }
        //购物车操作
        iBtnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateQuantity(false);
            }
        });

        iBtnJIa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               updateQuantity(true);
            }
        });
    }

    /**
     * With a count of 0 or less, the minus button and the number are hidden and only the plus
     * button stays. A count of 3 shows both, with the text "3".
     */
    private void updateCartCount(){
        if(item.getCartCount() > 0){
            iBtnJian.setVisibility(View.VISIBLE);
            tvNum.setText(""+ item.getCartCount());
            tvNum.setVisibility(View.VISIBLE);
        }else{
            iBtnJian.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the earlier tags, then adds one tag per promotion for the first two only: a is 0 and
     * then 1, and the loop breaks when it reaches 2. The first tag gets the red background and the
     * second the orange one. A tag can be clicked only when its action has a non-empty URL; a
     * click opens WebviewActivity with the URL and, if present, the text as the title.
     */
    private void setPromotion(LinearLayout layoutPromotion, DrinkItem item) {
        layoutPromotion.removeAllViews();
        int a = 0;
        for(final Action action: item.getPromotions()){
            if(a > 1){
                break;
            }
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 20, 2);
            textView.setPadding(10, 2, 10, 2);
            textView.setLayoutParams(params);
            textView.setText(action.getText());
            textView.setTextSize(11);
            if(a == 0){
                textView.setBackgroundResource(R.drawable.btn_sale_red);
            }else{
                textView.setBackgroundResource(R.drawable.btn_sale_orange);
            }
            textView.setTextColor(context.getResources().getColor(R.color.general_write));
            if(action.getUrl() != null && action.getUrl().length() > 0){
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //更多活动
                        if(action.getUrl() != null && action.getUrl().length() > 0) {
                            Bundle bundle = new Bundle();
                            if(action.getUrl() != null){
                                bundle.putString("url",action.getUrl());
                            }
                            if(action.getText() != null){
                                bundle.putString("title",action.getText());
                            }
                            Intent intent = new Intent(context, WebviewActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            layoutPromotion.addView(textView);
            a++;
        }
    }
    /*
*更新商品数量
* */
    final void updateQuantity(boolean isAdd){
        final int newCount = (isAdd ? 1 : -1) + item.getCartCount();
        final int id = item.getId();
        item.setCartCount(newCount);
        updateCartCount();
        if(timerTask != null){
            timerTask.cancel();
        }
        if(timer != null){
            timer.cancel();
        }
        // Timer(true) runs the task on a daemon background thread, so updateCart is called off the
        // UI thread.
        timer = new Timer(true);
        timerTask = new TimerTask() {
                   @Override
                   public void run() {
                       if(mListener  != null){
                           mListener.updateCart(id, newCount);
                       }
                   }
               };
        timer.schedule(timerTask, 500);
    }

    /**
     * Receives the item id and its new cart count once the taps settle; it is called from the
     * timer's thread.
     */
    static public interface OnDetailDialogListener {
        public void updateCart(final int id, final int count);
    }
}
