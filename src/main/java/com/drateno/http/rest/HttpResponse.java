/*
 * Immutable pair of a status code and a result of type T; HttpManager builds one with code 0 when
 * no status was received.
 */
package com.drateno.http.rest;

/**
 * The answer to an HttpRequest: its status code and its body, null when there is none.
 */
public class HttpResponse<T> {

    private final int responseCode;
    private final T result;

    public HttpResponse(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
