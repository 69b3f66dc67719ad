/*
 * Shows a bitmap as a square crop that fills the view's width, with separately rounded top and
 * bottom corners. updateRects picks the square region of the bitmap and the destination and mask
 * rectangles, and it reruns when a bitmap is set, on layout and when the face offset changes.
 * onDraw paints the rounded shapes in the mask colour, then draws the bitmap through an
 * AvoidXfermode that keeps only pixels landing on that colour. Images given as resources,
 * drawables or URIs clear the stored bitmap, so they use normal ImageView drawing.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welbetia.store.R;

public class RoundRectSquareImageView extends ImageView {
	protected Bitmap bitmap = null;
	protected float faceOffset = 0f;
	protected int topRadius = 0;
	protected int bottomRadius = 0;
	protected int viewWidth = 0;
	RectF topRect = null;
	RectF bottomRect = null;
	Rect srcRect = null;
	Rect dstRect = null;
	final Paint maskPaint = new Paint();
	final Paint bitmapPaint = new Paint();
	final Paint plainPaint = new Paint();

	public RoundRectSquareImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public RoundRectSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);

	}

	public RoundRectSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Mask colour and tolerance come from XML when attributes are present. The same colour fills
	 * the mask shapes and is the target colour of the bitmap paint's xfermode, so the two must
	 * stay equal.
	 */
	void initAttributes(Context context, AttributeSet attrs) {

		int bgColor = 0xFF00FF00;
		int tol = 200;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectSquareImageView);
			topRadius = a.getDimensionPixelSize(R.styleable.RoundRectSquareImageView_topRadius, topRadius);
			bottomRadius = a.getDimensionPixelSize(R.styleable.RoundRectSquareImageView_bottomRadius, bottomRadius);

			bgColor = a.getColor(R.styleable.RoundRectSquareImageView_maskColor, bgColor);
			tol = a.getInteger(R.styleable.RoundRectSquareImageView_tolerance, tol);
			a.recycle();

		}
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(bgColor);

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setColor(bgColor);
		bitmapPaint.setXfermode(new AvoidXfermode(bgColor, tol, AvoidXfermode.Mode.TARGET));

		plainPaint.setFilterBitmap(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = this.getWidth();
		updateRects();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (viewWidth != 0 && bitmap != null) {
			int cb = canvas.getSaveCount();
			canvas.save();
			// With both radii at 0, the mask is skipped and the crop is drawn plainly.
			if (topRadius != 0 || bottomRadius != 0) {
				canvas.drawARGB(0, 0, 0, 0);
				canvas.drawRoundRect(topRect, topRadius, topRadius, maskPaint);
				canvas.drawRoundRect(bottomRect, bottomRadius, bottomRadius, maskPaint);
				canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);

			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, plainPaint);
			}
			canvas.restoreToCount(cb);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateRects();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = null;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = null;
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = null;
	}

	public void setFaceOffset(float offset) {
		faceOffset = offset;
		updateRects();
	}

	public void setRoundPixels(int top, int bottom) {
		topRadius = top;
		bottomRadius = bottom;
	}

	void updateRects() {
		if (bitmap != null) {
			// The crop side is the shorter bitmap edge. The crop is centred on the longer edge,
			// shifted by faceOffset times that edge's length, then clamped inside the bitmap. For
			// a 200x300 bitmap with offset 0.1, startT is 50 + 30 = 80. An offset of 0.5 would
			// give 200, which is clamped to 100.
			int sq = Math.min(bitmap.getWidth(), bitmap.getHeight());

			int startL = 0;
			int startT = 0;

			if (bitmap.getWidth() < bitmap.getHeight()) {
				startT = (int) ((bitmap.getHeight() - sq) / 2 + faceOffset * bitmap.getHeight());
				if (startT < 0) {
					startT = 0;
				}
				if (startT + sq > bitmap.getHeight()) {
					startT = bitmap.getHeight() - sq;

				}

			} else {
				startL = (int) ((bitmap.getWidth() - sq) / 2 + faceOffset * bitmap.getWidth());
				if (startL < 0) {
					startL = 0;
				}
				if (startL + sq > bitmap.getWidth()) {
					startL = bitmap.getWidth() - sq;

				}
			}

			srcRect = new Rect(startL, startT, startL + sq, startT + sq);
			dstRect = new Rect(0, 0, viewWidth, viewWidth);

			// The two mask halves overlap by the larger radius around the middle, so together they
			// cover the whole square with no gap. For width 100 and radii 10 and 0, the top
			// rectangle spans 0 to 60 and the bottom one spans 40 to 100.
			topRect = new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom / 2 + Math.max(topRadius, bottomRadius));
			bottomRect = new RectF(dstRect.left, dstRect.bottom / 2 - Math.max(topRadius, bottomRadius), dstRect.right, dstRect.bottom);

		}
	}

}
