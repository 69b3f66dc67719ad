/*
 * Fetches banners for a page and reports back to a BannerView: loadBanners sends a GET to
 * creditcard/banners with the base parameters plus type and count. On success the view gets the
 * list first and then a flag telling whether any banner came back; on error it only gets the flag
 * set to false. The view must also be a Fragment, because its activity is taken from the cast to
 * build the callback.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.welbetia.store.utility.AppConfig;

import java.util.HashMap;

/**
 * 加载轮播图。
 */
public class BannerPresenter {

    private BannerView view;

    public BannerPresenter(BannerView view) {
        this.view = view;
    }

    /* 远程配置里有环境设置时按它取轮播图 */
    public boolean hasEnvironmentConfig() {
        return AppConfig.getInstance().getSettings() != null;
    }

    /**
     * type is final because the callback echoes it back to onBannersLoaded, so the view can tell
     * which request a list answers.
     */
    public void loadBanners(final int type, int count) {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        // 3001 is passed as the request id. The cast below throws ClassCastException if the
        // BannerView is not a Fragment.
        ApiClient.request(3001, ApiRequest.create(params, "creditcard/banners", ApiRequest.GET), BannerResponse.class,
                new RequestCallback<BannerResponse>(((Fragment) view).getActivity(), false) {
                    @Override
                    protected void onSuccess(BannerResponse result) {
                        view.onBannersLoaded(result.getBanners(), type);
                        // true only for a non-null, non-empty list; for example an empty list is
                        // still passed to onBannersLoaded and then reported as false.
                        view.onLoadFinished(result.getBanners() != null && !result.getBanners().isEmpty());
                    }

                    @Override
                    protected void onError(RequestError error) {
                        view.onLoadFinished(false);
                    }
                });
    }
}
