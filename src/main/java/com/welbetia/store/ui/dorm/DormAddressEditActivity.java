/*
 * Lets the user edit the phone number and room number for a dorm order. onCreate binds the views
 * and then prefills them, either from an "address" extra (phone only) or, when actName is
 * "queueOrderAct", from the DormOrderState singleton. Save checks the input and, for that same
 * actName, writes both values back to DormOrderState and returns RESULT_OK to the caller.
 */
package com.welbetia.store.ui.dorm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;

import unnamed.DormAddress;
import unnamed.DormOrderState;

public class DormAddressEditActivity extends BaseActivity implements View.OnClickListener {

  private ImageButton backButton;
  private Button saveButton;
  private EditText phoneEdit;
  private EditText roomEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_edit);

    // initViews must run before fillAddress, because fillAddress writes into the edit fields that
    // initViews looks up.
    this.initViews();
    this.applyDormTitleStyle();
    this.fillAddress();
  }


  private void initViews() {
    backButton = (ImageButton) findViewById(R.id.btn_back);
    saveButton = (Button) findViewById(R.id.address_save);

    phoneEdit = (EditText) findViewById(R.id.address_phoneEdittext);
    phoneEdit.requestFocus();

    roomEdit = (EditText) findViewById(R.id.address_roomNumbersEdittext);

    backButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
  }


  private void fillAddress() {
    // An "address" extra takes priority over actName and only supplies the phone, so the room
    // field keeps its layout text.
    if (getIntent().getSerializableExtra("address") != null) {
      DormAddress address = (DormAddress)getIntent().getSerializableExtra("address");
      phoneEdit.setText(address.phone);
    } else if (getIntent().getStringExtra("actName") != null ) {
      if ("queueOrderAct".equals(getIntent().getStringExtra("actName"))) {
        // Prefills from the shared order state, so reopening this screen shows the values saved
        // last time.
        phoneEdit.setText(DormOrderState.getInstance().getPhone());
        roomEdit.setText(DormOrderState.getInstance().getRoomNumber());
      }
    }
  }


  /**
   * The first failing check shows its toast and stops: empty phone, then empty room, then a
   * trimmed phone length other than 11. For example " 1380013800 " trims to 10 characters and
   * fails the third check; only the length is tested.
   */
  private boolean validateInput() {
    boolean valid = false;

    if (phoneEdit.getText().toString().trim().length() == 0) {
      Toast.makeText(this, getResources().getString(R.string.error_phone_empty),
          Toast.LENGTH_LONG).show();

    } else if (roomEdit.getText().toString().trim().length() == 0) {
      Toast.makeText(this, getResources().getString(R.string.error_roomnumber_empty),
          Toast.LENGTH_LONG).show();

    } else if (phoneEdit.getText().toString().trim().length() != 11) {
      Toast.makeText(this, getResources().getString(R.string.error_phone_error),
          Toast.LENGTH_LONG).show();
    } else {
      valid = true;
    }

    return valid;
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 返回
      case R.id.btn_back:
        finish();
        break;

      // 保存
      case R.id.address_save:
        // Any other actName, or none, makes a valid save do nothing. The stored room is
        // untrimmed, although validation trimmed it.
        if (validateInput()) {
          if (getIntent().getStringExtra("actName") != null ) {
            if ("queueOrderAct".equals(getIntent().getStringExtra("actName"))) {
              // These writes are how the result reaches the caller; the confirm screen reads the
              // phone and room back from DormOrderState.
              DormOrderState.getInstance().setRoomNumber(roomEdit.getText().toString());
              DormOrderState.getInstance().setPhone(phoneEdit.getText().toString().trim());
              // The result intent carries no extras; RESULT_OK alone signals the save.
              Intent intent = new Intent(this, DormConfirmOrderActivity.class);
              setResult(RESULT_OK, intent);
              finish();
            }
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void reload() {

  }

  @Override
  public void reloadWith(Object value) {

  }

}
