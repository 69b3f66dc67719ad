/*
 * Draws one text page of the intro pager as a vertical, horizontally centred stack built in code:
 * the page image, then the bottom image if one is set, over the background colour if one is set.
 * Its values come from the arguments bundle written by AnimationFragmentFactory and are read again
 * on every onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 引导页的一页文字：文字图片、底部图片（0 为没有）和背景色（0 为透明）。
 */
public class AnimationFragment extends Fragment {

    int pagerResId;
    int bottomResId;
    int colorResId;
    /** 是否最后一页 */
    boolean isLast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fields keep their earlier or default values, and a zero pagerResId
        // leaves the page image empty.
        if (args != null) {
            pagerResId = args.getInt("pagerResId");
            bottomResId = args.getInt("bottomResId");
            colorResId = args.getInt("colorResId");
            isLast = args.getBoolean("isLast");
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (colorResId != 0) {
            layout.setBackgroundColor(getResources().getColor(colorResId));
        }
        ImageView pageImage = new ImageView(getActivity());
        pageImage.setImageResource(pagerResId);
        layout.addView(pageImage);
        if (bottomResId != 0) {
            ImageView bottomImage = new ImageView(getActivity());
            bottomImage.setImageResource(bottomResId);
            layout.addView(bottomImage);
        }
        return layout;
    }
}
