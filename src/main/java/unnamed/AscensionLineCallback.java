/*
 * Reply to the raise-limit submission. Success hides the loading indicator, shows the
 * ascend_limit_submitted toast and closes the screen. Failure hides the loading indicator, keeps
 * the screen open and passes the error on to the base class.
 */
package unnamed;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.AscendingLimitActivity;

/**
 * 提交提升额度：成功后提示并返回。
 */
public class AscensionLineCallback extends RequestCallback<BaseResult> {

    private AscendingLimitActivity activity;

    public AscensionLineCallback(AscendingLimitActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseResult result) {
        activity.hideLoading();
        ToastUtil.show(activity, R.string.ascend_limit_submitted);
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        activity.hideLoading();
        super.onError(error);
    }
}
