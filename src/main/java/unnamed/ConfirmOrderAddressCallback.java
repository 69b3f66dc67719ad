/*
 * Handles the saved-contact request on the confirm order screen. It ends the loading view, copies
 * the contact into the activity when one came back, and redraws.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeConfirmOrderActivity;

/**
 * 已保存的外卖联系人加载完成后填入确认订单页。
 */
public class ConfirmOrderAddressCallback extends RequestCallback<AddressResponse> {
    private ElemeConfirmOrderActivity activity;

    public ConfirmOrderAddressCallback(ElemeConfirmOrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(AddressResponse result) {
        ElemeConfirmOrderActivity.getRefreshView(activity).stopLoading();
        // A missing or empty name means there is no saved contact. The screen's current contact
        // stays as it was, but the views are still refreshed.
        if (result.getName() != null && result.getName().length() > 0) {
            ElemeContact contact = new ElemeContact();
            contact.setName(result.getName());
            contact.setPhone(result.getPhone());
            contact.setAddress(result.getAddress());
            ElemeConfirmOrderActivity.setContact(activity, contact);
        }
        ElemeConfirmOrderActivity.refreshViews(activity);
    }

    @Override
    protected void onError(RequestError error) {
        // On failure the refresh view shows its error state, and ConfirmOrderRefreshListener
        // restarts loading from there.
        ElemeConfirmOrderActivity.getRefreshView(activity).stopLoadingWithError();
    }
}
