/*
 * Reveals its text one character at a time on a disabled, cursorless EditText. beginReveal stores
 * the text, clears the field and starts a repeating animator. onDraw turns mProgress, which is
 * written through the static setProgress, into a count of fully drawn characters plus one
 * character that fades in. restoreOriginal stops the animator and puts the stored text back, and
 * the attach, detach and visibility callbacks start or cancel the animator only while a reveal is
 * running.
 */
package com.welbetia.store.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import unnamed.ProgressUpdateListener;

public class GraduallyTextView extends EditText {

	private Paint mPaint;
	private int mBaselineY = 0; // Base Text Y Position
	private boolean mIdle = true;
	private CharSequence mText;
	private float mProgress; // 진행률
	private int mDuration = 2000; // default
	private boolean mAnimating;

	private float mStartX;
	private float mStepWidth; // 글자 하나당 진행률


	public GraduallyTextView(Context context) {
		super(context);
		init();
	}

	public GraduallyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GraduallyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);

		setBackgroundColor(Color.TRANSPARENT);
		setCursorVisible(false);

		setFocusable(false);
		setEnabled(false);
		setFocusableInTouchMode(false);

		// The duration is read here first. Calling setDuration later updates both the field and
		// this animator.
		mAnimator = ValueAnimator.ofFloat(0, 100).setDuration(mDuration);

		mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setRepeatMode(ValueAnimator.RESTART);
		mAnimator.addUpdateListener(new ProgressUpdateListener(this));
	}

	/**
	 * Progress Animation Setter
	 */
	public static float setProgress(GraduallyTextView view, float value) {
		// Writes the progress that onDraw reads; it does not invalidate the view itself.
		view.mProgress = value;
		return value;
	}

	
	
	public void beginReveal() {
		
		if (mIdle) {
			// The length is recorded before the emptiness check; empty text returns and leaves the
			// view idle.
			mTextLength = getText().length();
			if (TextUtils.isEmpty(getText().toString())) {
				return;
			}
			mAnimating = true;
			mIdle = false;
			mText = getText();

			mStartX = getTextScaleX() * 10;
			mBaselineY = 88;
			
			mPaint.setColor(getCurrentTextColor());
			mPaint.setTextSize(getTextSize());
			setMinWidth(getWidth());
			// Clearing text and hint leaves only the custom drawing in onDraw visible, and
			// setMinWidth above keeps the field from shrinking once it is empty.
			setText("");
			setHint("");
			mAnimator.start();
			
			// Each character gets an equal share of the 0 to 100 range; for example, 4 characters
			// give 25 per character.
			mStepWidth = (float) 100 / mTextLength;
		}
	}

	public void restoreOriginal() {
		
		mAnimating = false;
		
		// Ending and then cancelling stops the infinite repeat; once mIdle is true, onDraw stops
		// its custom drawing and the stored text is set back.
		mAnimator.end();
		mAnimator.cancel();
		
		mIdle = true;
		setText(mText);
	}

	public void setDuration(int duration) {
		mDuration = duration;
		mAnimator.setDuration(duration);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAnimating) {
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (mAnimating) {
			if (visibility == View.VISIBLE) {
				mAnimator.start();
			} else {
				mAnimator.cancel();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!mIdle) {
			mPaint.setAlpha(255);
			// Example with 4 characters and progress 60: 60 / 25 = 2.4, so characters 0 and 1 are
			// drawn at full alpha.
			if (mProgress / mStepWidth >= 1) {
				canvas.drawText(String.valueOf(mText),
                        0,
                        (int) (mProgress/mStepWidth), // end index
                        mStartX, 
                        mBaselineY, 
                        mPaint);
			}
			
			// The fractional part sets the next character's alpha; in the same example (60 % 25) /
			// 25 = 0.4, giving alpha 102 for character 2.
			mPaint.setAlpha((int) (255* ((mProgress % mStepWidth ) / mStepWidth )));
			int nextIndex = (int) (mProgress / mStepWidth);
			
			
			// At progress 100 the index equals the length, so no character fades in and only the
			// full run above is drawn.
			if(nextIndex < mTextLength){
				
				String currentString = String.valueOf(mText.charAt(nextIndex));

				// The fading character is placed after the measured width of the characters before
				// it.
				String part = mText.subSequence(0,nextIndex ).toString();
				
				canvas.drawText(
						currentString,
						0,
						1, (mStartX) // draw start x
								+ getPaint().measureText(part), mBaselineY,
								mPaint);
			}
		}
	}

	/**
	 * Built in init; it runs from 0 to 100 and repeats without end until restoreOriginal,
	 * detaching or hiding cancels it.
	 */
	private ValueAnimator mAnimator;

	private int mTextLength;

}
