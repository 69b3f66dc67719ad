/*
 * Builds one AnimationStarsView from the stars bitmap, taken from BitmapCache at the given scale,
 * together with the image height. animationView is public so its owner can reach the view, and it
 * stays null until onCreateView runs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.indexAnimation.AnimationStarsView;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

/**
 * 引导页的星空：翻页时随页码放大。
 */
public class StarsAnimationFragment extends Fragment {

    public AnimationStarsView animationView;
    private int imageHeight;
    private float scale;

    public static StarsAnimationFragment newInstance(int imageHeight, float scale) {
        StarsAnimationFragment fragment = new StarsAnimationFragment();
        // The values go both into the fields and into the arguments Bundle. A fragment the system
        // recreates through the empty constructor gets them back only from the Bundle.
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
        animationView = new AnimationStarsView(getActivity());
        animationView.setImage(BitmapCache.getInstance().getBitmap(R.drawable.stars, getActivity(), scale), imageHeight);
        animationView.scale(0);
        return animationView;
    }
}
