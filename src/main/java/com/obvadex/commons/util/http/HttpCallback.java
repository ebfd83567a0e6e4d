package com.obvadex.commons.util.http;

import java.io.IOException;

/** Answer of an asynchronous HTTP call, delivered on the main thread. */
public interface HttpCallback {
    void onFailure(HttpRequest request, IOException e);

    void onResponse(HttpResponse response);
}
