/*
 * Shows the guide screen's hand as an animated view built from three hand bitmaps scaled by a
 * factor. The scale is stored both in a field and in the fragment arguments. onCreateView reads it
 * back from the arguments before loading the bitmaps from the cache. When the view reports that
 * the swing has finished, the hosting activity ends with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.indexAnimation.AnimationHandView;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

/**
 * 引导页的手：翻页时跟着摆动；点“着陆”后挥手，挥完引导结束（RESULT_OK）。
 */
public class HandAnimationFragment extends Fragment implements AnimationHandView.IHandViewListener {

    public AnimationHandView animationView;
    /** 翻过一页时摆动经过的帧数 */
    public int swingOffset;
    public int[] handImageIds = {R.drawable.hand_1, R.drawable.hand_2, R.drawable.hand_3};
    public float scale;

    public static HandAnimationFragment newInstance(float scale) {
        HandAnimationFragment fragment = new HandAnimationFragment();
        fragment.scale = scale;
        // One swing passes through as many frames as there are hand images, here 3.
        fragment.swingOffset = fragment.handImageIds.length;
        Bundle args = new Bundle();
        args.putFloat("scale", scale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument value wins over the field; if the key is absent, the field's current
            // value is kept as the default.
            scale = getArguments().getFloat("scale", scale);
        }
        animationView = new AnimationHandView(getActivity());
        Bitmap[] bitmaps = new Bitmap[handImageIds.length];
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = BitmapCache.getInstance().getBitmap(handImageIds[i], getActivity(), scale);
        }
        animationView.setImages(bitmaps);
        animationView.setiHandViewListener(this);
        return animationView;
    }

    @Override
    public void finishSwingHand() {
        // The fragment may already be detached when the animation ends, so a null activity is
        // skipped.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
