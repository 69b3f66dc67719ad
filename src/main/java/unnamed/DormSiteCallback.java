/*
 * Completion handler for choosing a school. On error it dismisses the loading dialog, toasts the
 * message and stays. Otherwise it saves the site on the session and then, as GpsLocationActivity
 * decides, either goes on to choose a dorm entry for that site or finishes with result 98.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.SiteSelectRequest;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 选择学校的结果：保存为当前学校，然后选宿舍，或直接返回（98）
 */
public class DormSiteCallback implements SiteSelectRequest.SiteSelectRequestCompleteBlock {

    private final GpsLocationActivity activity;

    public DormSiteCallback(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(SiteSelectRequest request, Const.ErrorCode status, String msg, Site site) {
        LoadingDialog.dismiss(activity);
        if (status != Const.ErrorCode.kNoError) {
            ToastUtil.show(activity, msg);
            return;
        }
        // Saved before branching, so the session holds the chosen school even when the user goes
        // on to pick a dorm.
        SessionManager.getInstance().setSite(site);
        if (GpsLocationActivity.isShouldSelectEntry(activity)) {
            GpsLocationActivity.openDormSiteFor(activity, site);
        } else {
            activity.setResult(98);
            activity.finish();
        }
    }
}
