/*
 * Immutable holder of a response body string; HttpManager.getResponseObject builds it from an
 * HttpResponse.
 */
package com.drateno.network.http.client;

public class ResponseObject {

    private final String responseString;

    public ResponseObject(String responseString) {
        this.responseString = responseString;
    }

    /**
     * The body of the answer, null when none came.
     */
    public String getResponseString() {
        return responseString;
    }
}
