/*
 * Shows a credit wallet panel whose visible views, texts and action button depend on the login
 * state and on the status and sub-status of a credit detail. On view creation it binds the views,
 * wires the clicks and registers two notification observers. It then loads state: a logged-out
 * user sees only the login row, while a logged-in user sees the cached detail at once and a
 * refresh is requested from the credit manager. updateWalletViews turns the detail into a
 * displayState number, which handleApplyClick later reads to choose between login, cash
 * application, a confirm dialog or a toast. Static helpers let outside objects holding the
 * fragment set the detail, redraw or reload.
 */
package com.welbetia.store.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.ui.activity.ApplyEnchashment;
import com.welbetia.store.ui.activity.AscendingLimitActivity;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.activity.WalletActivity;
import com.welbetia.store.ui.activity.WalletApplyOpenActivity;
import com.welbetia.store.ui.view.custom.PartClickableTextView;

import java.util.Observer;

import unnamed.AccountChangedObserver;
import unnamed.BaseFragment;
import unnamed.CreditCardInfo;
import unnamed.CreditCardInfoObserver;
import unnamed.CreditInfoCallback;
import unnamed.AlertDialogBuilder;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;
import unnamed.ToastUtil;
import unnamed.SessionManager;
import unnamed.WalletDialogListener;

