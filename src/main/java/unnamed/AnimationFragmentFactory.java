/*
 * Creates an intro text page by packing its three resource ids and its last-page flag into the
 * fragment's arguments, under the keys AnimationFragment reads, so the values survive fragment
 * re-creation.
 */
package unnamed;

import android.os.Bundle;

/**
 * 创建引导页的文字页。
 */
public class AnimationFragmentFactory {

    public static AnimationFragment create(int pagerResId, int bottomResId, int colorResId, boolean isLast) {
        AnimationFragment fragment = new AnimationFragment();
        Bundle args = new Bundle();
        args.putInt("pagerResId", pagerResId);
        args.putInt("bottomResId", bottomResId);
        args.putInt("colorResId", colorResId);
        args.putBoolean("isLast", isLast);
        fragment.setArguments(args);
        return fragment;
    }
}
