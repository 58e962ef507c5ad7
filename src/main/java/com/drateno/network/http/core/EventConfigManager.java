/*
 * Lazily created singleton that reads the event upload address from manifest meta-data through
 * ServerUrls, giving "" when it is absent or before HttpManager.initHttp.
 */
package com.drateno.network.http.core;

import com.drateno.network.http.client.ServerUrls;

public class EventConfigManager {

    private static EventConfigManager instance;

    public static EventConfigManager getInstance() {
        if (instance == null) {
            instance = new EventConfigManager();
        }
        return instance;
    }

    /**
     * The address to which the session events are uploaded.
     */
    public String getLogEventConfig() {
        return ServerUrls.getSetting("drateno_log_event_url");
    }
}
