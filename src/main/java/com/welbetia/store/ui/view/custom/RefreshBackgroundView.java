/*
 * Overlay with two states that share one view. Loading shows the spinner and hides the error text,
 * error does the reverse, and stopLoading hides the whole overlay. It starts hidden and is
 * clickable, so while it is visible it consumes taps meant for the views beneath it.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay over a screen's content while it loads: a spinner, or after a failure a message that
 * retries when tapped. Hidden when loading ends.
 */
public class RefreshBackgroundView extends FrameLayout {

    public interface IRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progressBar;
    private final TextView errorText;
    private IRefreshListener iRefreshListener;

    public RefreshBackgroundView(Context context) {
        this(context, null);
    }

    public RefreshBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText("加载失败，点击重试");
        errorText.setGravity(Gravity.CENTER);
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping the error does nothing. With one, the view switches
                // back to the spinner before asking for a reload, so the listener's work should
                // end in stopLoading or stopLoadingWithError.
                if (iRefreshListener != null) {
                    startLoading();
                    iRefreshListener.onRefresh();
                }
            }
        });
        setClickable(true);
        setVisibility(GONE);
    }

    public void setiRefreshListener(IRefreshListener listener) {
        this.iRefreshListener = listener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
    }

    public void stopLoading() {
        // Child visibilities are left as they were; the next startLoading or stopLoadingWithError
        // sets both of them again.
        setVisibility(GONE);
    }

    public void stopLoadingWithError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
    }
}
