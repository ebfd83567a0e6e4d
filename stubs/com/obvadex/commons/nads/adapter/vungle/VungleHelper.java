// Stand-in for the Vungle SDK set-up helper: the Vungle SDK stand-in is not initialized, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.vungle;

public class VungleHelper {
    public static void release() {
    }
}
