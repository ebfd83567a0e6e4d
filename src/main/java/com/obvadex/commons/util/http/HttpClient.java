package com.obvadex.commons.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs on a background thread with HttpURLConnection; the callback runs on the main looper.
 * A status other than 2xx is a failure.
 */
public class HttpClient {

    public static void get(final HttpRequest request, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    final HttpResponse response = fetch(request);
                    main.post(new Runnable() {
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        public void run() {
                            callback.onFailure(request, e);
                        }
                    });
                }
            }
        }, "http-get").start();
    }

    private static HttpResponse fetch(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + request.url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new HttpResponse(code, out.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
