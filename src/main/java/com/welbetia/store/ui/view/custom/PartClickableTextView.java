/*
 * TextView that turns the first occurrence of a given substring of its current text into a blue
 * clickable span, which reports taps to a listener.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text view in which one part of the text (e.g. an agreement's name) is highlighted and can be
 * tapped.
 */
public class PartClickableTextView extends TextView {

    public interface OnPartTextClickListener {
        void onSpanClick(View v);
    }

    private OnPartTextClickListener listener;

    public PartClickableTextView(Context context) {
        super(context);
    }

    public PartClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPartTextClickListener(OnPartTextClickListener listener) {
        this.listener = listener;
    }

    /** 把文字中的这一段标成可点击 */
    public void setClickableText(String part) {
        // This works on the text already set, so it must be called after setText; a later setText
        // replaces the span.
        String text = getText().toString();
        // A null or missing part leaves the text untouched. Only the first match is marked: part
        // "terms" in "read terms and terms" spans characters 5 to 10.
        int start = part == null ? -1 : text.indexOf(part);
        if (start < 0) {
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read at tap time, so it can be set before or after the span is
                // built.
                if (listener != null) {
                    listener.onSpanClick(widget);
                }
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x99, 0xff)), start, start + part.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        // Without LinkMovementMethod, the ClickableSpan would receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
