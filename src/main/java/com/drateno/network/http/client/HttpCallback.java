/*
 * Receives a request's outcome; what is the caller's number given to connect, handed back
 * unchanged.
 */
package com.drateno.network.http.client;

import com.drateno.http.rest.HttpResponse;

public interface HttpCallback<T> {

    void onSucceed(int what, HttpResponse<T> response);

    void onFailed(int what, HttpResponse<T> response);
}
