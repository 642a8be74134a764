/*
 * Builds OkHttp requests and runs them synchronously on the calling thread, so callers must stay
 * off the main thread. get sends a plain GET, post sends form fields, and request and
 * requestWithParams just forward to post. Every path ends in execute, which returns the body text
 * only for a 2xx response with a body and closes the response either way.
 */
package com.example.controlsystemofwatercycle.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous calls through the shared cookie client. Each returns the response body, or null
 * when the call fails.
 */
public final class HttpRequester {

    public static String get(String url) {
        try {
            return execute(new Request.Builder().url(url).build());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String post(String url, Map<String, String> params) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are left out of the form rather than sent.
                    if (entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return execute(new Request.Builder().url(url).post(builder.build()).build());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String request(String url) {
        // With null params the body is an empty form, so this is still a POST.
        return post(url, null);
    }

    public static String requestWithParams(String url, Map<String, String> params) {
        return post(url, params);
    }

    private static String execute(Request request) throws Exception {
        Response response = CookieHttpClient.getClient().newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
