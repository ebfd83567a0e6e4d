// Stand-in for the Unity Ads SDK: the game's placements get ready after initialize, and a shown ad opens its screen from the given Activity, plays nothing and finishes after SHOW_TIME_MS.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    /** The game's placements, as a new Unity Ads project has them; the first is the default. */
    public static final List<String> placements = new ArrayList<>(Arrays.asList("video", "rewardedVideo"));
    /** How long a shown ad plays before it finishes, in ms. */
    static final long SHOW_TIME_MS = 1000;
    /** How a shown ad ends; SKIPPED when the user closes it early. */
    public static FinishState finishState = FinishState.COMPLETED;
    private static IUnityAdsExtendedListener listener;
    private static final Set<String> ready = new HashSet<>();

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public static boolean isInitialized() {
        return listener != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener unityAdsListener) {
        if (activity == null || gameId == null || gameId.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    unityAdsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads init failed: no activity or game id");
                }
            }, 0);
            return;
        }
        listener = unityAdsListener;
        for (String placement : placements) {
            makeReady(placement);
        }
    }

    public static boolean isReady() {
        return !ready.isEmpty();
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, placements.get(0));
    }

    /** Plays a ready placement: start now, finish (as finishState) after SHOW_TIME_MS, then the placement is ready again. */
    public static void show(Activity activity, final String placementId) {
        if (!isInitialized()) {
            return;
        }
        if (!ready.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            }, 0);
            return;
        }
        activity.startActivity(new Intent("com.unity3d.ads.SHOW_AD"));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.READY, PlacementState.WAITING);
                listener.onUnityAdsStart(placementId);
            }
        }, 0);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsFinish(placementId, finishState);
                makeReady(placementId);
            }
        }, SHOW_TIME_MS);
    }

    private static void makeReady(final String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                ready.add(placementId);
                listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.READY);
                listener.onUnityAdsReady(placementId);
            }
        }, 0);
    }

    private static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
