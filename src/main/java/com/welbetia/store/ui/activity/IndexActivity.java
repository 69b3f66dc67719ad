/*
 * Runs an intro screen where a ViewPager of five text images drives layered animation fragments:
 * background, seat, stars, star background, five balls and a hand. onCreate reads only the size of
 * the background drawable to get a scale factor for the screen width. It then adds all fragments
 * in one transaction and commits it. onPageScrolled passes the scroll fraction to the hand, stars
 * and balls. Once a page settles, it puts every ball into its finished or waiting state and starts
 * the current ball's animation. The land button appears only on the last page, and tapping it
 * plays the hand swing; onDestroy clears the fragments' images.
 */
package com.welbetia.store.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.indexAnimation.AnimationTextViewPagerAdapter;
import com.welbetia.store.ui.view.indexAnimation.BitmapCache;

import java.util.ArrayList;

import unnamed.BackgroundAnimationFragment;
import unnamed.BallAnimationFragment;
import unnamed.HandAnimationFragment;
import unnamed.SeatAnimationFragment;
import unnamed.StarsAnimationFragment;
import unnamed.StarsBackgroundAnimationFragment;

public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private FragmentManager fragmentManager;
    /**
     * Opened in onCreate and committed once at the end of that method.
     */
    private FragmentTransaction transaction;

    // 背景
    private BackgroundAnimationFragment backgroundAnim;

    // 座位
    private SeatAnimationFragment seatAnim;

    // 星空
    private StarsAnimationFragment starsAnim;
    // 星空背景
    private StarsBackgroundAnimationFragment starsBgAnim;

    // 球
    private BallAnimationFragment[] ballAnims = new BallAnimationFragment[5]; // length 不可变

    // 手势
    private HandAnimationFragment handAnim;

    private AnimationTextViewPagerAdapter textAdapter;

    private ViewPager textPager;

    /**
     * Screen width in pixels, read in onCreate.
     */
    private int screenWidth;
    /**
     * Background image height at the screen-width scale.
     */
    private int imageHeight;

    /**
     * Screen width divided by the background drawable's width. Every fragment factory below
     * receives it.
     */
    private float scale;

    // 着陆按钮
    private ImageView landButton;

    // 文字图片资源ID
    private int[] textImageIds =
            {
                    R.drawable.text1,
                    R.drawable.text2,
                    R.drawable.text3,
                    R.drawable.text4,
                    R.drawable.text6
            };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);

        System.gc();
        System.runFinalization();

        // 文字动画加载
        textPager = (ViewPager) findViewById(R.id.viewPager_text);

        // 着陆按钮
        landButton = (ImageView) findViewById(R.id.iv_land);
        landButton.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.background, options);
        // For example, a 720-pixel-wide image on a 1080-pixel-wide screen gives a scale of 1.5, so
        // an image height of 1280 becomes 1920.
        scale = (float) point.x / options.outWidth;
        imageHeight = (int) (options.outHeight * scale);

        new ArrayList<>();
        int textViewTop = (int) (imageHeight * 0.3f - (imageHeight - point.y));
        // Both extra int arrays are new, so every entry is 0, one per text image.
        textAdapter = new AnimationTextViewPagerAdapter(fragmentManager, textImageIds, new int[textImageIds.length], new int[textImageIds.length]);
        textPager.setAdapter(textAdapter);
        textPager.addOnPageChangeListener(this);

        backgroundAnim = BackgroundAnimationFragment.newInstance(scale);
        // Each fragment is added with its own toString() as its tag and shown within the same
        // transaction.
        transaction.add(R.id.animation_background, backgroundAnim, backgroundAnim.toString());
        transaction.show(backgroundAnim);

        seatAnim = SeatAnimationFragment.newInstance(scale);
        transaction.add(R.id.animation_seat, seatAnim, seatAnim.toString());
        transaction.show(seatAnim);

        starsAnim = StarsAnimationFragment.newInstance(imageHeight, scale);
        transaction.add(R.id.animation_stars, starsAnim, starsAnim.toString());
        transaction.show(starsAnim);

        starsBgAnim = StarsBackgroundAnimationFragment.newInstance(imageHeight, scale);
        transaction.add(R.id.animation_stars_bg, starsBgAnim, starsBgAnim.toString());
        transaction.show(starsBgAnim);

        // Only the first ball receives 1 as its last argument; the other four receive 0.
        ballAnims[0] = BallAnimationFragment.newInstance(imageHeight, scale, R.drawable.pic_1, 1.f);
        transaction.add(R.id.animation_ball_0, ballAnims[0], ballAnims[0].toString());
        transaction.show(ballAnims[0]);

        ballAnims[1] = BallAnimationFragment.newInstance(imageHeight, scale, R.drawable.pic_2, 0.f);
        transaction.add(R.id.animation_ball_2, ballAnims[1], ballAnims[1].toString());
        transaction.show(ballAnims[1]);

        ballAnims[2] = BallAnimationFragment.newInstance(imageHeight, scale, R.drawable.pic_3, 0.f);
        transaction.add(R.id.animation_ball_3, ballAnims[2], ballAnims[2].toString());
        transaction.show(ballAnims[2]);

        ballAnims[3] = BallAnimationFragment.newInstance(imageHeight, scale, R.drawable.pic_4, 0.f);
        transaction.add(R.id.animation_ball_4, ballAnims[3], ballAnims[3].toString());
        transaction.show(ballAnims[3]);

        ballAnims[4] = BallAnimationFragment.newInstance(imageHeight, scale, R.drawable.pic_5, 0.f);
        transaction.add(R.id.animation_ball_4, ballAnims[4], ballAnims[4].toString());
        transaction.show(ballAnims[4]);

        handAnim = HandAnimationFragment.newInstance(scale);
        transaction.add(R.id.animation_hand, handAnim, handAnim.toString());
        transaction.show(handAnim);

        System.gc();
        System.runFinalization();

        // Unlike commit, commitAllowingStateLoss does not throw if the activity state is already
        // saved; the transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    /**
     * position is the left page index and positionOffset the offset toward the next page, from 0
     * to 1. Stars scale by 0.2 per page, so page 2 halfway across gives 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        HandAnimationFragment hand = this.handAnim;
        hand.animationView.swing(positionOffset, hand.swingOffset);
        starsAnim.animationView.scale(0.2f * (position + positionOffset));
        starsBgAnim.animationView.update(position, positionOffset);
        // The ball of the left page gets the offset as its progress. The next ball, if there is
        // one, gets it as its position; page 4 is the last, so it has no next ball.
        ballAnims[position].updateProgress(positionOffset);
        if(position != 4)
        {
            ballAnims[position + 1].updatePosition(position + 1, positionOffset);
        }

        // An offset of exactly 0 means the pager rests on a page. On page 2, for example, balls 0
        // and 1 get progress 1, balls 3 and 4 go to their start position, and ball 2 is set and
        // its animation started.
        if(positionOffset == 0.f)
        {
            for(int i = 0; i < 5; i ++)// 5的含义：5个球 5 balls
            {
                if(i != position)
                {
                    if(i < position)
                    {
                        ballAnims[i].updateProgress(1.f);
                    }
                    else
                    {
                        ballAnims[i].updatePosition(i, 0.f);
                    }
                }
            }

            ballAnims[textPager.getCurrentItem()].updatePosition(textPager.getCurrentItem(), 1.f);
            BallAnimationFragment currentBall = ballAnims[textPager.getCurrentItem()];
            currentBall.animationView.startAnimation(currentBall.animation);
        }
        else if(ballAnims[textPager.getCurrentItem()].animationView.getAnimation() != null)
        {
            ballAnims[textPager.getCurrentItem()].animationView.clearAnimation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // The button is visible only when the current item is the last one, for example item 4 of
        // 5. This is checked on every change of scroll state.
        if(landButton != null && textPager != null && textAdapter != null)
        {
            boolean canGo = textPager.getCurrentItem() == textAdapter.getCount() - 1;
            landButton.setVisibility(canGo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Images are cleared and references dropped before super.onDestroy runs.
        for(int i = 0; i < ballAnims.length; i ++)
        {
            ballAnims[i].animationView.clearImage();
            ballAnims[i] = null;
        }

        starsBgAnim.animationView.clearImage();
        starsBgAnim = null;

        starsAnim.animationView.clearImage();
        starsAnim = null;

        backgroundAnim.animationView.clearImage();
        backgroundAnim = null;

        seatAnim.animationView.clearImage();
        seatAnim = null;

        handAnim = null;

        System.gc();
        System.runFinalization();

        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_land:
            {
                // A disabled view gets no further clicks, so the swing starts once.
                landButton.setEnabled(false);
                HandAnimationFragment hand = this.handAnim;
                hand.animationView.clearImage();
                // One bitmap is loaded per hand image id through BitmapCache at the hand
                // fragment's scale. They are passed in order to swingHand.
                Bitmap[] bitmaps = new Bitmap[hand.handImageIds.length];
                for (int i = 0; i < bitmaps.length; i++)
                {
                    bitmaps[i] = BitmapCache.getInstance().getBitmap(hand.handImageIds[i], hand.getActivity(), hand.scale);
                }
                hand.animationView.swingHand(bitmaps);
                break;
            }
        }
    }

    @Override
    public final void onReload() {

    }

    @Override
    public final void onResult(Object obj) {

    }
}
