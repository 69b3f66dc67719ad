/*
 * Drives the dorm section's slide-out menu. It inflates the menu layout, caches its rows and
 * labels, and routes row taps to screens opened through the host DormRootActivity. The header
 * shows the user's name and credit when SessionManager reports a login, and a login prompt
 * otherwise. The header is redrawn from onCreateView and onResume, and accountObserver listens on
 * "kAccountChanged" from onCreate to onDestroy. Taps act only while the host's drawer is open, and
 * each handled tap schedules a ResetMenuTask 200 ms later. Touches on five rows swap their
 * background, text colour and icon between a pressed look and a normal look.
 */
package com.welbetia.store.ui.dorm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.AppRecommendActivity;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.model.user.UserBasicInfo;
import com.welbetia.store.ui.SettingsActivity;
import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.activity.WebviewActivity;
import com.welbetia.store.utility.NotificationCenter;

import java.util.Observer;

import unnamed.AccountObserver;
import unnamed.ResetMenuTask;
import unnamed.RootTouchListener;
import unnamed.SessionManager;

/**
 * The lint check is silenced for the onTouch handlers set in bindListeners, which never call
 * performClick. Clicks still reach onClick because onTouch returns false.
 */
@SuppressLint("ClickableViewAccessibility")
public class DormMenuFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {
    private View rootView = null;
    private TableRow myInfoRow;
    private TableRow orderRow;
    private TableRow couponRow;
    private TableRow settingRow;
    private TableRow recommendRow;
    private TableRow inviteFriendsRow;
    private TableRow applyLandlordRow;
    private TextView orderText;
    private TextView couponText;
    private TextView settingText;
    private TextView recommendText;
    private TextView inviteFriendsText;
    private LinearLayout userLayout;
    private TextView clickLoginText;
    private TextView nameText;
    private TextView creditText;

    /**
     * Built with a reference to this fragment, and this one instance is passed to both register
     * and unregister so that the pair matches.
     */
    private Observer accountObserver = new AccountObserver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the observer to the fragment's
        // lifetime rather than its view's, so it spans view recreation.
        NotificationCenter.getInstance().register("kAccountChanged", accountObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().unregister("kAccountChanged", accountObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_dorm_menu, container, false);
        // Order matters: bindListeners and refreshUserInfo dereference the fields that bindViews
        // fills, so a missing id in the layout surfaces as a NullPointerException in those later
        // calls.
        bindViews();
        bindListeners();
        refreshUserInfo();
        return rootView;
    }

    /**
     * Each cast assumes the layout declares that id with that widget type; a mismatch throws
     * ClassCastException here.
     */
    private void bindViews() {
        myInfoRow = (TableRow) rootView.findViewById(R.id.dorm_MyInfoTableRow);
        orderRow = (TableRow) rootView.findViewById(R.id.dorm_MyOrderTableRow);
        couponRow = (TableRow) rootView.findViewById(R.id.dorm_MyCopuonTableRow);
        settingRow = (TableRow) rootView.findViewById(R.id.dorm_SettingTableRow);
        inviteFriendsRow = (TableRow) rootView.findViewById(R.id.dorm_InviteFriendsTableRow);
        recommendRow = (TableRow) rootView.findViewById(R.id.dorm_recommendTableRow);
        applyLandlordRow = (TableRow) rootView.findViewById(R.id.dorm_ApplyLandlordTableRow);

        orderText = (TextView) rootView.findViewById(R.id.dorm_myOrderTextView);
        couponText = (TextView) rootView.findViewById(R.id.dorm_myCopuonTextView);
        settingText = (TextView) rootView.findViewById(R.id.dorm_SettingTextView);
        inviteFriendsText = (TextView) rootView.findViewById(R.id.dorm_InviteFriendsTextView);
        recommendText = (TextView) rootView.findViewById(R.id.dorm_recommendTextView);
        userLayout = (LinearLayout) rootView.findViewById(R.id.dorm_menu_userlayout);
        clickLoginText = (TextView) rootView.findViewById(R.id.dorm_menu_clicklogin);
        nameText = (TextView) rootView.findViewById(R.id.dorm_menu_name);
        creditText = (TextView) rootView.findViewById(R.id.dorm_menu_credit);
    }

