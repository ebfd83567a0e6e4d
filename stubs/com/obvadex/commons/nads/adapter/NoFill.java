// Stand-in for the missing network SDKs' answer to a load: no fill, reported as such an SDK would, through the loader's callback.
package com.obvadex.commons.nads.adapter;

public final class NoFill {
    private NoFill() {
    }

    public static void report(AdLoaderBase loader) {
        loader.loading = false;
        loader.callback.onAdNoFound(loader.getAdBase());
    }
}
