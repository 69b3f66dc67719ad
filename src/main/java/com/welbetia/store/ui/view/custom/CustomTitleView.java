/*
 * Title bar built in code inside a FrameLayout. The centre slot is added first, so the side
 * buttons added after it draw above it where they overlap. The right button stays hidden until a
 * click listener is set, while the left one is always shown.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left, a centre area for the title view and a button on the
 * right.
 */
public class CustomTitleView extends FrameLayout {

    private final TextView leftButton;
    private final TextView rightButton;
    private final FrameLayout mCenterFrameLayout;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterFrameLayout = new FrameLayout(context);
        // The centre slot wraps its content and is centred, so it sizes itself to whatever single
        // child it holds.
        addView(mCenterFrameLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        leftButton = new TextView(context);
        leftButton.setText("返回");
        leftButton.setGravity(Gravity.CENTER);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public FrameLayout getmCenterFrameLayout() {
        return mCenterFrameLayout;
    }

    public void addCenterView(View view) {
        // Clearing first keeps at most one centre view, so a second call replaces the first view.
        mCenterFrameLayout.removeAllViews();
        mCenterFrameLayout.addView(view);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(listener);
    }

    /** 标题栏不再跟随站点变化 */
    public void removeObserver() {
        // Its only effect is to empty the centre slot, the same as addCenterView without adding
        // anything.
        mCenterFrameLayout.removeAllViews();
    }
}
