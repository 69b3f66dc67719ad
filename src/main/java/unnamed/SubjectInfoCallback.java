/*
 * Clears the loading flag and ends pull-to-refresh before checking the result, so both happen on
 * success and on failure. Data then goes to onDataLoaded, an error shows a toast, and the empty
 * view is updated last.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.SubjectInfo;
import com.welbetia.store.ui.activity.SubjectItemsActivity;

/**
 * 专题内容的回调
 */
public class SubjectInfoCallback {
    private SubjectItemsActivity activity;

    public SubjectInfoCallback(SubjectItemsActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String message, SubjectInfo info) {
        activity.loading = false;
        activity.pullToRefreshListView.onRefreshComplete();
        if (code == Const.ErrorCode.kNoError) {
            SubjectItemsActivity.onDataLoaded(activity, info);
        } else {
            ToastUtil.show(activity, message);
        }
        activity.updateEmptyView();
    }
}
