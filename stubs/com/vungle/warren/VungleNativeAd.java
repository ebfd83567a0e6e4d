// Stand-in for the Vungle SDK's native (in-feed) ad.
package com.vungle.warren;

public class VungleNativeAd {
    private boolean visible = true;
    private boolean finished;

    public void setAdVisibility(boolean visible) {
        this.visible = visible && !finished;
    }

    public void finishDisplayingAd() {
        finished = true;
        visible = false;
    }
}
