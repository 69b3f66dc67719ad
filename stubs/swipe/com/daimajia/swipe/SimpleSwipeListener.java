// Stand-in for daimajia's swipe library (not served): an empty SwipeListener to override from.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
