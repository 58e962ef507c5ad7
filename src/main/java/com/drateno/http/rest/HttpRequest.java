/*
 * Holds the settings of one HTTP call: a fixed URL and method, headers in insertion order, and an
 * optional body with its content type, which HttpManager sends only for POST.
 */
package com.drateno.http.rest;

import com.drateno.http.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: its address, method, headers and body, sent by HttpManager.connect.
 */
public class HttpRequest {

    private final String url;
    private final HttpMethod method;
    /**
     * A repeated header name replaces the earlier value while keeping its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Null until a setDefineRequestBody call; each call replaces the previous body and type.
     */
    private byte[] body;
    private String contentType;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body.getBytes(StandardCharsets.UTF_8);
        this.contentType = contentType;
    }

    /**
     * Copies the stream to its end in 4096-byte chunks and leaves it open; on a read error the
     * bytes already read become the body.
     */
    public void setDefineRequestBody(InputStream body, String contentType) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = body.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.body = out.toByteArray();
        this.contentType = contentType;
    }

    /**
     * Same as the String form, with the content type application/json.
     */
    public void setDefineRequestBodyForJson(String json) {
        setDefineRequestBody(json, "application/json");
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
