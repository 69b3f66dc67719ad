/*
 * The callback for the site info request.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.site.Site;

/**
 * 默认站点的信息：成功时保存为 GlobalData 的默认站点。
 */
public class SiteInfoListener {

    private GlobalData data;

    public SiteInfoListener(GlobalData data) {
        this.data = data;
    }

    public void onResult(Const.ErrorCode code, Object result) {
        // Errors and null results are ignored, so the previous default site remains.
        if (code == Const.ErrorCode.kNoError && result instanceof Site) {
            data.setDefaultSite((Site) result);
        }
    }
}
