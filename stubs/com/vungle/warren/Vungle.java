// Stand-in for the Vungle SDK's entry point; nothing here initializes it.
package com.vungle.warren;

public class Vungle {
    public static boolean isInitialized() {
        return false;
    }
}
