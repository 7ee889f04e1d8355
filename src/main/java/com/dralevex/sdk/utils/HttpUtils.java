/*
 * Sends form-encoded POSTs without blocking the caller, and reads whole streams as UTF-8 text.
 * doPost starts a new thread for each request, encodes the map, writes it, and posts exactly one
 * result, success or failure, to the main thread. read drains a stream and closes it, and SDKUtils
 * also uses it to read asset files.
 */
package com.dralevex.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * Sends params as a form POST on a thread of its own and answers on the main thread: doSucess
     * with the body of a 200 answer, else doFailure with the HTTP status, or -1 when no answer
     * came.
     */
    public static void doPost(final String url, final Map params, final HttpCallBack callBack) {
        // A new thread for each call, with no pool or queue, so requests run in parallel with no
        // order between their results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Because the callbacks are posted here, they always run on the main thread and
                // may touch the UI.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Starts at -1, so an exception before the status arrives reports -1; after that
                // the status stays, for example a 200 whose body fails to read reports doFailure
                // with 200.
                int failure = -1;
                String msg;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after 10 seconds, which ends in
                    // doFailure with -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body stream is closed before getResponseCode, which then sends the
                    // request and waits for the answer.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(encode(params).getBytes("UTF-8"));
                    }
                    failure = connection.getResponseCode();
                    if (failure == HttpURLConnection.HTTP_OK) {
                        final String result = read(connection.getInputStream());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.doSucess(result);
                            }
                        });
                        // Returning here skips the failure post, so success never also reports a
                        // failure.
                        return;
                    }
                    // For a non-200 answer such as 404, the game gets the reason phrase and the
                    // status, for example "Not Found" and 404.
                    msg = connection.getResponseMessage();
                } catch (Exception e) {
                    msg = e.toString();
                }
                Log.e("MultiSDK", "doPost " + url + " failed: " + failure + " " + msg);
                final String errMsg = msg;
                final int errCode = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.doFailure(errMsg, errCode);
                    }
                });
            }
        }).start();
    }

    private static String encode(Map params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            // Adds '&' only between pairs, so {a=1, b=null} becomes "a=1&b=", in the map's own key
            // order.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder turns a space into '+', so "a b" is sent as "a+b"; a null value is sent
            // as an empty string.
            builder.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return builder.toString();
    }

    static String read(InputStream in) throws IOException {
        // The stream is closed even when reading fails, so the caller must not use it afterwards.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Always decoded as UTF-8, whatever charset the answer declares.
            return out.toString("UTF-8");
        }
    }
}
