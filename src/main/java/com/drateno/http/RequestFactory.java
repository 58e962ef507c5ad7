/*
 * Builds HttpRequest objects with no headers or body; the one-argument form defaults to GET.
 */
package com.drateno.http;

import com.drateno.http.rest.HttpRequest;

public class RequestFactory {

    public static HttpRequest createStringRequest(String url) {
        return createStringRequest(url, HttpMethod.GET);
    }

    public static HttpRequest createStringRequest(String url, HttpMethod method) {
        return new HttpRequest(url, method);
    }
}
