package com.drateno.analytics.ga;

import android.os.Build;

import com.drateno.network.http.client.ServerUrls;

public class AnalyticsUrls
{

    public static AnalyticsUrls getInstance(String gameKey, String secretKey, boolean isSandbox)
    {
        return new AnalyticsUrls(gameKey, secretKey, isSandbox);
    }

    private String gameKey = "";
    private String secretKey = "";

    private String scheme;
    private String host;
    private String path;
    private String baseUrl;

    public String getInitsubmitStr()
    {
        return initSubmitStr;
    }

    private String initSubmitStr = "";

    private AnalyticsUrls(String gameKey, String secretKey, boolean isSandbox)
    {

        this.gameKey = gameKey;

        this.secretKey = secretKey;
        this.scheme = "http";

        if (isSandbox)
            this.host = "sandbox-api.gameanalytics.com";
        else
            this.host = ServerUrls.getSetting("drateno_ga_host");

        this.path = "";
        this.baseUrl = this.scheme + "://" + this.host + "/" + this.path;
        this.initSubmitStr =
                "{\"platform\": \"android\", \"sdk_version\": \"rest api v2\", \"os_version\": \"android " + Build.VERSION.SDK_INT + "\"}";
        this.initPath = "init";
        this.eventsPath = "events";

    }


    public String URL_init()
    {
        return this.baseUrl + "/" + this.gameKey + "/" + this.initPath;
    }

    public String URL_events()
    {
        return this.baseUrl + "/" + this.gameKey + "/" + this.eventsPath;
    }

    private String initPath;
    private String eventsPath;
}
