package com.zxy.studentapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// What the tests share: the app started as the host starts it, plug-ins called as JS calls them,
// a backend on 127.0.0.1 and a callback that records what it is sent.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;
    protected final List<String> requests = new ArrayList<>();
    /**
     * Every app started in a test, closed by closeAppsAndServer.
     */
    private static final List<ActivityController<MainActivity>> apps = new ArrayList<>();

    // the app's threads may still answer after a test: with its window gone, no late answer lays out a view between tests
    @After
    public void closeAppsAndServer() {
        if (server != null) {
            server.stop(0);
        }
        for (ActivityController<MainActivity> app : apps) {
            app.close();
        }
        apps.clear();
    }

    protected static ActivityController<MainActivity> startApp() {
        // a new process: FileProvider reads its roots (this test's folders) again instead of keeping an earlier test's
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        apps.add(controller);
        // The app counts as started once its WebView has loaded a URL.
        waitFor(() -> loadedUrl(controller.get()) != null);
        return controller;
    }

    protected static CordovaWebView appView(CordovaActivity activity) {
        try {
            // Reads CordovaActivity's private "appView" field by reflection; a failure fails the
            // test.
            Field field = CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            return (CordovaWebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String loadedUrl(CordovaActivity activity) {
        CordovaWebView view = appView(activity);
        return view == null ? null : shadowOf((WebView) view.getView()).getLastLoadedUrl();
    }

    protected static CordovaPlugin plugin(CordovaActivity activity, String name) {
        return appView(activity).getPluginManager().getPlugin(name);
    }

    protected static Recorder exec(CordovaPlugin plugin, String action, String jsonArgs) throws Exception {
        Recorder recorder = new Recorder();
        // The boolean that execute returns is ignored; tests only see what reaches the recorder.
        plugin.execute(action, new CordovaArgs(new JSONArray(jsonArgs)), recorder);
        return recorder;
    }

    // runs the main looper until the condition holds, or fails after ten seconds
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round gives background threads 25 ms of real time, then moves the main looper's
            // clock 50 ms and runs what is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    // a backend on 127.0.0.1: each path answers the given bytes; requests are recorded as "METHOD path"
    protected String serve(String path, byte[] body) throws Exception {
        if (server == null) {
            // Port 0 picks a free port. One server serves every path of a test, and it is stopped
            // after the test.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // HttpServer routes by longest matching prefix, so "/key/" also answers "/key/<md5>"
        // unless a longer path is registered. Registering the same path twice throws
        // IllegalArgumentException.
        server.createContext(path, exchange -> {
            synchronized (requests) {
                // Handlers run on server threads, so additions are synchronized on the list.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            // An empty body gives length 0, which HttpServer sends as a chunked reply with no
            // data.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // a zip holding one entry
    protected static byte[] zip(String entry, String content) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes());
        }
        return zip.toByteArray();
    }

    public static class Recorder extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        public Recorder() {
            // No WebView: every answer stops in sendPluginResult below.
            super("test", null);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }

        public synchronized List<String> messages() {
            List<String> messages = new ArrayList<>();
            for (PluginResult result : results) {
                messages.add(result.getStrMessage());
            }
            return messages;
        }
    }
}
