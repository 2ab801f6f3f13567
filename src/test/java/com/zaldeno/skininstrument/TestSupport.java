package com.zaldeno.skininstrument;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.dto.UserInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/** Starts the backend stand-in on this machine for the tests and waits for the app's answers. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** The backend stand-in, started once, with the app's server setting pointed at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("skininstrument.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Points the app's server setting at a port of this machine where nothing listens; backend() undoes it. */
    public static void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("skininstrument.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /**
     * Points the app's server setting at a server on this machine that answers each endpoint (the last
     * part of the path) with the JSON given for it, as a server with other data than the seed would;
     * backend() undoes it.
     */
    public static HttpServer answering(Map<String, String> answers) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = answers.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "[]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("skininstrument.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Registers a user on the backend stand-in and returns the id its login answer gives. */
    public static int register(String username, String password) throws Exception {
        String form = "username=" + username + "&userpassword=" + password;
        post("phoneRegister", form);
        return Integer.parseInt(HelperMethod.getUserInfo(post("phoneLogin", form), UserInfo.class).userid);
    }

    /**
     * Registers a user and leaves the app logged in as that user, the way the login page leaves it
     * (prefs isLogined, userId, password; MainApplication.userId). Returns the user id.
     */
    public static int logIn(String username, String password) throws Exception {
        int userId = register(username, password);
        android.content.SharedPreferences prefs = SpUtil.getSharePerference(MainApplication.getContext());
        SpUtil.setValueSharedPerference(prefs, "isLogined", true);
        SpUtil.setValueSharedPerference(prefs, "userId", userId);
        SpUtil.setValueSharedPerference(prefs, "password", password);
        MainApplication.userId = String.valueOf(userId);
        return userId;
    }

    /** Posts a form to the backend stand-in outside the app, as set-up for a test. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + backend().port() + "/MilakaSystem/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
