package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

/**
 * “零食”页签：寝室模式显示所选寝室的寝室店，零食盒模式显示所选的零食盒。
 */
public class FoodieFragment extends BaseFragment implements MainActivity.MainPageRefresher {

    /** 参数：true 为寝室模式 */
    public static String dormModeKey = "dorm_mode";

    public StoreView storeView;

    /**
     * 页签的内容：寝室店（子 fragment）或零食盒。
     */
    public class StoreView extends FrameLayout {

        private boolean dormMode;
        private TextView boxView;

        public StoreView(Context context, boolean dormMode) {
            super(context);
            setId(R.id.foodie_content);
            boxView = new TextView(context);
            boxView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            addView(boxView);
            this.dormMode = !dormMode;
            setDormMode(dormMode);
        }

        public void setDormMode(boolean dormMode) {
            if (this.dormMode == dormMode) {
                return;
            }
            this.dormMode = dormMode;
            Fragment dorm = getChildFragmentManager().findFragmentByTag("dorm");
            if (dormMode) {
                boxView.setVisibility(View.GONE);
                if (dorm == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.foodie_content, new DormMainFragment(), "dorm").commitAllowingStateLoss();
                }
            } else {
                if (dorm != null) {
                    getChildFragmentManager().beginTransaction().remove(dorm).commitAllowingStateLoss();
                }
                boxView.setVisibility(View.VISIBLE);
                showBox();
            }
        }

        void showBox() {
            BoxInfo box = GlobalData.getInstance().getBoxInfo().box;
            boxView.setText(box == null ? "" : box.name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        storeView = new StoreView(getActivity(), getArguments().getBoolean(dormModeKey));
        return storeView;
    }

    @Override
    public void refresh() {
        Fragment dorm = getChildFragmentManager().findFragmentByTag("dorm");
        if (storeView.dormMode) {
            if (dorm != null) {
                DormMainFragment.reload((DormMainFragment) dorm);
            }
        } else {
            storeView.showBox();
        }
    }
}
