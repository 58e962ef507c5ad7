/*
 * Single-method callback that receives a ResponseObject.
 */
package com.drateno.network.http.client;

public interface RequestCompleteListener {

    void onYodo1RequestComplete(ResponseObject response);
}
