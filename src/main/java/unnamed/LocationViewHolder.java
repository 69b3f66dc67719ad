/*
 * Builds and drives the locate row of the city list. On creation it registers for location
 * notifications and starts locating; a fix becomes the city of the first nearby site through a
 * site request; a tap then opens that city's sites or locates again. destroy must be called to
 * unregister, because each new holder registers once in create.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.request.SiteRequest;
import com.welbetia.store.model.site.Loctaion;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.CitySelectActivity;
import com.welbetia.store.utility.NotificationCenter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 城市列表的“定位”一行：定位后用附近学校（site/position）得到所在城市，点它打开该城市的学校；
 * 定位失败时点它重新定位。
 */
public class LocationViewHolder implements Observer, SiteRequest.SiteRequestCompleteBlock, View.OnClickListener {

    public View view;

    private CitySelectActivity activity;
    private TextView textView;
    /**
     * Stays 0 until a city is found; only a successful OnFinished sets it.
     */
    private int cityId;

    public static LocationViewHolder create(CitySelectActivity activity, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder as tag, so no second observer is registered
        // and no new location request starts.
        if (convertView != null) {
            return (LocationViewHolder) convertView.getTag();
        }
        LocationViewHolder holder = new LocationViewHolder();
        holder.activity = activity;
        holder.textView = new TextView(activity);
        holder.textView.setPadding(30, 20, 30, 20);
        holder.textView.setTag(holder);
        holder.textView.setOnClickListener(holder);
        holder.view = holder.textView;
        // Registers before locate because requestLocation can post its notification at once, which
        // would otherwise be missed.
        NotificationCenter.defaultCenter().addObserver("kLocationNotification", holder);
        holder.locate();
        return holder;
    }

    private void locate() {
        // Puts the locating label back every time, including a retry after a failure.
        textView.setText(R.string.location);
        LocationManager.getInstance().requestLocation();
    }

    public void destroy() {
        NotificationCenter.defaultCenter().removeObserver("kLocationNotification", this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // 同名通知也用来传选择的地址，只处理定位结果（null 为定位失败）
        if (data instanceof Loctaion) {
            Loctaion loc = (Loctaion) data;
            new SiteRequest().getSiteList(SessionManager.getInstance().token, loc.getLnt(), loc.getLat(), this);
        } else if (data == null) {
            textView.setText("定位失败");
        }
    }

    @Override
    public void OnFinished(SiteRequest request, Const.ErrorCode status, String msg, List<?> list) {
        if (status == Const.ErrorCode.kNoError && list.size() > 0) {
            // Only the first site of the parsed list decides the city.
            Site site = Site.siteDetailsArrayListWithList(list).get(0);
            cityId = site.cityId;
            textView.setText(site.cityName);
        } else {
            // Both a request error and an empty list show failure, but cityId keeps its old value,
            // so a city found earlier still opens on tap.
            textView.setText("定位失败");
        }
    }

    @Override
    public void onClick(View v) {
        // A cityId above 0 means a city is known; otherwise the tap retries locating.
        if (cityId > 0) {
            activity.openSiteAt(cityId);
        } else {
            locate();
        }
    }
}
