/*
 * Pairs an HTTP status code with the response body as raw bytes.
 */
package com.obvadex.commons.util.http;

public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
