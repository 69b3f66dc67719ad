/*
 * Creates an AnimationStarsBgView from two background bitmaps, both loaded through BitmapCache at
 * the same scale, plus the image height. animationView is public for the owner to reach and stays
 * null until onCreateView runs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.indexAnimation.AnimationStarsBgView;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

/**
 * 引导页的星空背景：两张图随翻页交替淡入淡出。
 */
public class StarsBackgroundAnimationFragment extends Fragment {

    public AnimationStarsBgView animationView;
    private int imageHeight;
    private float scale;

    public static StarsBackgroundAnimationFragment newInstance(int imageHeight, float scale) {
        StarsBackgroundAnimationFragment fragment = new StarsBackgroundAnimationFragment();
        // The values are set on the fields for this instance and also stored in the arguments
        // Bundle. A fragment the system recreates through the empty constructor can then read them
        // back.
        fragment.imageHeight = imageHeight;
        fragment.scale = scale;
        Bundle args = new Bundle();
        args.putInt("imageHeight", imageHeight);
        args.putFloat("scale", scale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field values act as defaults, so a missing key keeps whatever the field
            // already holds.
            imageHeight = getArguments().getInt("imageHeight", imageHeight);
            scale = getArguments().getFloat("scale", scale);
        }
        animationView = new AnimationStarsBgView(getActivity());
        animationView.setImage(BitmapCache.getInstance().getBitmap(R.drawable.stars_bg_1, getActivity(), scale),
                BitmapCache.getInstance().getBitmap(R.drawable.stars_bg_2, getActivity(), scale), imageHeight);
        return animationView;
    }
}
