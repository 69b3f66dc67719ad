/*
 * Guide-page fragment that draws one ball bitmap in an AnimationBallView. newInstance stores the
 * image height, scale, drawable id and initial in-scale both in fields and in the arguments
 * bundle. onCreateView restores them, builds the view and prepares an endless bobbing
 * TranslateAnimation without starting it. The pager drives the view through updateProgress and
 * updatePosition, which dereference animationView, so they must run only after onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.welbetia.store.ui.view.indexAnimation.AnimationBallView;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

/**
 * 引导页的一个球：翻入时放大，翻出时下落；停在当前页时上下浮动。
 */
public class BallAnimationFragment extends Fragment {

    /**
     * Replaced on every onCreateView; earlier views are no longer referenced here.
     */
    public AnimationBallView animationView;
    /** 停在当前页时的浮动动画 */
    public Animation animation;

    private int imageHeight;
    private float scale;
    private int drawableId;
    private float initialIn;

    public static BallAnimationFragment newInstance(int imageHeight, float scale, int drawableId, float initialIn) {
        BallAnimationFragment fragment = new BallAnimationFragment();
        fragment.imageHeight = imageHeight;
        fragment.scale = scale;
        fragment.drawableId = drawableId;
        fragment.initialIn = initialIn;
        Bundle args = new Bundle();
        args.putInt("imageHeight", imageHeight);
        args.putFloat("scale", scale);
        args.putInt("drawableId", drawableId);
        args.putFloat("initialIn", initialIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Keys missing from the bundle read as 0 here, unlike the background fragment. newInstance
        // always writes all four keys.
        if (args != null) {
            imageHeight = args.getInt("imageHeight");
            scale = args.getFloat("scale");
            drawableId = args.getInt("drawableId");
            initialIn = args.getFloat("initialIn");
        }
        animationView = new AnimationBallView(getActivity());
        // The bitmap comes from the shared BitmapCache at this scale, and imageHeight is passed on
        // to the view.
        animationView.setImage(BitmapCache.getInstance().getBitmap(drawableId, getActivity(), scale), imageHeight);
        animationView.setInScale(initialIn);
        // Moves on the y axis from 0 to -10 * scale pixels, which is upward. With scale 1.5 that
        // is 15 px; each leg lasts 1000 ms and reverses, so one full up-and-down cycle takes 2 s.
        animation = new TranslateAnimation(0, 0, 0, -10 * scale);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animationView;
    }

    /**
     * Passes the outgoing progress straight to the view's out method.
     */
    public void updateProgress(float progress) {
        animationView.out(progress);
    }

    /**
     * Passes the page position and scroll rate straight to the view's in method.
     */
    public void updatePosition(int position, float rate) {
        animationView.in(position, rate);
    }
}
