// Stand-in for the Vungle SDK's native (in-feed) ad.
package com.vungle.warren;

public class VungleNativeAd {
    public void setAdVisibility(boolean visible) {
    }

    public void finishDisplayingAd() {
    }
}
