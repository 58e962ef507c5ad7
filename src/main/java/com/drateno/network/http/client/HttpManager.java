/*
 * Runs HTTP requests on a cached thread pool and hands each outcome to the caller's callback on
 * the main thread through a Handler. A generation counter, read when connect is called and
 * compared when the result is delivered, lets onDestroy cancel delivery of everything already in
 * flight. initHttp should run before anything reads getContext, such as ServerUrls.getSetting,
 * which otherwise sees null.
 */
package com.drateno.network.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.config2.Logger;
import com.drateno.http.HttpMethod;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and calls back on the main thread: onSucceed with the body of
 * a 2xx answer, onFailed with no body for any other answer or an I/O error.
 */
public class HttpManager {

    private static HttpManager instance;

    /**
     * Threads are created as needed, so requests run in parallel and callbacks may arrive in a
     * different order from the calls.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    // Answers of requests sent before the last onDestroy are dropped.
    private volatile int generation = 0;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void initHttp(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void connect(int what, final HttpRequest request, final HttpCallback<String> callback, boolean unused) {
        // Example: a request sent at generation 0 whose answer is posted after onDestroy raised it
        // to 1 is dropped, since 0 differs from 1.
        final int sentIn = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the request fails before a status arrives, so onFailed then gets
                // code 0 and a null body.
                int code = 0;
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(request.getMethod().name());
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (request.getMethod() == HttpMethod.POST && request.getBody() != null) {
                        connection.setDoOutput(true);
                        // Set after the custom headers, so it replaces any Content-Type added with
                        // addHeader; a GET never sends the body.
                        connection.setRequestProperty("Content-Type", request.getContentType());
                        OutputStream out = connection.getOutputStream();
                        out.write(request.getBody());
                        out.close();
                    }
                    code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        // Only a 2xx body is read; for other codes body stays null.
                        body = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Logger.d("HttpManager " + request.getUrl() + " failed: " + e);
                }
                final HttpResponse<String> response = new HttpResponse<String>(code, body);
                final boolean succeeded = code >= 200 && code < 300;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request itself still ran; only the callback is skipped.
                        if (sentIn != generation) {
                            return;
                        }
                        if (succeeded) {
                            callback.onSucceed(what, response);
                        } else {
                            callback.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the collected bytes as UTF-8 whatever charset the server names.
        return out.toString("UTF-8");
    }

    public ResponseObject getResponseObject(int what, HttpResponse<String> response) {
        // A null response gives a ResponseObject whose body is null.
        return new ResponseObject(response == null ? null : response.get());
    }

    public void onDestroy() {
        generation++;
        // Removes every pending post of this handler, including answers already queued; answers
        // posted later are caught by the generation check.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
