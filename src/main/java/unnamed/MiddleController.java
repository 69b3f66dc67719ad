/*
 * Controls the dorm page's middle head view, which shows the dorm notice and a banner carousel;
 * this object is the view's click delegate. It keeps its own banner list so a clicked action can
 * be matched back to its banner and handed to the fragment's onBannerClick.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.model.viewitem.SlideItem;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.view.DormItemHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿舍店的中部：公告、轮播图和申请当楼主的入口（DormItemHeadView）；点轮播图交给页面的 onBannerClick。
 */
public class MiddleController implements Action.HXSClickEventDelegate {
    public DormMainFragment fragment;
    public View view;
    private DormItemHeadView headView;
    /**
     * Starts empty, so a click before any setBanners matches nothing.
     */
    private List<SlideItem> banners = new ArrayList<SlideItem>();

    public MiddleController(Activity activity, DormMainFragment fragment, FrameLayout parent) {
        this.fragment = fragment;
        headView = new DormItemHeadView(activity, parent);
        headView.delegate = this;
        view = headView.mView;
    }

    /** 宿舍的公告 */
    public void setEntryStatus(DormEntry entry) {
        // A null entry leaves the current notice in place.
        if (entry != null) {
            headView.setNotice(entry);
        }
    }

    public void setBanners(List<SlideItem> list) {
        // Copies the list, so the caller's later changes to it do not alter the banners matched on
        // click; the SlideItem objects themselves are shared.
        banners = new ArrayList<SlideItem>(list);
        for (SlideItem banner : banners) {
            // Each banner's url comes from its click action's eventUrl, or is null when it has no
            // action.
            banner.url = banner.clickAction == null ? null : banner.clickAction.eventUrl;
        }
        headView.setSlideItemsArray(banners);
    }

    public void setDormInfo(DormEntry entry) {
        setEntryStatus(entry);
    }

    @Override
    public void onStartAction(Action event) {
        for (SlideItem banner : banners) {
            // Matches by identity, so only the exact Action objects of these banners count; an
            // unmatched action is ignored.
            if (banner.clickAction == event) {
                fragment.onBannerClick(banner);
                return;
            }
        }
    }
}
