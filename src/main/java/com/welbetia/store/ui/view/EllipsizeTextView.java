/*
 * A TextView that trims its text with an ending ellipsis to fit about maxLines widths of the view.
 * setText keeps the untrimmed text and trims only once the view has a width. onSizeChanged
 * reapplies the kept text whenever the width changes, and setMaxLines updates the line count used
 * by the next trim.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {

	private int maxLines;

	private CharSequence fullText;

	public EllipsizeTextView(Context context) {
		this(context, null);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				new int[]{android.R.attr.maxLines},
				defStyle, 0);
		// Reads android:maxLines and falls back to 1 when it is absent.
		final int lines = typedArray.getInteger(0, 1);
		maxLines = lines;
		typedArray.recycle();

		this.setMinLines(1);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		fullText = text;
		CharSequence result = text;
		if (getWidth() != 0) {
			// The budget is the view width times the line count; for example, width 300 and
			// maxLines 2 allow 600 px of text before the ellipsis.
			result = TextUtils.ellipsize(text, getPaint(), getWidth() * maxLines, TextUtils.TruncateAt.END);
		}

		super.setText(result, type);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-trimming from fullText rather than the current text lets a wider view show characters
		// that an earlier trim cut off.
		if (w > 0 && w != oldw) {
			setText(fullText);
		}
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
	}
}
