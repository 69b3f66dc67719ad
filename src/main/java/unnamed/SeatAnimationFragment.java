/*
 * Creates a full-size AnimationBackgroundView showing the seat drawable, which is loaded through
 * the shared BitmapCache at the given scale. The scale is kept both in a field and in the fragment
 * arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.indexAnimation.AnimationBackgroundView;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

/**
 * 引导页的座位图：按屏幕宽度缩放，底部对齐，画在星空前面。
 */
public class SeatAnimationFragment extends Fragment {

    public AnimationBackgroundView animationView;
    private float scale;

    /**
     * The scale also goes into the arguments because the framework recreates fragments through the
     * empty constructor and restores only their arguments.
     */
    public static SeatAnimationFragment newInstance(float scale) {
        SeatAnimationFragment fragment = new SeatAnimationFragment();
        fragment.scale = scale;
        Bundle args = new Bundle();
        args.putFloat("scale", scale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument value wins, and the field is only the fallback when the key is absent.
        if (getArguments() != null) {
            scale = getArguments().getFloat("scale", scale);
        }
        animationView = new AnimationBackgroundView(getActivity());
        animationView.setImage(BitmapCache.getInstance().getBitmap(R.drawable.seat, getActivity(), scale));
        return animationView;
    }
}
