/*
 * Shows a full-screen details overlay for one good, with a single shared instance for the current
 * activity. getInstances creates or reuses the instance. setDormCountSelectView fills the texts,
 * images, promotions and cart controls, and must run before showView or the cart buttons, because
 * both read goodItem. showView and closeView run openAnimation, which moves and resizes an image
 * layer between an item cell and the details panel while fading the background. Cart taps go to
 * DormCartManager with this view as listener; refreshCartInfo redraws the count and notifies the
 * DormItemDetailsCompleBlock.
 */
package com.welbetia.store.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.DormCartManager;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.ui.activity.ShopDetailActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.utility.libview.LoopViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.CartUpdateInfo;
import unnamed.AlertDialogBuilder;
import unnamed.ImagePagerAdapter;
import unnamed.ToastUtil;

public class DormItemDetailsView implements DormCartManager.DormCartListener, View.OnClickListener{
    /**
     * The activity passed to the last getInstances call. It is compared there to decide whether
     * the view must be rebuilt, and it supplies the context for adapters, intents, toasts and
     * analytics.
     */
    static Activity tmpContext;//创建此实例的context
    /**
     * Refreshed on every getInstances call to the top of the window's visible display frame.
     */
    private static int statusBarHeight;
    private static boolean isGetRightWidth = true;
    /**
     * The shared instance. It is kept while getInstances is called with the same activity and
     * cleared by destory.
     */
    private static DormItemDetailsView instances;
    /**
     * Receives cart-update and background-tap notifications; it may be null, and every call checks
     * for that.
     */
    DormItemDetailsCompleBlock _block;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    public View mView;
    RelativeLayout detailsLayout;
    private TextView tvName;//名称
    private TextView tvPrice;//价格
    private TextView tvLeftLable;
    private TextView tvLeftLable2;
    //促销
    private LinearLayout llayoutLabAndSale;
    //添加删除布局
    private LinearLayout llayoutCart;
    private ImageView ivJia;
    private TextView tvStatus;//状态
    private ImageButton iBtnJIa;
    private ImageButton iBtnJian;
    private TextView tvNum;
    public EditText tipEditText;//备注
    private LoopViewPager viewPager;//图片
    private RatingBar mRatBar;
    private TextView tvDesc;//文字描述
    private LinearLayout llayoutTipAndDesc;
    private CirclePageIndicator indicator;//指标点

    private GoodItem goodItem;
    private DormCartItem dormCartItem;
    public View bgView;
    /**
     * Chosen by showView or closeView. It decides the fade direction and which views stay visible
     * when the animation ends.
     */
    boolean isOpen = false;

    RelativeLayout mAnimationRelativeLayout;
    private ImageView mAnimationImageView;
    private int duration=300;
    /**
     * True from the start of openAnimation until it ends; background taps are ignored meanwhile.
     */
    boolean isAnimation = false;    //动画执行时

