/*
 * Starts the global dorm selection from the fragment's host activity and passes 2 as the second
 * argument; no reload happens in this handler.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.dorm.DormMainFragment;

/**
 * 宿舍店标题上的学校名：重新选择学校和宿舍；选好后经 kEntryChanged 重新加载。
 */
public class SelectClickListener implements View.OnClickListener {
    private DormMainFragment fragment;

    public SelectClickListener(DormMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GlobalData.getInstance().selectDorm(fragment.getActivity(), 2);
    }
}
