/*
 * Completion handler for the site request made for a chosen dorm entry. It always dismisses the
 * loading dialog first. On any error it toasts the message and stays on the page. Otherwise it
 * saves the site and the entry on the session and closes the location page with result 99.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.SiteSelectRequest;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.GpsLocationActivity;

/**
 * 选择宿舍所在学校的结果：保存学校和宿舍，返回 99（进入宿舍）
 */
public class DormEntryCallback implements SiteSelectRequest.SiteSelectRequestCompleteBlock {

    private final GpsLocationActivity activity;
    private final DormEntry entry;

    public DormEntryCallback(GpsLocationActivity activity, DormEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void OnFinished(SiteSelectRequest request, Const.ErrorCode status, String msg, Site site) {
        LoadingDialog.dismiss(activity);
        if (status != Const.ErrorCode.kNoError) {
            ToastUtil.show(activity, msg);
            return;
        }
        // Both values are saved before finish, so whoever receives result 99 reads the new site
        // and dorm from the session.
        SessionManager.getInstance().setSite(site);
        SessionManager.getInstance().setDormInfo(entry);
        activity.setResult(99);
        activity.finish();
    }
}
