package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.ui.activity.SiteActivity;

/**
 * Result of site/select for SiteActivity: the selected site becomes the current one and the
 * selection goes on; a failure shows the server's message.
 */
public class SiteSelectCallback {

    private final SiteActivity activity;

    public SiteSelectCallback(SiteActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String msg, com.welbetia.store.model.site.Site site) {
        LoadingDialog.dismiss(activity);
        if (code == Const.ErrorCode.kNoError) {
            SessionManager.getInstance().setSite(site);
            SiteActivity.onSiteChosen(activity, new Site(site.site_id, site.name));
        } else {
            ToastUtil.show(activity, msg);
        }
    }
}
