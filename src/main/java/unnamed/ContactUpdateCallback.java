/*
 * After the contact is saved, builds an ElemeContact from the three text fields and the user's
 * region. It returns that contact as the OK result of the contact screen and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welbetia.store.ui.activity.ElemeContactActivity;

/**
 * 联系人保存到服务器后带回确认订单页。
 */
public class ContactUpdateCallback extends RequestCallback<UpdateAddressResponse> {
    private ElemeContactActivity activity;
    private UserInfo user;

    public ContactUpdateCallback(ElemeContactActivity activity, UserInfo user) {
        super(activity);
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onSuccess(UpdateAddressResponse result) {
        activity.hideLoading();
        ElemeContact contact = new ElemeContact();
        // The contact is built from the inputs, not from the response, so the fields must still
        // hold what was submitted.
        contact.setName(ElemeContactActivity.getNameInput(activity).getText().toString());
        contact.setPhone(ElemeContactActivity.getPhoneInput(activity).getText().toString());
        contact.setAddress(ElemeContactActivity.getAddressInput(activity).getText().toString());
        // The user passed in must have a region, since both its code and title are read here.
        contact.setRegionCode(user.getRegion().code);
        contact.setRegionTitle(user.getRegion().title);
        Intent data = new Intent();
        data.putExtra(ElemeContactActivity.EXTRA_CONTACT, contact);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    protected void onError(RequestError error) {
        // Loading is hidden before the error goes to the base RequestCallback handling.
        activity.hideLoading();
        super.onError(error);
    }
}
