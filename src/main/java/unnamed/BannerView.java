/*
 * Callbacks of BannerPresenter; implementors must be Fragments, since the presenter casts to one.
 */
package unnamed;

import java.util.List;

/**
 * 显示轮播图的页面。
 */
public interface BannerView {

    void onBannersLoaded(List<BannerResponse.Banner> banners, int type);

    void onLoadFinished(boolean hasBanners);
}
