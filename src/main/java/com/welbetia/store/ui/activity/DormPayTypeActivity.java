/*
 * Lets the user choose between the cashpay and alipay rows and returns the choice to the caller.
 * onCreate marks the row that matches the stored payType preference (0 or 1, default 0). A click
 * marks the tapped row, returns its value with RESULT_OK and closes the screen.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetia.store.R;

import unnamed.DormSettings;

public class DormPayTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView cashChoseImage;
    private ImageView alipayChoseImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);

        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        RelativeLayout cashPay = (RelativeLayout) findViewById(R.id.cashpay_Relativelayout);
        RelativeLayout alipay = (RelativeLayout) findViewById(R.id.alipay_Relativelayout);

        cashChoseImage = (ImageView) findViewById(R.id.cashpayChoseImageView);
        alipayChoseImage = (ImageView) findViewById(R.id.alipayChoseImageView);

        backButton.setOnClickListener(this);
        cashPay.setOnClickListener(this);
        alipay.setOnClickListener(this);

        // A stored value other than 0 or 1 leaves both marks as the layout sets them.
        int payType = DormSettings.getInstance().prefs.getInt("payType", 0);

        if (payType == 0) {
            cashChoseImage.setVisibility(View.VISIBLE);
            alipayChoseImage.setVisibility(View.GONE);
        } else if (payType == 1) {
            cashChoseImage.setVisibility(View.GONE);
            alipayChoseImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // Cashpay maps to 0 and alipay to 1, the same values read from the preference.
            case R.id.cashpay_Relativelayout:
                cashChoseImage.setVisibility(View.VISIBLE);
                alipayChoseImage.setVisibility(View.GONE);
                setPayTypeResult(0);
                break;

            case R.id.alipay_Relativelayout:
                alipayChoseImage.setVisibility(View.VISIBLE);
                cashChoseImage.setVisibility(View.GONE);
                setPayTypeResult(1);
                break;
            default:
                break;
        }

    }

    /**
     * The chosen value goes back in the payType extra with RESULT_OK, and the screen finishes at
     * once, so each tap ends the selection. The choice is not written to the preference here.
     */
    private void setPayTypeResult(int payType) {
        Intent intent = new Intent(this, DormConfirmOrderActivity.class);
        intent.putExtra("payType", payType);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onNotify(Object v) {
    }

}