    /**
     * Shows the stub drawable while loading, on failure and for an empty URI, and caches loaded
     * images in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
            .showImageOnFail(R.drawable.stub_image).showImageForEmptyUri(R.drawable.stub_image).showStubImage(R.drawable.stub_image)
            .cacheInMemory().cacheOnDisc().build();
    //详情页面
    private DormItemDetailsView(Activity context,    ViewGroup parent) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so mView is not added to parent here and the caller
        // must place it.
        mView = mInflater.inflate(R.layout.dorm_item_details, parent, false);
        detailsLayout = (RelativeLayout)mView.findViewById(R.id.DETAILS_LAYOUT);
        tvName = (TextView) mView.findViewById(R.id.NAME);
        tvPrice = (TextView) mView.findViewById(R.id.PRICE);
        tvLeftLable = (TextView) mView.findViewById(R.id.LEFT_LABEL);
        tvLeftLable2 = (TextView) mView.findViewById(R.id.LEFT_LABEL2);
        llayoutLabAndSale = (LinearLayout) mView.findViewById(R.id.LABEL_AND_SALE_LAYOUT);
        llayoutCart = (LinearLayout) mView.findViewById(R.id.CART_LAYOUT);
        ivJia = (ImageView) mView.findViewById(R.id.ADD_IMAGE);
        tvStatus = (TextView) mView.findViewById(R.id.STATUS);
        iBtnJIa = (ImageButton) mView.findViewById(R.id.ADD_BUTTON);
        iBtnJian = (ImageButton) mView.findViewById(R.id.MINUS_BUTTON);
        tvNum = (TextView) mView.findViewById(R.id.NUM);
        tipEditText = (EditText) mView.findViewById(R.id.TIP_EDIT_TEXT);
        viewPager = (LoopViewPager) mView.findViewById(R.id.VIEW_PAGER);
        mRatBar=(RatingBar)mView.findViewById(R.id.RATING_BAR);
        tvDesc = (TextView) mView.findViewById(R.id.DESC);
        llayoutTipAndDesc=(LinearLayout)mView.findViewById(R.id.TIP_AND_DESC_LAYOUT);
        indicator = (CirclePageIndicator) mView.findViewById(R.id.INDICATOR);
        // Disabled so the dots only mirror the pager position.
        indicator.setEnabled(false);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setCentered(true);

        bgView = mView.findViewById(R.id.BG_VIEW);
        // Tapping the dimmed background hides the real panel, shows the image layer and tells the
        // block, unless an animation is still running.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAnimation)return;
                detailsLayout.setVisibility(View.INVISIBLE);
                mAnimationRelativeLayout.setVisibility(View.VISIBLE);
                if(_block!=null){
                    _block.cancelImgButtonClick();
                }

            }
        });
        // The empty listener makes the panel clickable, so taps inside it are consumed instead of
        // falling through to views behind it.
        detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        mAnimationRelativeLayout = (RelativeLayout)mView.findViewById(R.id.ANIMATION_LAYOUT);
        mAnimationImageView = (ImageView)mView.findViewById(R.id.ANIMATION_IMAGE);

    }
    /**
     * Set by showView to the position and size of the cell image the overlay opened from.
     */
    public int[] itemCellImgXY;
    public int[] itemCellImgWH;
    /**
     * Uses double-checked creation, rebuilding when there is no instance or the activity differs.
     * The null check short-circuits first, so tmpContext is only dereferenced once an earlier call
     * has set it. The status bar height is refreshed on every call, even when the instance is
     * reused.
     */
    public  static DormItemDetailsView getInstances(Activity context,    ViewGroup parent) {
        if(instances==null|| !tmpContext.equals(context)){
            synchronized (AlertDialogBuilder.class) {
                if(instances==null|| !tmpContext.equals(context)){
                    isGetRightWidth = true;
                    instances = new DormItemDetailsView(context,parent);
                }
            }
        }
        tmpContext= context;
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        return instances;
    }
    /**
     * The cached view and the stored activity are both dropped.
     */
    public void destory(){
        // The next getInstances call therefore builds a fresh view.
        instances = null;
        tmpContext = null;
    }
    /**
     * Picks one control from three cases, checked in order. A shop_stats of 0 shows the resting
     * text even for goods on sale. Otherwise a good not on sale shows the sold-out text. Otherwise
     * an existing cart item shows the plus/minus stepper with its count, and a null cart item
     * shows the add image. Click listeners are reattached on each call.
     */
    public void setDormCountSelectView( GoodItem goodItem, DormCartItem dormCartItem,int shop_stats, DormItemDetailsCompleBlock block){
        this.dormCartItem = dormCartItem;
        this.goodItem = goodItem;
        this._block = block;
        llayoutCart.setVisibility(View.GONE);
        ivJia.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        if(shop_stats==0){
            tvStatus.setText("休息中");
        }else if(!goodItem.isOnSale()){
            tvStatus.setText("已卖光");
        }else {
            if (dormCartItem != null) {
                llayoutCart.setVisibility(View.VISIBLE);
                ivJia.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvNum.setText("" + dormCartItem.getNum());
            } else {
                llayoutCart.setVisibility(View.GONE);
                ivJia.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            }
        }
        // A new adapter is built on each call. The indicator is shown only when there is at least
        // one image URL.
        ImagePagerAdapter adapter = new ImagePagerAdapter(tmpContext);
        adapter.setImageUrls(goodItem.getImageUrls());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        if(adapter.getImageUrls()!=null&&adapter.getImageUrls().size()>0){
            indicator.setVisibility(View.VISIBLE);
            indicator.setCurrentItem(0);
            indicator.invalidate();
        }else{
            indicator.setVisibility(View.INVISIBLE);
        }
        tvName.setText(goodItem.getName());
        // Prints two decimals, so a price of 3.5 becomes ￥3.50.
        tvPrice.setText(String.format("￥%.2f",goodItem.getPrice()));
        if(goodItem.getTip()!=null&&goodItem.getTip().length()!=0){
            tipEditText.setVisibility(View.VISIBLE);
            tipEditText.setText(goodItem.getTip());
        }else{
            tipEditText.setVisibility(View.GONE);
        }
        // Both label views show the same label, and each is hidden when the label is null or
        // empty.
        tvLeftLable.setText(goodItem.getLabel() == null ? "" : goodItem.getLabel());
        tvLeftLable.setVisibility(goodItem.getLabel()!=null&&goodItem.getLabel().length()>0?View.VISIBLE:View.GONE);
        tvLeftLable2.setText(goodItem.getLabel()==null?"":goodItem.getLabel());
        tvLeftLable2.setVisibility(goodItem.getLabel()!=null&&goodItem.getLabel().length()>0?View.VISIBLE:View.GONE);
        mRatBar.setVisibility(View.GONE);
        if(goodItem.getPromotions()==null||goodItem.getPromotions().size()<=0){
            llayoutLabAndSale.setVisibility(View.GONE);
        }else {
            llayoutLabAndSale.setVisibility(View.VISIBLE);
            // Only called with a non-empty promotion list, because the container is hidden
            // otherwise.
            setPromotion(llayoutLabAndSale,goodItem);
        }
        tvDesc.setVisibility(goodItem.getDesc()!=null&&!"".equals(goodItem.getDesc())?View.VISIBLE:View.GONE);
        tvDesc.setText(goodItem.getDesc());
        // The tip-and-description container hides only when both the tip and the description are
        // hidden.
        llayoutTipAndDesc.setVisibility(tipEditText.getVisibility()==View.GONE&&tvDesc.getVisibility()==View.GONE?View.GONE:View.VISIBLE);


        ivJia.setOnClickListener(this);
        iBtnJIa.setOnClickListener(this);
        iBtnJian.setOnClickListener(this);
    }
    /**
     * Clears the parent and adds one chip per promotion, stopping once i exceeds 1. So with five
     * promotions, only indices 0 and 1 are added. The first chip gets its own background. A chip
     * is clickable only when its action has a non-empty URL, and a tap opens WebviewActivity with
     * the url and title extras.
     */
    private void setPromotion(LinearLayout parent,GoodItem item ) {
        parent.removeAllViews();
        int i=0;
        for(final Action action:item.getPromotions()){
            if(i>1){
                break;
            }
            TextView textView=new TextView(tmpContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 20, 2);
            textView.setPadding(10,2,10,2);
            textView.setLayoutParams(params);
            textView.setText(action.getTitle());
            textView.setTextSize(11);
            if(i==0){
                textView.setBackgroundResource(R.drawable.promo_bg_first);
            }else{
                textView.setBackgroundResource(R.drawable.promo_bg_other);
            }
            textView.setTextColor(tmpContext.getResources().getColor(R.color.promoText));
            if(action.getUrl()!=null&&action.getUrl().length()>0){
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(action.getUrl()!=null&&action.getUrl().length()>0){
                            Bundle bundle = new Bundle();
                            if(action.getUrl()!=null) {
                                bundle.putString("url", action.getUrl());
                            }
                            if(action.getTitle()!=null){
                                bundle.putString("title", action.getTitle());
                            }
                            Intent intent = new Intent(tmpContext, WebviewActivity.class);
                            intent.putExtras(bundle);
                            tmpContext.startActivity(intent);
                        }
                    }
                });
            }
            parent.addView(textView);
            i++;
        }
    }
    @Override
    public void refreshCartInfo(CartUpdateInfo updateInfo) {
        // Rereads the cart item by good id instead of trusting the stored one, then redraws it
        // like the on-sale branch of setDormCountSelectView. Shop status and sale state are not
        // rechecked here.
        dormCartItem = DormCartManager.getInstance().getCartItem(goodItem.getId());
        if (dormCartItem != null) {
            llayoutCart.setVisibility(View.VISIBLE);
            ivJia.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            tvNum.setText("" + dormCartItem.getNum());
        } else {
            llayoutCart.setVisibility(View.GONE);
            ivJia.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        }
        if(_block != null){
            _block.detailsCartUpdate();
        }
    }

    @Override
    public void requestError(int status, String message) {
        // Cart request failures are only shown as a toast with the given message.
        ToastUtil.show(tmpContext,message);
    }
    @Override
    public void onClick(View v) {
        HashMap<String,String > eventValue = new HashMap<String, String>();
        eventValue.put("business_type", StringHelper.ls(R.string.BUSINESS_TYPE_DORM));
        int idOfV = v.getId();
        if(idOfV ==R.id.ADD_IMAGE){
            DormCartManager.getInstance().addItem(goodItem.getId(), 1, this);
            eventValue.put("type", "增加");
        }else if(idOfV ==R.id.ADD_BUTTON){
            DormCartManager.getInstance().updateItem(dormCartItem.getGoodId(), dormCartItem.getNum() + 1, this);
            eventValue.put("type", "增加");
        }else if(idOfV ==R.id.MINUS_BUTTON){
            DormCartManager.getInstance().updateItem(dormCartItem.getGoodId(), dormCartItem.getNum() - 1, this);
            eventValue.put("type", "减少");
        }
        Analytics.getInstance().trackEvent(tmpContext, Analytics.AnalyticsEvents.food_detial_info_change_num, eventValue);
    }


    /**
     * Interpolates linearly, so fraction 0.5 from (0,100) to (200,300) gives (100,200).
     */
    public class MyPointEvaluator implements TypeEvaluator<PointF> {

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            Log.d("ANIM_DEBUG", "MyPointEvaluator : evaluate " + fraction);
            float x = startValue.x + (fraction * (endValue.x - startValue.x));
            float y = startValue.y + (fraction * (endValue.y - startValue.y));

            PointF point = new PointF(x, y);
            return point;
        }
    }
    /**
     * Interpolates each dimension and truncates to int. For example, fraction 0.5 from [100,100]
     * to [301,501] gives [200,300], since 200.5 truncates to 200.
     */
    public class MyWidthAndHeight implements TypeEvaluator<int[]> {

        @Override
        public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
            int width = (int)(startValue[0] + (fraction * (endValue[0] - startValue[0])));
            int height = (int)(startValue[1] + (fraction * (endValue[1] - startValue[1])));
            return new int[]{width,height};
        }
    }
    /**
     * Wraps a view as the target of the "point" property, which ObjectAnimator resolves to
     * setPoint by name. Because openAnimation passes both the start and end values, only the
     * setter is needed, and it moves the view with setX and setY.
     */
    public class MyAnimatorView {
        private View myView = null;//目标对象

        private MyAnimatorView(View mView){
            this.myView = mView;
        }

        public PointF getPoint(){
            Log.d("ANIM_DEBUG", "MyAnimatorView : getPoint()");
            return new PointF(myView.getWidth(),myView.getHeight());
        }
        public void setPoint(PointF point){
            Log.d("ANIM_DEBUG", "MyAnimatorView : setPoint (" + point.x+"," + point.y + ")");
            myView.setX(point.x);
            myView.setY(point.y);
        }
    }

    /**
     * Target of the "widthAndHeight" property. Each frame writes the layout params and requests a
     * layout pass.
     */
    public class MyWidthAndHeightAnimatorView {
        private View myView = null;

        private  MyWidthAndHeightAnimatorView(View mView){
            this.myView = mView;
        }

        public int[] getWidthAndHeight(){
            Log.d("ANIM_DEBUG", "MyAnimatorView : getPoint()");

            return new int[]{myView.getWidth(),myView.getHeight()};
        }

        public void setWidthAndHeight(int[] mWidthAndHeight){
            Log.d("ANIM_DEBUG", "MyWidthAndHeightAnimatorView : setWidthAndHeight (" + mWidthAndHeight[0] + "," + mWidthAndHeight[1] + ")");
            myView.getLayoutParams().width = mWidthAndHeight[0];
            myView.getLayoutParams().height = mWidthAndHeight[1];
            myView.requestLayout();
        }
    }
    /**
     * Returns the panel's current size, which is 0 by 0 before the panel is laid out.
     */
    public int[] getItemDetailsWH(){
        return new int[]{detailsLayout.getWidth(),detailsLayout.getHeight()};
    }


    /**
     * Records the cell image geometry, marks the overlay open and tells the host activity to show
     * it. This requires tmpContext to be a ShopDetailActivity, or the cast throws. It then loads
     * the good's main image into the animation layer and animates from the cell to the panel.
     */
    public void showView(int[] fromItemXY, int[] fromDetailsXY,int[] fromItemWH, int[] fromDetailsWH) {

        this.itemCellImgXY = fromItemXY;
        this.itemCellImgWH = fromItemWH;

        isOpen = true;
        ((ShopDetailActivity) tmpContext).detailsViewHost.setDetailsVisible(true,this);
        bgView.setVisibility(View.VISIBLE);
        imageLoader.displayImage(goodItem.getImageUrl(), mAnimationImageView, options, null);
        openAnimation(fromItemXY,fromDetailsXY, fromItemWH, fromDetailsWH);
    }

    /**
     * Runs the same animation as opening. The motion still goes from the first point and size to
     * the second, so the direction comes from the values the caller passes. isOpen being false
     * only reverses the fade and changes the end state.
     */
    public void closeView(int[] fromItemXY,int[] fromDetailsXY,int[] fromItemWH, int[] fromDetailsWH) {

        isOpen = false;
        openAnimation(fromItemXY, fromDetailsXY, fromItemWH, fromDetailsWH);

    }

    /**
     * Returns 0 when the tip field is GONE or not yet laid out.
     */
    public int getTipEdittextHeight(){
        return tipEditText.getHeight();
    }

    public int[] getItemDetailsXY() {

        int fromDetailsXY[] = new int[2];
        // Window coordinates are filled in but then replaced, so the result is getX/getY: the
        // position relative to the parent, including translation.
        detailsLayout.getLocationInWindow(fromDetailsXY);
        fromDetailsXY[0] = (int)detailsLayout.getX();
        fromDetailsXY[1] = (int)detailsLayout.getY();

        return fromDetailsXY;
    }

    /**
     * Plays move, resize and fade together over duration (300 ms) with a linear interpolator, all
     * on mAnimationRelativeLayout and bgView. Opening fades the background from 0 to 1, and
     * closing fades it from 1 to 0.
     */
    public void openAnimation(int[] fromItem,int[] fromDetailsXY,int[] fromWH, int[] toWH) {

        isAnimation = true;

        PointF pointF = new PointF(fromItem[0], fromItem[1]);
        PointF pointF2 = new PointF(fromDetailsXY[0], fromDetailsXY[1]);
        ObjectAnimator animator = ObjectAnimator.ofObject(new MyAnimatorView(mAnimationRelativeLayout), "point",new MyPointEvaluator(), pointF,pointF2);
        animator.setDuration(duration);//时间


        ObjectAnimator animator2 = ObjectAnimator.ofObject(new MyWidthAndHeightAnimatorView(mAnimationRelativeLayout), "widthAndHeight",new MyWidthAndHeight(), fromWH,toWH);
        animator2.setDuration(duration);//时间

        bgView.setVisibility(View.VISIBLE);
        ObjectAnimator animator3;
        if(isOpen) {
            animator3 = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f);
            animator3.setDuration(duration);//时间
        }else{
            animator3 = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f);
            animator3.setDuration(duration);//时间
        }

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animator, animator2, animator3);
        // The image layer must be visible before starting, or the motion would not be seen.
        mAnimationRelativeLayout.setVisibility(View.VISIBLE);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When opening, the real panel replaces the image layer. When closing, everything
                // is hidden and the host activity is told to hide the overlay.
                isAnimation = false;
                if (isOpen) {

                    detailsLayout.setVisibility(View.VISIBLE);
                    mAnimationRelativeLayout.setVisibility(View.INVISIBLE);
                } else {
                    detailsLayout.setVisibility(View.INVISIBLE);
                    mAnimationRelativeLayout.setVisibility(View.INVISIBLE);

                    bgView.setVisibility(View.INVISIBLE);
                    bgView.setVisibility(View.INVISIBLE);
                    ((ShopDetailActivity) tmpContext).detailsViewHost.setDetailsVisible(false,DormItemDetailsView.this);


                }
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

    /**
     * Replaces the callback also set by setDormCountSelectView.
     */
    public void setDormItemDetailsCompleBlock(DormItemDetailsCompleBlock block){

        this._block = block;

    }
    /**
     * detailsCartUpdate is called after each cart refresh, and cancelImgButtonClick is called when
     * the background is tapped outside an animation.
     */
    public interface DormItemDetailsCompleBlock{
        public void detailsCartUpdate();
        public void cancelImgButtonClick();
    }
}
