/*
 * Wraps a Button created in code that asks the server to text a code to the phone typed in the
 * given EditText; mView, view and rootView all hold that same button. mTime doubles as the idle
 * flag: 30 means idle and any lower value means a countdown is running, so refreshEnabled, onClick
 * and startCountDown all coordinate through it. Nothing in this class listens to the EditText, so
 * the button's state only follows the phone text when refreshEnabled is called.
 */
package com.welbetia.store.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welbetia.store.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.RequestError;

/**
 * “获取验证码”按钮：把手机号和用途（login / register）发给服务器，成功后 30 秒倒计时，倒计时期间按钮不可用。
 * 设置了 OnSendCodeListener 时由调用方自己发送，成功后再调用 startCountDown()。
 */
public class VerificationCodeButtonView implements View.OnClickListener {

    public interface OnSendCodeListener {
        void onSendCode();
    }

    public View mView;
    public View view;
    public View rootView;
    public Button mSendCodeButton;

    private Activity mActivity;
    private EditText mPhoneEdit;
    private String mPurpose;
    private OnSendCodeListener mListener;
    private Handler mHandler = new Handler();
    private int mTime = 30;

    public VerificationCodeButtonView(Activity activity, FrameLayout container, EditText phoneEdit, String purpose) {
        mActivity = activity;
        mPhoneEdit = phoneEdit;
        mPurpose = purpose;
        mSendCodeButton = new Button(activity);
        mSendCodeButton.setText(R.string.send_verification_code);
        mSendCodeButton.setOnClickListener(this);
        refreshEnabled();
        mView = mSendCodeButton;
        view = mView;
        rootView = mView;
    }

    /** 手机号满 11 位且没有在倒计时时按钮才可用，否则变灰 */
    public void refreshEnabled() {
        // The length must be exactly 11, not at least 11. Because 30 is the idle value, any
        // countdown in progress keeps the button disabled.
        boolean enabled = mPhoneEdit.getText().length() == 11 && mTime == 30;
        mSendCodeButton.setEnabled(enabled);
        mSendCodeButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setOnSendCodeListener(OnSendCodeListener listener) {
        mListener = listener;
    }

    /**
     * 倒计时剩余秒数；空闲时为 30。
     */
    public int getTime() {
        return mTime;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onSendCode();
            return;
        }
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("phone", mPhoneEdit.getText().toString());
        params.put("type", mPurpose);
        // Disabling before the request stops repeat taps from sending twice. Success keeps the
        // button disabled through startCountDown, and an error re-enables it; alpha is not touched
        // here, so the button stays fully opaque while the request is pending.
        mSendCodeButton.setEnabled(false);
        ApiClient.post("user/verify_code/send", BaseResult.class, params, new RequestCallback<BaseResult>(mActivity) {
            @Override
            protected void onSuccess(BaseResult result) {
                startCountDown();
            }

            @Override
            protected void onError(RequestError error) {
                mSendCodeButton.setEnabled(true);
                super.onError(error);
            }
        });
    }

    public void startCountDown() {
        // Starting at 29 rather than 30 makes refreshEnabled treat the button as busy at once.
        // Each pass shows the current value and then decrements it, so the labels run 29 down to
        // 1, one per second. On the pass after that, about 29 s in, mTime is 0, so it is reset to
        // 30 and the normal label and enabled state come back.
        mTime = 29;
        mSendCodeButton.setEnabled(false);
        mSendCodeButton.setAlpha(0.5f);
        // The Runnable reposts itself every 1000 ms on the Handler created with this object until
        // mTime reaches 0.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTime > 0) {
                    mSendCodeButton.setText(mActivity.getString(R.string.send_verification_code_wait, mTime));
                    mTime--;
                    mHandler.postDelayed(this, 1000);
                } else {
                    mTime = 30;
                    mSendCodeButton.setText(R.string.send_verification_code);
                    refreshEnabled();
                }
            }
        });
    }
}
