/*
 * Handles the HTTP reply for the remote ad config, clearing the owner's loading flag on both
 * failure and response. On a response it reads the body as UTF-8, decodes it with the config key,
 * lets the owner parse it, saves the decoded text to shared preferences, records the load time and
 * asks AdManager to refresh ads.
 */
package com.obvadex.commons.nads.cache;

import com.obvadex.commons.util.http.HttpCallback;
import com.obvadex.commons.util.http.HttpRequest;
import com.obvadex.commons.util.http.HttpResponse;
import com.obvadex.commons.util.Logger;
import com.obvadex.commons.util.StringCodec;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.ConfigConstants;

import java.io.IOException;

class ConfigLoadCallback implements HttpCallback {

    final AdCacheStore owner;

    ConfigLoadCallback(AdCacheStore owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpRequest request, IOException ex) {
        Logger.error(ex);
        owner.loading = false;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The flag is cleared before decoding, so a reply that fails to decode or parse still ends
        // the loading state.
        owner.loading = false;
        try {
            String cfg = new String(response.body, "utf-8");
            // If decoding or parsing throws, nothing is stored and ads are not refreshed.
            cfg = StringCodec.decode(cfg, ConfigConstants.KEY);
            owner.parse(cfg);
            AppContext.SharedPrefs.putString("LAST_AD_CONFIG_DATA", cfg);
            // Stored in seconds since the epoch.
            AdCacheStore.lastLoadTime = System.currentTimeMillis() / 1000;
            Logger.info("NGAds_AdConfigService_loadRemoteData ---> " + cfg);
            // refresh ads with the new config
            AdManager.getInstance().refreshAds();
        } catch (Exception e) {
            Logger.error("Receive cfg data Error!!!", e);
        }
    }
}
