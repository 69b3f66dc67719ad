/*
 * Shows a looping banner pager with a circle indicator, driven by BannerPresenter through the
 * BannerView callbacks. initViews hides the container. initData picks the environment type from
 * app config or from a stored preference, and loadData asks the presenter for banners of that
 * type, passing 5. When banners arrive, showBanners builds the adapter, sizes the container to the
 * first banner's aspect ratio, and shows the indicator only for more than one banner.
 * reloadOnTypeChange fetches again when the configured type differs from currentType.
 */
package com.welbetia.store.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbetia.store.utility.libview.LoopViewPager;

import java.util.List;

import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.Const;
import unnamed.BannerPagerAdapter;
import unnamed.BannerPresenter;
import unnamed.BannerResponse;
import unnamed.BannerView;
import unnamed.BaseFragment;
import com.welbetia.store.R;

public class CreditPurchaseSlideFragment extends BaseFragment implements BannerView {

    /**
     * Environment type passed to every banner request; set in initData and updated by
     * reloadOnTypeChange.
     */
    private int currentType;
    private BannerPresenter presenter;
    private LoopViewPager bannerPager;
    private AspectKeptContainer bannerContainer;
    private CirclePageIndicator pageIndicator;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Both parameters are ignored; the fragment receives an empty arguments bundle.
     */
    public static CreditPurchaseSlideFragment newInstance(String param1, String param2) {
        CreditPurchaseSlideFragment fragment = new CreditPurchaseSlideFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ez;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {
        presenter = new BannerPresenter(this);
    }

    @Override
    public void initViews(View view) {
        bannerContainer = (AspectKeptContainer) view.findViewById(R.id.Mv);
        pageIndicator = (CirclePageIndicator) findView(view, R.id.jO);
        findView(view, R.id.oa).setVisibility(View.GONE);
        bannerPager = (LoopViewPager) view.findViewById(R.id.Mu);
        // Stays hidden until showBanners gets a non-empty list, so a null or empty result shows
        // nothing.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        pageIndicator.setFillColor(getResources().getColor(R.color.dH));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.dH));
        // The environment type comes from app config when the presenter reports one. Otherwise it
        // falls back to the "sp_url_type" preference, default 3, mapped through
        // Const.getType and taking the first element.
        if(presenter.hasEnvironmentConfig()){
            currentType=AppConfig.getInstance().getSettings().getEnvironment().getType();
        }else{
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int enviromentsDefault = sf.getInt("sp_url_type", 3);
            currentType = Const.getType(enviromentsDefault)[0];
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void loadData() {
        // Uses currentType as set by initData, so initData must run first.
        presenter.loadBanners(currentType, 5);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onBannersLoaded(List<BannerResponse.Banner> banners, int type) {
        showBanners(banners);
    }

    @Override
    public void onLoadFinished(boolean hasBanners) {

    }

    private void showBanners(List<BannerResponse.Banner> banners) {
        if (banners != null && banners.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerAdapter = new BannerPagerAdapter(getActivity(),
                    bannerPager);
            bannerAdapter.setBanners(banners);
            BannerResponse.Banner banner = banners.get(0);
            if (banner.getWidth() > 0 && banner.getHeight() > 0) {
                // Keeps the first banner's aspect ratio at the container's mWidth. For example,
                // mWidth 1080 with a 750x300 banner gives 1080*300/750 = 432. Integer division
                // truncates, and the guard above rules out dividing by zero.
                bannerContainer.mHeight = bannerContainer.mWidth * banner.getHeight() / banner.getWidth();
                bannerContainer.requestLayout();
            }

            bannerPager.setAdapter(bannerAdapter);
            // Attaches the indicator at page 0 to the pager that now holds the new adapter, then
            // refreshes its page count.
            pageIndicator.setViewPager(bannerPager, 0);
            pageIndicator.notifyDataSetChanged();
            // A single banner hides the indicator.
            pageIndicator.setVisibility(banners.size() <= 1 ? View.GONE
                    : View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    public void loadBanners(){
        presenter.loadBanners(currentType,5);
    }

    public void reloadOnTypeChange(){
        // Without an environment config, the type came from the preference, so there is nothing to
        // compare and no reload happens.
        if(!presenter.hasEnvironmentConfig()){
            return;
        }
        // Reloads only when the configured type differs, so an unchanged type sends no new
        // request.
        if(currentType!=AppConfig.getInstance().getSettings().getEnvironment().getType()){
            currentType=AppConfig.getInstance().getSettings().getEnvironment().getType();
            loadBanners();
        }
    }
}
