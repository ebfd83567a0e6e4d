/*
 * A touch listener that consumes every touch event and does nothing else; FbiddingNative attaches
 * it to the ad tag label in bindView.
 */
package com.obvadex.commons.nads.fbidding;

import android.view.MotionEvent;
import android.view.View;

class FbiddingNativeTouchBlocker implements View.OnTouchListener {
    final FbiddingNative owner;

    FbiddingNativeTouchBlocker(final FbiddingNative owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
