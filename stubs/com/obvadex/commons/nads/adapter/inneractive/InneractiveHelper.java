// Stand-in for the Inneractive SDK set-up helper: no Inneractive SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.inneractive;

public class InneractiveHelper {
    public static void release() {
    }
}
