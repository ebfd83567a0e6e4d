package com.obvadex.commons.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The config protocol's text encoding: Base64 of UTF-8 text. The key hides nothing.
 */
public class StringCodec {

    public static String decode(String data, String key) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
