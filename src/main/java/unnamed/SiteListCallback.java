/*
 * Both outcomes first clear the activity's loading flag and dismiss the loading dialog, then stop
 * the refresh view normally or with an error.
 */
package unnamed;

import com.welbetia.store.ui.activity.SiteActivity;

/**
 * Ends SiteActivity's loading state and shows the sections of location/city/site/list.
 */
public class SiteListCallback extends RequestCallback<SiteListResponse> {

    private final SiteActivity activity;

    public SiteListCallback(SiteActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(SiteListResponse response) {
        activity.loading = false;
        LoadingDialog.dismiss(activity);
        SiteActivity.getRefreshView(activity).stopLoading();
        // A response whose sections are null is passed through unchanged.
        SiteActivity.updateSections(activity, response.sections);
    }

    @Override
    protected void onError(RequestError error) {
        activity.loading = false;
        LoadingDialog.dismiss(activity);
        SiteActivity.getRefreshView(activity).stopLoadingWithError();
        // Delegates to the base class last, after the screen state has been reset.
        super.onError(error);
    }
}
