/*
 * Scrolls a single line of text sideways when it is wider than viewWidth, which callers must set
 * because it starts at 0. onDraw measures the text and turns scrolling on or off, while run is
 * posted to the view's queue, moves the scroll position and reposts itself every 15 ms.
 */
package com.welbetia.store.utility.libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {
    private int textWidth = 0;
    private int scrollOffset = 0;
    private boolean scrolling = true;
    public int viewWidth;
    public boolean measured = false;
    private boolean started = false;
    
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!measured){
            textWidth = (int) getPaint().measureText(this.getText().toString());
            // The first wide measurement starts the loop from offset 0, and later wide
            // measurements only resume scrolling without resetting the offset.
            if(textWidth > viewWidth && !started){
                resetScroll();
                started = true;
                measured = true;
            }else if(textWidth > viewWidth && started){
                scrolling = true;
                measured = true;
            }else if(textWidth < viewWidth){
                scrolling = false;
                measured = true;
            }
        }else if(textWidth < viewWidth){
        	// When the text has become narrower, measured is cleared so the next draw measures the
        	// text again.
        	scrolling = false;
			measured = false;
        }
    }

    public void run() {
        if (scrolling) {
            // Once the text has scrolled fully out on the left, the offset jumps to -viewWidth so
            // the text re-enters from the right edge. Each tick adds 2 px.
            if (scrollOffset >= textWidth) {
                scrollOffset = -viewWidth;
            }
            scrollTo(scrollOffset, 0);
            scrollOffset += 2;
            this.postDelayed(this, 15);
        } else {
            this.postDelayed(this, 15);
        }
    }

    public void startScroll() {
        this.post(this);
    }

    public void resetScroll() {
        scrolling = true;
        scrollOffset = 0;
        startScroll();
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
