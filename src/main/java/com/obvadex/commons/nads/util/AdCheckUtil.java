package com.obvadex.commons.nads.util;

import android.util.SparseArray;

/** Null-safe SparseArray checks. */
public class AdCheckUtil {

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static boolean containsKey(SparseArray<?> array, int key) {
        return array != null && array.indexOfKey(key) > -1;
    }
}