    /**
     * Only the five rows that have pressed looks in onTouch get the touch listener; myInfoRow and
     * applyLandlordRow get clicks alone. Because onTouch returns false, every row still receives
     * its click.
     */
    private void bindListeners() {
        orderRow.setOnTouchListener(this);
        couponRow.setOnTouchListener(this);
        settingRow.setOnTouchListener(this);
        inviteFriendsRow.setOnTouchListener(this);
        recommendRow.setOnTouchListener(this);
        // The root view gets a separate RootTouchListener built around this fragment, so touches
        // outside the rows never reach onTouch.
        rootView.setOnTouchListener(new RootTouchListener(this));

        myInfoRow.setOnClickListener(this);
        orderRow.setOnClickListener(this);
        couponRow.setOnClickListener(this);
        settingRow.setOnClickListener(this);
        inviteFriendsRow.setOnClickListener(this);
        recommendRow.setOnClickListener(this);
        applyLandlordRow.setOnClickListener(this);
    }

    /**
     * Public, but it reads the view fields set by bindViews, so calls are valid only after
     * onCreateView has run.
     */
    public void refreshUserInfo() {
        if (SessionManager.getInstance().isLoggedIn()) {
            userLayout.setVisibility(View.VISIBLE);
            clickLoginText.setVisibility(View.GONE);
            // A logged-in session may still have no currentUser. In that case userInfo stays null
            // and the header shows an empty name and a credit of 0.
            UserBasicInfo userInfo = null;
            if (SessionManager.getInstance().currentUser != null) {
                userInfo = SessionManager.getInstance().currentUser.getBasicInfo();
            }

            nameText.setText(userInfo != null ? userInfo.userName : "");
            // Concatenating with "" turns the credit into a String, so setText takes the
            // CharSequence overload instead of treating an int as a resource id. For example, a
            // credit of 35 shows as "35".
            creditText.setText("" + ((userInfo != null) ? userInfo.credit : 0));
        } else {
            this.userLayout.setVisibility(View.GONE);
            this.clickLoginText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session each time the fragment returns to the foreground, so session
        // changes made while another activity was in front show on return.
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Assumes the host is DormRootActivity; any other host throws ClassCastException. Taps
        // while the drawer is closed do nothing and schedule no reset.
        DormRootActivity activity = (DormRootActivity) getActivity();
        if (activity.isDrawerOpen()) {
            switch (v.getId()) {
                case R.id.dorm_MyInfoTableRow:
                    // My info and coupons send a logged-out user to LoginActivity instead; orders,
                    // settings and recommendations open without this check.
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        activity.openActivity(LoginActivity.class);
                    } else {
                        activity.openActivity(DormIndividualCenterActivity.class);
                    }
                    break;

                case R.id.dorm_MyOrderTableRow:
                    activity.openActivity(MyOrdersActivity.class);
                    break;

                case R.id.dorm_MyCopuonTableRow:
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        activity.openActivity(LoginActivity.class);

                    } else {
                        activity.openActivity(CouponActivity.class);
                    }
                    break;

                case R.id.dorm_SettingTableRow:
                    activity.openActivity(SettingsActivity.class);
                    break;

                case R.id.dorm_InviteFriendsTableRow:
                    // Starts WebviewActivity directly rather than through openActivity because it
                    // needs url and title extras. It then adds actName "dorm" by hand, matching
                    // the extra that openActivity sets.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://www.shop.example/invitation");
                    bundle.putString("title", getActivity().getResources().getString(R.string.invitefriends_title));
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("actName", "dorm");
                    getActivity().startActivity(intent);
                    break;
                case R.id.dorm_recommendTableRow:
                    activity.openActivity(AppRecommendActivity.class);
                    break;
                case R.id.dorm_ApplyLandlordTableRow:
                    bundle = new Bundle();
                    // The current dorm's dormentry_id is appended as the last path segment, so
                    // SessionManager must hold a currentDorm when this row is tapped.
                    String url = "http://apply.shop.example/dorm/apply/dormentry_id/" + SessionManager.getInstance().currentDorm.dormentry_id;
                    bundle.putString("url", url);
                    bundle.putString("title", getActivity().getResources().getString(R.string.dorm_apply_landlord));
                    intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("actName", "dorm");
                    getActivity().startActivity(intent);
                    break;
            }

            // new Handler() binds to the looper of the thread running onClick, which is the main
            // thread. ResetMenuTask therefore runs there 200 ms after whichever case ran,
            // including an id that matches no case.
            new Handler().postDelayed(new ResetMenuTask(this), 200);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN and ACTION_MOVE show the pressed look. Every other action, such as ACTION_UP
        // or ACTION_CANCEL, restores the normal look, so lifting the finger or a cancelled gesture
        // ends the highlight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (view.getId() == R.id.dorm_MyOrderTableRow) {
                    orderRow.setBackgroundColor(getResources().getColor(
                            R.color.dorm_menu_item_bg));
                    orderText.setTextColor(getResources().getColor(R.color.black));
                    setIconDrawable(orderText, R.drawable.icon_order_selected);
                } else if (view.getId() == R.id.dorm_MyCopuonTableRow) {
                    couponRow.setBackgroundColor(getResources().getColor(
                            R.color.dorm_menu_item_bg));
                    couponText.setTextColor(getResources()
                            .getColor(R.color.black));
                    setIconDrawable(couponText, R.drawable.icon_coupon_selected);
                } else if (view.getId() == R.id.dorm_SettingTableRow) {
                    settingRow.setBackgroundColor(getResources().getColor(
                            R.color.dorm_menu_item_bg));
                    settingText.setTextColor(getResources()
                            .getColor(R.color.black));
                    setIconDrawable(settingText, R.drawable.menu_setting_selected);
                } else if (view.getId() == R.id.dorm_InviteFriendsTableRow) {
                    inviteFriendsRow.setBackgroundColor(getResources().getColor(
                            R.color.dorm_menu_item_bg));
                    inviteFriendsText.setTextColor(getResources()
                            .getColor(R.color.black));
                    setIconDrawable(inviteFriendsText, R.drawable.tellfriend_selected);
                } else if (view.getId() == R.id.dorm_recommendTableRow) {
                    recommendRow.setBackgroundColor(getResources().getColor(
                            R.color.dorm_menu_item_bg));
                    recommendText.setTextColor(getResources()
                            .getColor(R.color.black));
                    setIconDrawable(recommendText, R.drawable.menu_recommend_selected);
                }
                break;
            }
            default: {
                if (view.getId() == R.id.dorm_MyOrderTableRow) {
                    orderRow.setBackgroundColor(getResources().getColor(
                            R.color.clear));
                    orderText.setTextColor(getResources().getColor(
                            R.color.text_color));
                    setIconDrawable(orderText, R.drawable.icon_order_normal);
                } else if (view.getId() == R.id.dorm_MyCopuonTableRow) {
                    couponRow.setBackgroundColor(getResources().getColor(
                            R.color.clear));
                    couponText.setTextColor(getResources().getColor(
                            R.color.text_color));
                    setIconDrawable(couponText, R.drawable.icon_coupon_normal);
                } else if (view.getId() == R.id.dorm_SettingTableRow) {
                    settingRow.setBackgroundColor(getResources().getColor(
                            R.color.clear));
                    settingText.setTextColor(getResources().getColor(
                            R.color.text_color));
                    setIconDrawable(settingText, R.drawable.menu_setting_normal);
                } else if (view.getId() == R.id.dorm_InviteFriendsTableRow) {
                    inviteFriendsRow.setBackgroundColor(getResources().getColor(
                            R.color.clear));
                    inviteFriendsText.setTextColor(getResources().getColor(
                            R.color.text_color));
                    setIconDrawable(inviteFriendsText, R.drawable.tellfriend_normal);
                } else if (view.getId() == R.id.dorm_recommendTableRow) {
                    recommendRow.setBackgroundColor(getResources().getColor(
                            R.color.clear));
                    recommendText.setTextColor(getResources().getColor(
                            R.color.text_color));
                    setIconDrawable(recommendText, R.drawable.menu_recommend_normal);
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the row's own press handling and its
        // OnClickListener still run.
        return false;
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so bounds are first set to
     * the drawable's minimum size. The icon goes on the left, and any top, right or bottom
     * drawables are cleared. getActivity() must be non-null, so the fragment has to be attached.
     */
    private void setIconDrawable(TextView textView, int drawableId) {
        Drawable drawable = getActivity().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
