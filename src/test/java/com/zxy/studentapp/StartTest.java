package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.business.db.dao.WaterMaskCacheDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {
    /**
     * The marked block holds the bundle's version and the URL of its version.json.
     */
    private static final String CONFIG = "<!--h5config--><script>window.h5config = {\"h5version\":\"%s\",\"versionUrl\":\"%s\"};</script><!--h5config-->";
    private Application app;
    private File hotRoot;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each hot bundle lives in a folder named by its version without dots: 1.0.1 is 101.
        hotRoot = new File(app.getFilesDir(), "hotweb");
    }

    private File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void loadsTheBundledPageWithoutAHotBundle() {
        assertEquals("file:///android_asset/www/index.html", loadedUrl(startApp().get()));
    }

    @Test
    public void loadsTheNewestHotBundleAndFetchesANewerOneForTheNextStart() throws Exception {
        // The zip's own config says 0.0.1 with an empty versionUrl.
        byte[] zip = zip("index.html", "<html><head>" + String.format(CONFIG, "0.0.1", "") + "</head></html>");
        String zipUrl = serve("/h5/102.zip", zip);
        String versionUrl = serve("/h5/version.json",
                ("{\"h5version\":\"1.0.2\",\"androidH5\":\"" + zipUrl + "\",\"androidversion\":\"1.0.0\"}").getBytes());
        // The config names 1.0.1 as the current version and says where to fetch version.json.
        write(new File(hotRoot, "config"), String.format(CONFIG, "1.0.1", versionUrl).getBytes());
        write(new File(hotRoot, "99/index.html"), page("0.9.9"));
        write(new File(hotRoot, "100/index.html"), page("1.0.0"));
        File hot = write(new File(hotRoot, "101/index.html"), page("1.0.1"));
        // An index.html with a 103.zip still beside it marks a bundle left half unzipped.
        write(new File(hotRoot, "103/index.html"), "unzipping".getBytes());
        write(new File(hotRoot, "103.zip"), zip("index.html", new String(page("1.0.3"))));

        // 101 loads, not 103, because 103 still has its zip beside it.
        assertEquals("file://" + hot.getAbsolutePath(), loadedUrl(startApp().get()));

        // the newer bundle is unzipped for the next start, the page gets the bundled config with the new version
        File next = new File(hotRoot, "102/index.html");
        // The unzipped page's config takes version 1.0.2 from version.json but keeps the zip's
        // empty versionUrl.
        waitFor(() -> next.exists() && new String(read(next)).contains("\"h5version\":\"1.0.2\""));
        assertTrue(new String(read(next)).contains("\"versionUrl\":\"\""));
        assertTrue(requests.contains("GET /h5/102.zip"));
        // a bundle left half unzipped is finished, and only the newest two bundles are kept
        waitFor(() -> !new File(hotRoot, "103.zip").exists() && !new File(hotRoot, "99").exists() && !new File(hotRoot, "100").exists());
        assertArrayEquals(page("1.0.3"), read(new File(hotRoot, "103/index.html")));
    }

    @Test
    public void bundleVersionsAreComparedPartByPart() throws Exception {
        for (String version : new String[]{"1.0.10", "1.0.11", "1.1.0"}) {
            // The folders are 1010, 1011 and 110. Read as numbers, 1011 would be newest. Read part
            // by part, 1.1.0 is.
            write(new File(hotRoot, version.replace(".", "") + "/index.html"), page(version));
        }
        assertEquals("file://" + new File(hotRoot, "110/index.html"), loadedUrl(startApp().get()));
        // the oldest of the three is removed, not the newest
        waitFor(() -> !new File(hotRoot, "1010").exists());
        assertTrue(new File(hotRoot, "110").exists() && new File(hotRoot, "1011").exists());
    }

    private static byte[] page(String version) {
        return String.format(CONFIG, version, "").getBytes();
    }

    @Test
    public void anOlderVersionJsonDownloadsNothing() throws Exception {
        // 1.0.0 is older than the current 1.0.1, so the zip URL is never fetched.
        String versionUrl = serve("/h5/version.json", "{\"h5version\":\"1.0.0\",\"androidH5\":\"http://127.0.0.1:1/x.zip\"}".getBytes());
        write(new File(hotRoot, "config"), String.format(CONFIG, "1.0.1", versionUrl).getBytes());
        startApp();
        waitFor(() -> requests.contains("GET /h5/version.json"));
        // 100 is the folder a 1.0.0 bundle would be unzipped into.
        assertFalse(new File(hotRoot, "100").exists());
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            // A missing or unreadable file reads as empty, so the polling in waitFor doesn't
            // throw.
            return new byte[0];
        }
    }

    @Test
    public void jsCallbackBroadcastRunsInThePage() {
        MainActivity activity = startApp().get();
        // js_msg is pasted in unchanged, so the sender supplies the quotes.
        activity.sendBroadcast(new Intent("com.js.callback").putExtra("js_func", "f").putExtra("js_msg", "'done'"));
        waitFor(() -> "javascript:window.f('done')".equals(loadedUrl(activity)));
    }

    @Test
    public void savedWaterMaskIsAppliedAtTheNextStart() {
        new WaterMaskCacheDao().save("{\"influence\":[\"/course\"],\"video\":{\"open\":true,\"barrage\":{\"select\":true,\"text\":\"B\"},"
                + "\"horseRaceLamp\":{\"select\":false,\"text\":\"H\"},\"imageWatermark\":{\"select\":false}},"
                + "\"fileBookImag\":{\"open\":true,\"type\":\"2\",\"text\":\"T\",\"opacityText\":\"40\"}}", "http://127.0.0.1:1");
        startApp();
        // The saved settings are applied in the background after the start.
        waitFor(() -> "T".equals(WaterMask.getInsatance().provideText()));
        // opacityText 40 gives 1 − 0.40 = 0.6.
        assertEquals(0.6f, WaterMask.getInsatance().provideOpacity(), 0.001f);

        List<String> calls = new ArrayList<>();
        IWaterMask mask = new IWaterMask() {
            public void imgCallBack(Bitmap bitmap, float opacity) {
                calls.add("img");
            }

            public void textCallBack(String text, float opacity) {
                calls.add("text " + text + " " + opacity);
            }

            public void danmuCallBack(String barrage, String lamp, boolean barrageSelect, boolean lampSelect) {
                calls.add("danmu " + barrage + " " + lamp + " " + barrageSelect + " " + lampSelect);
            }
        };
        // /other isn't listed under influence, so neither callback fires.
        WaterMask.getInsatance().setCurPath("/other");
        WaterMask.getInsatance().videoDisplayOrNot(mask);
        assertTrue(calls.isEmpty());
        WaterMask.getInsatance().setCurPath("/course");
        WaterMask.getInsatance().videoDisplayOrNot(mask);
        WaterMask.getInsatance().docDisplayOrNot(mask);
        // The text callback gets the opacity as a percentage: 0.6 becomes 60.0. imageWatermark
        // isn't selected, so there is no "img" call.
        assertEquals(List.of("danmu B H true false", "text T 60.0"), calls);
    }

    @Test
    public void downloadedFilesAreProtectedAtStartAndOpenWithTheSameBytes() throws Exception {
        // The bytes run 0 to 199, so any changed byte shows up.
        byte[] content = new byte[200];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        String download = PhoneUtils.getDownloadPath(app);
        File mp4 = write(new File(download, "course/a.mp4"), content);
        File pdf = write(new File(download, "course/b.pdf"), content);
        MainActivity activity = startApp().get();
        waitFor(() -> !mp4.exists() && !pdf.exists());
        // The protected copy drops the extension and keeps the length, but its bytes differ.
        byte[] stored = read(new File(download, "course/a"));
        assertEquals(content.length, stored.length);
        assertFalse(java.util.Arrays.equals(content, stored));

        // Both a file URL and a relative path map to the download folder and restore the file with
        // its original bytes.
        assertEquals(mp4.getAbsolutePath(), FileEncryptUtils.handlerUrl(activity, "file:///x/course/a.mp4"));
        assertArrayEquals(content, read(mp4));
        assertArrayEquals(content, read(new File(FileEncryptUtils.handlerUrl(activity, "course/b.pdf"))));
        // http URLs are returned unchanged.
        assertEquals("http://host/course/a.mp4", FileEncryptUtils.handlerUrl(activity, "http://host/course/a.mp4"));
    }
}
