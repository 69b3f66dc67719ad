/*
 * Ends a city-list load on the city screen. It always dismisses the loading dialog, clears the
 * loading flag and stops the pull-to-refresh. It then shows the cities and hot cities on success,
 * or toasts the server message otherwise.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.ui.CitySelectActivity;

import java.util.List;
import java.util.Map;

/**
 * 城市列表的结果：结束加载，成功时显示城市，失败时提示。
 */
public class CityListCallback implements CityListRequest.CityListRequestCompleteBlock {

    private final CitySelectActivity activity;

    public CityListCallback(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(CityListRequest request, Const.ErrorCode status, String msg, Map citys, List hotCitys) {
        // This cleanup runs before the status check, so a failed load leaves no spinner behind.
        LoadingDialog.dismiss(activity);
        CitySelectActivity.setLoading(activity, false);
        CitySelectActivity.getCityListView(activity).onRefreshComplete();
        if (status == Const.ErrorCode.kNoError) {
            CitySelectActivity.applyCityDataFor(activity, citys, hotCitys);
        } else {
            ToastUtil.show(activity, msg);
        }
    }
}
