// Stand-in for the Audience Network SDK's global settings.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();
    static boolean childDirected;

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }
}
