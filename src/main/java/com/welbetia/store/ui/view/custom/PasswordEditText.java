/*
 * An EditText for passwords whose right-hand compound drawable toggles between masked and plain
 * text when tapped. The two icons come from styled attributes in init or from setPasswordIcon and
 * setTextIcon. updateCompoundDrawables picks one of them from isVisible and stores it in
 * mCurrentDrawable, and onTouchEvent uses that icon's width to find the tap zone.
 * setPasswordVisible switches the input type, restores the typeface, moves the caret to the end,
 * notifies the listener and then refreshes the icon.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.welbetia.store.R;
import unnamed.DrawableUtils;

public class PasswordEditText extends AppCompatEditText {

    private static final String TAG = PasswordEditText.class.getSimpleName();

    /**
     * Icon shown while the text is masked; it stays null when the passwordIcon attribute is not
     * set.
     */
    private Drawable mPasswordDrawable;
    /**
     * Icon shown while the text is readable.
     */
    private Drawable mTextDrawable;
    /**
     * Whichever icon currently sits in the right slot.
     */
    private Drawable mCurrentDrawable;

    /**
     * Starts false, matching the masked input type that init applies.
     */
    private boolean isVisible = false;
    private OnPasswordVisibleListener mOnPasswordVisibleListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both icons are read from the PasswordEditText styleable, and the TypedArray is recycled
        // as soon as they are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, defStyleAttr, 0);

        mPasswordDrawable = a.getDrawable(R.styleable.PasswordEditText_passwordIcon);
        mTextDrawable = a.getDrawable(R.styleable.PasswordEditText_textIcon);

        a.recycle();

        setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |
                EditorInfo.TYPE_CLASS_TEXT);
        // Password input types can switch the field to a monospace font, so the default typeface
        // is set again after each input-type change.
        setTypeface(Typeface.DEFAULT);

        // Attaches the masked icon on the right and keeps any left, top or bottom drawables
        // already set.
        updateCompoundDrawables();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean ret  = false;

        final int x = (int)event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap released on the right-hand icon toggles the password visibility
            if (x <= getWidth() - getPaddingRight() - mCurrentDrawable.getIntrinsicWidth()) {
                ret = super.onTouchEvent(event);
            } else {
                setPasswordVisible(!isVisible);
                // The release is rewritten as a cancel and is not passed to the superclass, so
                // this tap only toggles visibility and is reported as not consumed.
                event.setAction(MotionEvent.ACTION_CANCEL);
                ret = false;
            }
        } else {

            // Down and move events always reach the superclass, even over the icon; only the
            // release is tested against the icon zone.
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    /**
     * Called by setPasswordVisible with the requested state, even when the state has not changed.
     */
    public interface OnPasswordVisibleListener {
        void onVisibleChanged(boolean visible);
    }

    public void setOnPasswordVisibleListener(OnPasswordVisibleListener listener) {
        mOnPasswordVisibleListener = listener;
    }

    /**
     * The new masked icon appears at once if the field is masked; otherwise it is used on the next
     * toggle back.
     */
    public void setPasswordIcon(@DrawableRes int resId) {
        mPasswordDrawable = DrawableUtils.getDrawable(getContext(), resId);

        updateCompoundDrawables();
    }

    public void setTextIcon(@DrawableRes int resId) {
        mTextDrawable = DrawableUtils.getDrawable(getContext(), resId);

        updateCompoundDrawables();
    }

    /**
     * Steps run in this order: input type, typeface, caret, listener, icon.
     */
    public void setPasswordVisible(boolean visible) {
        isVisible = visible;

        if (isVisible) {
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        setTypeface(Typeface.DEFAULT);

        // Puts the caret after the last character, for example at index 8 for an eight-character
        // password.
        setSelection(getText().length());

        if (mOnPasswordVisibleListener != null) {
            mOnPasswordVisibleListener.onVisibleChanged(visible);
        }

        updateCompoundDrawables();
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so only index 2 is replaced and
     * each drawable is sized to its intrinsic bounds.
     */
    private void updateCompoundDrawables() {
        mCurrentDrawable = isVisible ? mTextDrawable : mPasswordDrawable;

        Drawable[] drawables = getCompoundDrawables();

        setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                mCurrentDrawable,
                drawables[3]
        );
    }
}
