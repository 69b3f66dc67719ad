/*
 * Watches location notifications for the GPS location screen and, on a fix, requests nearby sites
 * with the session token, then rebuilds the screen's location list. The list mixes row types in
 * order: one heading or message string, then each Site followed directly by that site's DormEntry
 * rows, which the click listener tells apart by type.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.SiteRequest;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Loctaion;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;
import com.welbetia.store.utility.MapHelper;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 定位结果：失败时显示“定位失败”；定位成功后取附近的学校（site/position），
 * 列出学校和各学校的宿舍（dormentries）。
 */
public class LocationObserver implements Observer, SiteRequest.SiteRequestCompleteBlock {

    private final GpsLocationActivity activity;

    public LocationObserver(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // 同名通知也用来传选择的地址，只处理定位结果（null 为定位失败）
        if (data instanceof Loctaion) {
            Loctaion loc = (Loctaion) data;
            // Sends longitude, then latitude; the reply comes back to this object's OnFinished.
            new SiteRequest().getSiteList(SessionManager.getInstance().token, loc.getLnt(), loc.getLat(), this);
        } else if (data == null) {
            GpsLocationActivity.getGpsFailedText(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnFinished(SiteRequest request, Const.ErrorCode status, String msg, List<?> list) {
        List locations = GpsLocationActivity.getLocations(activity);
        // The list is cleared on every result, so rows from an earlier request never remain.
        locations.clear();
        if (status != Const.ErrorCode.kNoError) {
            // On an error the server's message becomes the only row, a plain string that taps
            // ignore.
            locations.add(msg);
        } else if (list.size() == 0) {
            // An empty result still gives one text row, so the list is never blank.
            locations.add("附近没有找到学校");
        } else {
            locations.add("附近的学校");
            for (Object item : list) {
                Site site = new Site();
                site.initWithDetailInfo((Map<?, ?>) item);
                locations.add(site);
                if (MapHelper.hasList((Map<?, ?>) item, "dormentries")) {
                    // Each entry is stamped with its site's id and added right after that site;
                    // e.g. two sites with 1 and 2 entries give 1 heading + 2 sites + 3 entries = 6
                    // rows.
                    for (Object entryDic : (List<?>) ((Map<?, ?>) item).get("dormentries")) {
                        DormEntry entry = new DormEntry((Map<?, ?>) entryDic);
                        entry.siteId = site.site_id;
                        locations.add(entry);
                    }
                }
            }
        }
        // A new adapter is set instead of notifying the old one, so the list redraws from the
        // refilled locations.
        GpsLocationActivity.getLocationList(activity).setAdapter(activity.new LocationAdapter());
    }
}
