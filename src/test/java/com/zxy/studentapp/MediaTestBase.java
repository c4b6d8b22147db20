package com.zxy.studentapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// What the media tests share: upload endpoints that keep the bodies they receive, granted permissions, picked files.
public abstract class MediaTestBase extends AppTestBase {
    // each upload received: "<Authorization header>\n<body>"
    protected final List<String> bodies = new ArrayList<>();

    /**
     * Registers a handler at path and returns its full URL. Every request there gets the same
     * status and answer, and its body is kept in bodies.
     */
    protected String upload(String path, int status, String answer) throws Exception {
        serve("/", new byte[0]);
        server.createContext(path, exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The handler runs on the server's threads, so each add is made under the list's lock.
            synchronized (bodies) {
                // With no Authorization header, getFirst returns null and the entry starts with
                // "null".
                bodies.add(exchange.getRequestHeaders().getFirst("Authorization") + "\n" + new String(body, StandardCharsets.UTF_8));
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // An empty answer passes length 0, which HttpServer takes as a body of any length
            // rather than no body.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // before the start, else the start's own storage request is still pending and Android answers later requests at once, empty
    protected static void grant(String... permissions) {
        // Called with no names, it grants the three permissions the media plug-ins ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions.length > 0 ? permissions
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
    }

    protected static File file(Activity activity, String name, String content) throws Exception {
        // Uses the activity's cache folder, and a second call with the same name overwrites the
        // file.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    // answers the activity started for a result as the picker does, with the picked paths
    protected static ShadowActivity.IntentForResult pick(Activity activity, File... files) {
        // This takes the entry off the queue. If nothing was started for a result, started is null
        // and the next lines throw.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        // The picker's answer is read from the "outputList" extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
        return started;
    }
}
