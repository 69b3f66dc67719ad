/*
 * Dialog built in code from a code field, a resend button and a confirm button, and obtained
 * through newInstance. Nothing is sent when it is created. sendVertifyCode sends the request,
 * starts a 60-second timer that keeps the resend button disabled, and shows the dialog if it is
 * not already showing and the activity is not finishing. Confirm trims the input and passes it to
 * the listener without closing the dialog, and dismiss cancels any running timer.
 */
package com.welbetia.store.ui.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.BaseResult;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * Dialog that checks the phone of an order placed without login: it sends an SMS code to the
 * phone, and "确定" hands the typed code to the listener.
 */
public class PhoneVertificationDialog extends Dialog {

    public interface OnVerifyListener {
        void onVerify(String code);
    }

    private final Activity activity;
    private String phone;
    private final EditText codeEdit;
    private final Button resendButton;
    private OnVerifyListener listener;
    private CountDownTimer timer;

    /**
     * The constructor is private, so callers go through newInstance, which fills in phone and
     * listener.
     */
    private PhoneVertificationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("验证手机号");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(activity);
        codeEdit.setHint("请输入短信验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(codeEdit);
        resendButton = new Button(activity);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the phone stored by newInstance or by the last sendVertifyCode call.
                sendVertifyCode(phone);
            }
        });
        layout.addView(resendButton);
        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // Input made only of whitespace counts as empty after the trim.
                if (code.length() == 0) {
                    ToastUtil.show(getContext(), "请输入验证码");
                } else if (listener != null) {
                    listener.onVerify(code);
                }
            }
        });
        layout.addView(confirmButton);
        setContentView(layout);
    }

    public static PhoneVertificationDialog newInstance(Activity activity, String phone, OnVerifyListener listener) {
        PhoneVertificationDialog dialog = new PhoneVertificationDialog(activity);
        dialog.phone = phone;
        dialog.listener = listener;
        return dialog;
    }

    /** 向手机发送验证码，60 秒后才能重发 */
    public void sendVertifyCode(String phone) {
        this.phone = phone;
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("phone", phone);
        // The request runs asynchronously, and the countdown below starts at once without waiting
        // for its result.
        ApiClient.post("user/verify_code/send", BaseResult.class, params, new RequestCallback<BaseResult>(activity) {
            @Override
            protected void onSuccess(BaseResult result) {
                ToastUtil.show(activity, "验证码已发送");
            }
        });
        resendButton.setEnabled(false);
        // Cancelling the previous timer stops two timers from writing to the same button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms left shows as 59 seconds.
                resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setText("重新发送");
            }
        }.start();
        // Showing a dialog for an activity that is finishing can fail, so that case is skipped.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling the timer stops its callbacks from updating the button after the dialog has
        // closed.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