public class CreditPurchaseWallteFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Request code shared by the apply button and the login row when they open LoginActivity;
     * onActivityResult only passes the result to super.
     */
    private final static int REQUEST_LOGIN = 1;
    private TextView titleText;
    private TextView amountText;

    private TextView actionText;
    private TextView hintText;
    private PartClickableTextView noticeText;
    private PartClickableTextView feeText;
    private PartClickableTextView dueText;
    private LinearLayout loginLayout;

    private LinearLayout detailLayout;
    private LinearLayout contentLayout;
    private Button actionButton;
    /**
     * Current credit detail, null when logged out or when the credit manager has none;
     * updateWalletViews and handleApplyClick both read it.
     */
    private CreditCardInfo.Detail walletInfo;
    private final int stateBound = 2;
    private View rootView;

    /**
     * Display states that updateWalletViews assigns and handleApplyClick matches to pick the click
     * action.
     */
    private final int stateFirst = 1;
    private final int stateSecond = 2;
    private final int stateThird = 3;
    private final int stateFourth = 4;
    private final int stateFifth = 5;
    private final int stateSixth = 6;
    private final int stateSeventh = 7;
    /**
     * Chooses where the action text leads: true opens WalletApplyOpenActivity, false opens
     * AscendingLimitActivity; only the status 1, sub-status 0 branch sets it false.
     */
    private boolean isNewAccount = true;
    private int displayState = stateFirst;


    /**
     * Only assigns the field and returns the same detail; nothing is redrawn until updateViews
     * runs.
     */
    public static CreditCardInfo.Detail setWalletInfo(CreditPurchaseWallteFragment fragment, CreditCardInfo.Detail info) {
        fragment.walletInfo = info;
        return info;
    }

    public static void updateViews(CreditPurchaseWallteFragment fragment) {
        fragment.updateWalletViews();
    }

    /**
     * Re-reads login state and the cached detail, and when logged in issues a fresh refresh
     * request.
     */
    public static void reloadWalletState(CreditPurchaseWallteFragment fragment) {
        fragment.loadWalletState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and loadWalletState
        // writes to those views.
        rootView = inflater.inflate(R.layout.fragment_credit_wallet, container, false);
        initView();
        setOnclickListener();
        registerObservers();
        loadWalletState();
        return rootView;
    }

    private void initView() {
        titleText = (TextView) findView(rootView, R.id.credit_wallet_title);
        contentLayout = (LinearLayout) findView(rootView, R.id.credit_wallet_layout);
        amountText = (TextView) findView(rootView, R.id.credit_wallet_total_balance);
        actionText = (TextView) findView(rootView, R.id.credit_action_text);
        hintText = (TextView) findView(rootView, R.id.credit_wallet_hint);
        noticeText = (PartClickableTextView) findView(rootView, R.id.credit_wallet_repayment_notice_text);
        feeText = (PartClickableTextView) findView(rootView, R.id.credit_wallet_repayment_fee_title);
        dueText = (PartClickableTextView) findView(rootView, R.id.credit_wallet_repayment_due_date_title);
        loginLayout = (LinearLayout) findView(rootView, R.id.credit_wallet_login_layout);
        detailLayout = (LinearLayout) findView(rootView, R.id.credit_wallet_detail_layout);
        actionButton = (Button) findView(rootView, R.id.button_action_apply);
    }

    private void setOnclickListener() {
        actionButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        amountText.setOnClickListener(this);

    }

    /**
     * 加载钱包状态
     */
    private void loadWalletState() {
        // Logged out: the detail is cleared and only the login row shows; the button stays enabled
        // so a tap reaches handleApplyClick, which opens login.
        if (!SessionManager.getInstance().isLogin()) {//用户未登录
            walletInfo = null;
            loginLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            actionButton.setEnabled(true);
        } else {
            // The cached detail is drawn immediately so the panel is not empty while
            // requestWalletInfo fetches a newer one through CreditInfoCallback.
            walletInfo = SessionManager.getInstance().creditManager.getCreditInfo();
            updateWalletViews();
            requestWalletInfo();
        }
    }

    /**
     * 根据钱包的状态更新钱包视图
     */
    private void updateWalletViews() {
        // Every branch below, including the null case, sets visibility for all six of the content,
        // detail, notice, action, login and hint views, so each redraw fully replaces the previous
        // layout; a new branch must do the same.
        if (walletInfo != null) {
            // Defaults reset before branching so a redraw does not keep a disabled button, dimmed
            // amount or default title from an earlier state; branches override only what differs.
            actionButton.setEnabled(true);
            amountText.setAlpha(1.0f);
            titleText.setText(R.string.credit_title_balance);
            // Status 1 with sub-status 2: full balance, fee and due date with no action text; the
            // button is disabled when the available amount is zero or below, e.g. 0.0f.
            if (walletInfo.getStatus() == 1 && walletInfo.getSubStatus() == 2) {
                contentLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.INVISIBLE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), walletInfo.getBalance()));
                feeText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_fee), walletInfo.getRepaymentFee()));
                dueText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_due_date), walletInfo.getRepaymentDue()));
                displayState = stateFirst;
                if (walletInfo.getAvailableAmount() <= 0.0f) {
                    actionButton.setEnabled(false);
                }

            } else if (walletInfo.getStatus() == 1 && walletInfo.getSubStatus() == 0) {
                contentLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.INVISIBLE);
                loginLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                // 可用额度是0 时 按钮禁用
                if (walletInfo.getAvailableAmount() <= 0.0f) {
                    actionButton.setEnabled(false);
                }
                isNewAccount = false;
                actionText.setText(R.string.credit_action_account);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), walletInfo.getBalance()));
                feeText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_fee), walletInfo.getRepaymentFee()));
                dueText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_due_date), walletInfo.getRepaymentDue()));
                displayState = stateSecond;

            } else if (walletInfo.getStatus() == 3 || walletInfo.getStatus() == 2) {
                contentLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.INVISIBLE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                actionButton.setEnabled(false); // 禁用按钮
                amountText.setAlpha(0.4f);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), walletInfo.getBalance()));
                feeText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_fee), walletInfo.getRepaymentFee()));
                dueText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_due_date), walletInfo.getRepaymentDue()));
            } else if (walletInfo.getStatus() == 4) {
                contentLayout.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                titleText.setText(R.string.credit_title_default);
                amountText.setAlpha(0.4f);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), 8000.0f));
                noticeText.setTextColor(getResources().getColor(R.color.color_ff4c4c));
                noticeText.setText(R.string.credit_wallet_no_amount);
                displayState = stateThird;

            } else if (walletInfo.getStatus() == 5) {
                contentLayout.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                titleText.setText(R.string.credit_title_default);
                amountText.setAlpha(0.4f);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), 8000.0f));

                noticeText.setTextColor(getResources().getColor(R.color.accent_color));
                noticeText.setText(String.format(StringHelper.ls(R.string.credit_action_default_notice), walletInfo.getDays()));
                noticeText.setClickableText(walletInfo.getDays() + "天");
                displayState = stateFourth;

            } else if (walletInfo.getStatus() == 1 && walletInfo.getSubStatus() == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                noticeText.setTextColor(getResources().getColor(R.color.color_ff4c4c));
                noticeText.setText(R.string.credit_wallet_repayment_notice_text);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), walletInfo.getBalance()));
                feeText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_fee), walletInfo.getRepaymentFee()));
                dueText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_due_date), walletInfo.getRepaymentDue()));
                displayState = stateFifth;
            } else if (walletInfo.getStatus() == 1 && walletInfo.getSubStatus() == 3) {
                contentLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                noticeText.setTextColor(getResources().getColor(R.color.accent_color));
                noticeText.setText(String.format(StringHelper.ls(R.string.credit_action_notice), walletInfo.getNoticeNumber()));
                noticeText.setClickableText(walletInfo.getNoticeNumber() + "");
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), walletInfo.getBalance()));
                feeText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_fee), walletInfo.getRepaymentFee()));
                dueText.setText(String.format(StringHelper.ls(R.string.credit_wallet_repayment_due_date), walletInfo.getRepaymentDue()));
                displayState = stateSixth;

            } else {

                contentLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.INVISIBLE);
                detailLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);

                amountText.setAlpha(0.4f);
                actionText.setText(R.string.credit_wallet_open_title);
                isNewAccount = true;
                displayState = stateSeventh;
                titleText.setText(R.string.credit_title_default);
                amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), 8000.0f));
            }


        } else {
            //没有钱包信息时，采取默认效果

            contentLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.INVISIBLE);
            detailLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);

            amountText.setAlpha(0.4f);
            actionText.setText(R.string.credit_wallet_open_title);
            isNewAccount = true;
            displayState = stateSeventh;
            titleText.setText(R.string.credit_title_default);
            amountText.setText(String.format(StringHelper.ls(R.string.credit_wallet_balance_amount), 8000.0f));
        }

    }

    /**
     * WalletDialogListener gets this fragment and the flag, which separates the
     * transaction-password dialog (true) from the apply dialog (false).
     */
    private void showConfirmDialog(int messageRid, int positiveRid, boolean isWalletTypeDialog) {
        AlertDialogBuilder.create(getActivity()).setTitle(R.string.credit_dialog_title).setMessage(messageRid).setNegativeButton(R.string.credit_dialog_cancel).setPositiveButton(positiveRid)
                .setOnDialogClickListener(new WalletDialogListener(this, isWalletTypeDialog)).show();
    }

    /**
     * 处理申请现金按钮点击事件
     */
    private void handleApplyClick() {
        // Login is checked first, so while logged out displayState is ignored and login always
        // opens.
        if (!SessionManager.getInstance().isLogin()) { //用户未登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else if (displayState == stateFirst) {
            // Even in stateFirst the available amount is checked again; zero or below shows a
            // toast and returns without opening the cash application.
            if (walletInfo.getAvailableAmount() <= 0.0f) {
                ToastUtil.show(getActivity(), R.string.credit_wallet_balance_zero_amount);
                return;
            }
            ApplyEnchashment.start(getActivity());

        } else if (displayState == stateSecond) {
            // stateSecond (status 1, sub-status 0) asks for confirmation with the
            // transaction-password message before going on.
            showConfirmDialog(R.string.credit_dialog_wallet_type_transaction_password, R.string.credit_action_account, true);

        } else if (displayState == stateThird || displayState == stateFourth) {
            ToastUtil.show(getActivity(), R.string.credit_wallet_clearing_notice);
        } else if (displayState == stateFifth || displayState == stateSixth) {
            ToastUtil.show(getActivity(), R.string.credit_wallet_default_clearing_notice);
        } else {
            //默认状态
            showConfirmDialog(R.string.credit_dialog_wallet_type_apply, R.string.credit_dialog_positive_apply, false);
        }

    }


    /**
     * 更新钱包信息
     *
     */
    public void requestWalletInfo() {
        // Skipped when the session has no credit manager; otherwise the result arrives through
        // CreditInfoCallback, which holds this fragment.
        if (SessionManager.getInstance().creditManager != null) {
            SessionManager.getInstance().creditManager.refreshCreditInfo(new CreditInfoCallback(this));
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the four views registered in setOnclickListener, matched by resource id.
        int id = view.getId();
        if (id == R.id.button_action_apply) {  // 申请现金
            handleApplyClick();
        } else if (id == R.id.credit_wallet_total_balance) {  // 点击跳转到钱包首页
            WalletActivity.start(getActivity());
        } else if (id == R.id.credit_action_text) { // 提升额度或申请开通信用额度
            if (isNewAccount) {
                WalletApplyOpenActivity.start(getActivity());
            } else {
                AscendingLimitActivity.start(getActivity());
            }
        } else if (id == R.id.credit_wallet_login_layout) { // 登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Kept in fields so the same instances can be removed later from NotificationCenter.
     */
    private Observer accountObserver;

    //钱包信息的更新
    private Observer creditCardObserver;


    public void registerObservers() {

        // Earlier observers are removed first so a repeated call, for example when onCreateView
        // runs again for the same fragment, does not leave two registrations for one key.
        if (accountObserver != null) {
            NotificationCenter.getInstance().removeObserver("kAccountChanged", accountObserver);
        }
        if (creditCardObserver != null) {
            NotificationCenter.getInstance().removeObserver("kCreditCardInfoNotification", creditCardObserver);
        }
        accountObserver = new AccountChangedObserver(this);
        creditCardObserver = new CreditCardInfoObserver(this);

        NotificationCenter.getInstance().addObserver("kAccountChanged", accountObserver);
        NotificationCenter.getInstance().addObserver("kCreditCardInfoNotification", creditCardObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal happens in onDestroy rather than when the view is destroyed, so notifications
        // can still arrive while the fragment has no view.
        NotificationCenter.getInstance().removeObserver("kAccountChanged", accountObserver);
        NotificationCenter.getInstance().removeObserver("kCreditCardInfoNotification", creditCardObserver);
    }


}
