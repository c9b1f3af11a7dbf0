/*
 * Starts a Python stub server on a free local port and blocks until the stub's first output line
 * starts with "listening". It then drains the rest of that output into a list on a daemon thread.
 * Finally it sets the system property that makes ApiRequest send backend URLs to the stub. Tests
 * must call stop afterwards so the property and the process do not outlive them. post and user
 * query the stub directly, and await drives the Robolectric main looper while answers arrive.
 */
package com.belravio.ufundo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: runs stubs/backend.py on a free port of 127.0.0.1 and points ApiRequest at it. */
public class Backend {

    /**
     * The pump thread adds lines while test code reads them, hence the synchronized wrapper.
     */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final Process process;
    private final String url;

    public Backend() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed right away so the
        // stub can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Stderr is merged into stdout, so startup errors show in the first-line check and in
        // output.
        process = new ProcessBuilder("python3", "stubs/backend.py", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // Blocks until the stub prints its first line. A null here means the process ended without
        // printing anything.
        String first = reader.readLine();
        if (first == null || !first.startsWith("listening")) {
            throw new IllegalStateException("backend did not start: " + first);
        }
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        pump.setDaemon(true);
        pump.start();
        url = "http://127.0.0.1:" + port + "/";
        // This is set only after the stub reports it is listening, so no request can reach a port
        // that is not ready.
        System.setProperty("ufundo.backend", url);
    }

    public void stop() {
        System.clearProperty("ufundo.backend");
        process.destroy();
    }

    /** Calls an endpoint directly, as another user or device would. */
    public JSONObject post(String endpoint, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "API/index.php?p=" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public JSONObject user(String fbId) throws Exception {
        // Returns the first element of the "msg" array that getReferPoints answers with for that
        // user.
        return post("getReferPoints", "{\"fb_id\":\"" + fbId + "\"}").getJSONArray("msg").getJSONObject(0);
    }

    /** Runs the main looper until the condition holds, as answers arrive from worker threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // This is a ten-second deadline, checked once per loop pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Running the queued main-looper tasks delivers the handler posts from Call_Api, which
            // is how callbacks reach activities here.
            shadowOf(getMainLooper()).idle();
        }
    }
}
