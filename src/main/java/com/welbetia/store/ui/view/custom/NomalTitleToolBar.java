/*
 * Title bar built in code inside a FrameLayout, with the title centred and back and right text
 * views pinned to the sides. The right view can take its text from android:text in XML, but it
 * stays hidden until setRightText or a right-side click listener is set. The back view has no
 * behaviour of its own until a listener is supplied.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar with a back button on the left, the title in the centre and an optional text button
 * on the right.
 */
public class NomalTitleToolBar extends FrameLayout {

    private final TextView backButton;
    private final TextView titleText;
    private final TextView rightText;

    public NomalTitleToolBar(Context context) {
        this(context, null);
    }

    public NomalTitleToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        // A plain number passed to setTextSize is in sp, so 18 scales with the user's font-size
        // setting.
        titleText.setTextSize(18);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setGravity(Gravity.CENTER);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        // 右侧按钮的文字来自布局的 android:text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        // getText(0) returns null when the attribute is absent, which leaves the right view empty.
        // After recycle, the TypedArray must not be read again.
        rightText.setText(a.getText(0));
        a.recycle();
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Same effect as setTitle(CharSequence).
     */
    public void setTitleTex(String title) {
        titleText.setText(title);
    }

    public void setLeftBlackItmClickLinstener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextItmClickLinstener(OnClickListener listener) {
        // Setting a listener alone reveals the view, even if no text has been set for it.
        rightText.setVisibility(VISIBLE);
        rightText.setOnClickListener(listener);
    }
}
