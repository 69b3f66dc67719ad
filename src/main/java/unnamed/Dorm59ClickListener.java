/*
 * The action depends on the host activity's type. In DormRootActivity, the click stores
 * main_or_dorm, closes that activity and posts kSiteChanged. In a TabSwitcher host, it switches to
 * the index tab. In any other host, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.dorm.DormRootActivity;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.UserDefaults;

/**
 * 宿舍店标题上的商城按钮：离开宿舍店回到商城，记下 main_or_dorm 为 main，关闭宿舍根页面并通知站点变化；在主页面里则切到首页页签。
 */
public class Dorm59ClickListener implements View.OnClickListener {
    private DormMainFragment fragment;

    public Dorm59ClickListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof DormRootActivity) {
            UserDefaults.getInstance().putString("main_or_dorm", "main");
            // Committed before the activity closes and the notification is posted, so code
            // reacting to kSiteChanged already finds main stored.
            UserDefaults.getInstance().commit();
            fragment.getActivity().finish();
            NotificationCenter.defaultCenter().postNotification("kSiteChanged", null);
        } else if (fragment.getActivity() instanceof BaseFragment.TabSwitcher) {
            // 主页面的零食页签里：回到首页页签
            ((BaseFragment.TabSwitcher) fragment.getActivity()).onStoreChanged(Navigation.Tab.index);
        }
    }
}
