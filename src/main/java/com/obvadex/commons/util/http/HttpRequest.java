/*
 * Holds the URL of one HTTP request in a single public final field.
 */
package com.obvadex.commons.util.http;

public class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }
}
