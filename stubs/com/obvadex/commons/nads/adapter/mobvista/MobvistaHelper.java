// Stand-in for the Mobvista SDK set-up helper: no Mobvista SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.mobvista;

public class MobvistaHelper {
    public static void release() {
    }
}
