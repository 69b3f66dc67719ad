/*
 * Edits a delivery contact (name, phone, address) for the order-confirmation screen. It prefills
 * from a contact in the intent or, failing that, from the logged-in account's phone and the user's
 * region. Text watchers enable the save button only while name, address and phone are non-blank
 * and the phone is exactly 11 characters. Saving while logged in posts the fields to the server
 * and leaves the outcome to ContactUpdateCallback. Saving while logged out stores the contact as
 * JSON in preferences and returns it to the caller.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import com.welbetia.store.R;
import unnamed.SessionManager;
import unnamed.UserInfo;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.ElemeContact;
import unnamed.UpdateAddressResponse;
import unnamed.ContactUpdateCallback;

public class ElemeContactActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Intent key for a serializable ElemeContact, used both to pass a contact in and to return
     * one.
     */
    public static final String EXTRA_CONTACT = "eleme_contact";

    /**
     * Preferences key for a logged-out user's contact as JSON; ElemeConfirmOrderActivity reads the
     * same key.
     */
    public static final String PREFS_KEY_CONTACT = "sp_eleme_contact";
    private EditText nameInput;
    private EditText phoneInput;
    private EditText regionInput;
    private EditText addressInput;
    private Button saveButton;

    private RefreshBackgroundView refreshView;

    // Accessors used by the address update callback.
    public static EditText getNameInput(ElemeContactActivity activity) {
        return activity.nameInput;
    }

    public static EditText getPhoneInput(ElemeContactActivity activity) {
        return activity.phoneInput;
    }

    public static EditText getAddressInput(ElemeContactActivity activity) {
        return activity.addressInput;
    }

    public static void updateAddress(ElemeContactActivity activity) {
        activity.updateAddress();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_contact);

        findViews();
        setListeners();

        // An incoming contact takes priority; otherwise the phone is prefilled only when the
        // account, profile and phone are all present and the phone is non-empty.
        if (getIntent().getSerializableExtra(EXTRA_CONTACT) != null) {

            showContact((ElemeContact) getIntent().getSerializableExtra(EXTRA_CONTACT));
        } else {
            if (SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().account != null && SessionManager.getInstance().account.getProfile() != null && SessionManager.getInstance().account.getProfile().getPhone() != null && !"".equals(SessionManager.getInstance().account.getProfile().getPhone())) {
                phoneInput.setText(SessionManager.getInstance().account.getProfile().getPhone());
            }
            UserInfo user = SessionManager.getUserInfo();

            regionInput.setText(user.getRegion().getName());
        }
        // The watchers are attached before the fields are filled, so the setText calls above
        // already update the button; this call covers the case where no watched field was set.
        updateSaveButton();
    }

    private void findViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        regionInput = (EditText) findViewById(R.id.et_region);
        addressInput = (EditText) findViewById(R.id.et_address);
        saveButton = (Button) findViewById(R.id.btn_save);

        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_view);
    }

    private void showContact(ElemeContact contact) {

        UserInfo user = SessionManager.getUserInfo();

        nameInput.setText(contact.getName() != null ? contact.getName() : "");
        phoneInput.setText(contact.getPhone() != null ? contact.getPhone() : "");
        addressInput.setText(contact.getAddress() != null ? contact.getAddress() : "");
        regionInput.setText(user.getRegion().title);

        updateSaveButton();
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);

        nameInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
    }

    @Override
    public void handleEvent(Object entity) {

    }

    /**
     * POSTs the typed name, phone and address with the user's region id; ContactUpdateCallback
     * receives the response along with the user.
     */
    private void updateAddress() {
        showLoadingDialog(R.string.loading);
        UserInfo user = SessionManager.getUserInfo();
        int regionId  = user.getRegion().getId();
        ApiClient.send(
                2019,
                ApiRequest.create(
                        ApiParams.updateAddress(nameInput.getText().toString(), phoneInput.getText().toString(), addressInput.getText().toString(), regionId),
                        "elemeapi/eleme/address/update",
                        ApiRequest.POST
                ),
                UpdateAddressResponse.class,
                new ContactUpdateCallback(this, user));
    }

    private void updateSaveButton() {
        // Example: "12345678901" (11 characters) passes, while "1234567890" (10) keeps the button
        // disabled; name and address need only one non-space character.
        saveButton.setEnabled(isNotEmpty(nameInput) && isNotEmpty(addressInput) && isNotEmpty(phoneInput) && phoneInput.getText().toString().length() == 11);
    }

    private boolean isNotEmpty(EditText editText) {
        return !editText.getText().toString().trim().equals("");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            if (SessionManager.getInstance().isLoggedIn()) {
                updateAddress();
            } else {
                // Region code and title are copied only when SessionManager.isValid accepts the
                // user; otherwise they stay unset.
                ElemeContact contact = new ElemeContact();
                contact.setName(nameInput.getText().toString());
                contact.setPhone(phoneInput.getText().toString());
                contact.setAddress(addressInput.getText().toString());

                UserInfo user = SessionManager.getUserInfo();
                if (SessionManager.isValid(user)) {
                    contact.setRegionCode(user.getRegion().code);
                    contact.setRegionTitle(user.getRegion().title);
                }
                String value = new Gson().toJson(contact);
                // commit() writes synchronously, so the JSON is stored before the screen closes.
                AppDelegate.getInstance().preferences.edit().putString(PREFS_KEY_CONTACT, value).commit();

                Intent data = new Intent();
                data.putExtra(EXTRA_CONTACT, contact);
                // The caller reads the contact from data and does not check this result code.
                setResult(200, data);

                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is re-evaluated after every edit of name, phone or address.
        updateSaveButton();
    }
}
