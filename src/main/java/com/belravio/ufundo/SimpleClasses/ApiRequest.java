package com.belravio.ufundo.SimpleClasses;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiRequest {

    static final String BACKEND = "https://www.app-backend.example/";

    /**
     * POSTs the JSON body to the url on a worker thread and hands the answer, or the error when
     * there is none, to the callback on the main thread. The system property "ufundo.backend", when
     * set, takes the place of the backend's address at the start of the url.
     */
    public static void Call_Api(Context context, String url, final JSONObject jsonObject, final Callback callback) {
        String backend = System.getProperty("ufundo.backend");
        final String target = backend != null && url.startsWith(BACKEND) ? backend + url.substring(BACKEND.length()) : url;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder resp = new StringBuilder();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            resp.append(line);
                        }
                    }
                } catch (IOException e) {
                    resp.setLength(0);
                    resp.append(e.toString());
                }
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.Responce(resp.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
