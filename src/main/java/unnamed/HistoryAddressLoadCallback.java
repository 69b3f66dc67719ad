/*
 * Finishes an address list load by ending the loading flag, the loading dialog and the
 * pull-to-refresh state. On success it replaces the list contents and refreshes the adapter. The
 * not-found text is shown whenever the list ends up empty.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.MyAddressListRequest;
import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.ui.activity.HistoryAddressActivity;

import java.util.List;

/**
 * 历史地址加载完成：填入列表，没有地址时显示提示
 */
public class HistoryAddressLoadCallback implements MyAddressListRequest.MyAddressListRequestCompleteBlock {
    private HistoryAddressActivity activity;

    public HistoryAddressLoadCallback(HistoryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(MyAddressListRequest request, Const.ErrorCode err_code, String str_reason, List<UserAddress> addresses) {
        // These steps run before the error check, so a failed load also ends the loading state.
        HistoryAddressActivity.setLoading(activity, false);
        LoadingDialog.dismiss(activity);
        HistoryAddressActivity.getListView(activity).onRefreshComplete();
        // On an error or a null list, the previous addresses stay, so the empty hint reflects the
        // old contents.
        if (err_code == Const.ErrorCode.kNoError && addresses != null) {
            HistoryAddressActivity.getAddresses(activity).clear();
            HistoryAddressActivity.getAddresses(activity).addAll(addresses);
            HistoryAddressActivity.getAdapter(activity).notifyDataSetChanged();
        }
        // For example, a successful empty answer clears the list, and the hint becomes visible.
        HistoryAddressActivity.getNotFoundText(activity).setVisibility(
                HistoryAddressActivity.getAddresses(activity).size() == 0 ? View.VISIBLE : View.GONE);
    }
}
