/*
 * The two request methods HttpManager sends; name() becomes the HTTP verb string.
 */
package com.drateno.http;

public enum HttpMethod {
    GET, POST
}
