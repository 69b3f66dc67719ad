/*
 * Builds the My tab from fragment_personal: a PersonalHeadView placed in the header frame, and
 * four entries whose clicks all go to onClick. The head view is refreshed on every resume and
 * whenever reload is called, so login changes appear without rebuilding the view. onClick maps the
 * tapped id to an activity class and starts it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbetia.store.R;
import com.welbetia.store.ui.AppRecommendActivity;
import com.welbetia.store.ui.CouponActivity;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.SettingsActivity;
import com.welbetia.store.ui.activity.MyOrdersActivity;
import com.welbetia.store.ui.tabs.TabFragmentBase;
import com.welbetia.store.ui.view.PersonalHeadView;

/**
 * “我的”页签：头像、昵称、等级和积分（未登录时为登录按钮），以及我的订单、优惠券、设置、应用推荐
 * （与寝室菜单相同的几项；优惠券要先登录）。
 */
public class PersonalFragment extends TabFragmentBase implements View.OnClickListener {

    /**
     * Created in onCreateView and null before the view exists, so reload checks it first.
     */
    private PersonalHeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        FrameLayout header = (FrameLayout) view.findViewById(R.id.personal_header);
        headView = new PersonalHeadView(getActivity(), header);
        // The head view's own view must be added to the header frame, or nothing from it is shown.
        header.addView(headView.mView);
        view.findViewById(R.id.personal_orders).setOnClickListener(this);
        view.findViewById(R.id.personal_coupons).setOnClickListener(this);
        view.findViewById(R.id.personal_settings).setOnClickListener(this);
        view.findViewById(R.id.personal_apps).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so headView is already set here.
        headView.refresh();
    }

    @Override
    public void reload() {
        if (headView != null) {
            headView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.personal_orders:
                target = MyOrdersActivity.class;
                break;
            case R.id.personal_coupons:
                // Login is checked at tap time: a logged-out user goes to LoginActivity instead of
                // the coupon list.
                target = SessionManager.getInstance().isLoggedIn() ? CouponActivity.class : LoginActivity.class;
                break;
            case R.id.personal_settings:
                target = SettingsActivity.class;
                break;
            case R.id.personal_apps:
                target = AppRecommendActivity.class;
                break;
            default:
                break;
        }
        // An id outside the four cases leaves target null, so nothing starts.
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }
}
