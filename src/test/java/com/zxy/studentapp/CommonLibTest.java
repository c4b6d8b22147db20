package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.alritec.commonlib.RequestCodeConstants;
import com.alritec.commonlib.bean.H5Version;
import com.alritec.commonlib.utils.ApkDownloader;
import com.alritec.commonlib.utils.WebUrlManager;
import com.google.gson.Gson;
import com.tencent.map.checksum.a_2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

public class CommonLibTest extends AppTestBase {

    @Test
    public void webUrlManagerPicksTheHighestCompleteVersion() throws Exception {
        MainActivity activity = startApp().get();
        // With no version folders, the default passed in comes back unchanged.
        assertEquals("default", WebUrlManager.getInstance().setupUrl(activity, "default"));
        File root = new File(activity.getDataDir(), "webUrl");
        new File(root, "3").mkdirs();
        new File(root, "5").mkdirs();
        new File(root, "7").mkdirs();
        // Folder 7 still has its zip beside it and does not count as complete, so 5 is the
        // highest.
        new File(root, "7.zip").createNewFile();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("file://" + root + "/5/www/index.html", WebUrlManager.getInstance().setupUrl(activity, "default"));
    }

    @Test
    public void webUrlManagerDownloadsNewerVersionsAndFinishesACompleteDownload() throws Exception {
        MainActivity activity = startApp().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = new File(activity.getDataDir(), "webUrl");
        // 1.1.0 is newer than 1.0.10
        update(activity, "1.0.10", serve("/h5/a.zip", zip("www/index.html", "a")));
        update(activity, "1.1.0", serve("/h5/b.zip", zip("www/index.html", "b")));
        assertEquals("b", new String(Files.readAllBytes(new File(URI.create(WebUrlManager.getInstance().setupUrl(activity, "d"))).toPath())));

        // a zip already downloaded whole but not unzipped: the server has no more bytes for it (416), it is unzipped as it is
        byte[] zip = zip("www/index.html", "c");
        // This name is the file the 1.2.0 download resumes into, so the request below carries a
        // Range header.
        Files.write(new File(root, "1002000.zip").toPath(), zip);
        server.createContext("/h5/c.zip", exchange -> {
            // "bytes=N-" keeps only its digits, giving N. With the whole zip already present, N
            // equals zip.length, rest is 0, and the reply is 416 with no body.
            int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            int rest = Math.max(zip.length - from, 0);
            exchange.sendResponseHeaders(rest > 0 ? 206 : 416, rest > 0 ? rest : -1);
            exchange.getResponseBody().write(zip, from, rest);
            exchange.close();
        });
        update(activity, "1.2.0", "http://127.0.0.1:" + server.getAddress().getPort() + "/h5/c.zip");
        assertEquals("c", new String(Files.readAllBytes(new File(URI.create(WebUrlManager.getInstance().setupUrl(activity, "d"))).toPath())));
    }

    private static void update(MainActivity activity, String version, String url) {
        // Old kill records are cleared so the wait below sees this update's restart, not an
        // earlier one.
        ShadowProcess.clearKilledProcesses();
        WebUrlManager.getInstance().downloadNewestUrl(activity, new Gson().fromJson(
                "{\"updateInfo\":{\"androidH5Version\":\"" + version + "\",\"androidDownloadUrl\":\"" + url + "\"}}", H5Version.class));
        // unzipped: the app restarts to load it
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void apkDownloaderAsksOnAMobileNetworkDownloadsAndInstalls() throws Exception {
        byte[] apk = "apk bytes".getBytes();
        String url = serve("/app/new.apk", apk);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startApp().get();
        ShadowActivity shadow = shadowOf(activity);
        ApkDownloader.getInstance().judgeNetType(activity, url, null);
        // The positive button starts the download.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // no right to install unknown apps yet: the settings page first, then the installer on return
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(RequestCodeConstants.INSTALL_CODE, settings.requestCode);
        // The apk is saved under the URL's last path segment before the settings page opens.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalFilesDir("Download"), "new.apk").toPath()));

        // The install right is granted before returning from the settings page with INSTALL_CODE,
        // so the installer follows.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's Uri ends with the name of the saved apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalFilesDir("Download"), install.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void tokenCheckRefusesMalformedAndWrongTokens() {
        String key = "ABCDE-FGHJK-LMNPQ-RSTUV";
        assertFalse(a_2.a().a(key, "ABC"));
        // This value and the next are both 30 characters long and differ only in the last one.
        assertFalse(a_2.a().a(key, "ABCDEFGHJKLMNPQRSTUVWXYZ23456!"));
        assertFalse(a_2.a().a(key, "ABCDEFGHJKLMNPQRSTUVWXYZ234567"));
        assertFalse(a_2.a().a("bad key!", "ABCDEFGHJKLMNPQRSTUVWXYZ234567"));
    }
}
