/*
 * Pager adapter for the banner carousel: setBanners swaps in a new list and redraws, and each page
 * is a fresh ImageView filled by the shared ImageLoader. A tap on a page opens WebviewActivity
 * with the banner's link under the extra "url". The page view itself serves as the page key, which
 * is why isViewFromObject compares by identity and destroyItem removes the object as a view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.libview.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图一页，点击打开它的链接。
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<BannerResponse.Banner> banners = new ArrayList<BannerResponse.Banner>();

    public BannerPagerAdapter(Activity activity, LoopViewPager pager) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference, not copied, and must not be null because getCount reads its
     * size.
     */
    public void setBanners(List<BannerResponse.Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView it adds, so the key object and the page view are
        // the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // final so the click listener below can read the banner of this page later.
        final BannerResponse.Banner banner = banners.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link still shows its image, but tapping it does nothing.
                if (banner.getLink() != null) {
                    activity.startActivity(new Intent(activity, WebviewActivity.class).putExtra("url", banner.getLink()));
                }
            }
        });
        // The view is added to the container here and removed again in destroyItem, keeping the
        // pager's children in step with the pages it tracks.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
