// Stand-in for daimajia's swipe library (not served): only the open mode of the adapter.
package com.daimajia.swipe.implments;

public class SwipeItemMangerImpl {
    public enum Mode {
        Single, Multiple
    }
}
