package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.WaterMask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;
import com.zxy.studentapp.business.db.dao.WaterMaskCacheDao;
import com.zxy.studentapp.business.epub.activity.EpubMainActivity;
import com.zxy.studentapp.business.pdf.SimplePDFActivity;
import com.zxy.studentapp.business.web.ChromeWebViewActivity;
import com.zxy.studentapp.business.web.LocalWebViewActivity;
import com.zxy.studentapp.business.web.WebViewActivity;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.video.views.VideoView;

import es.voghdev.pdfviewpager.library.PDFViewPager;

import org.apache.cordova.CordovaPlugin;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

public class AndUtilPluginTest extends AppTestBase {
    private MainActivity activity;
    private ShadowActivity main;
    private CordovaPlugin util;

    @Before
    public void start() {
        // Granted before startApp, so these permissions already hold when the app and its plug-ins
        // are created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        activity = startApp().get();
        main = shadowOf(activity);
        util = plugin(activity, "AndUtilPlugin");
    }

    /**
     * Waits for at least one answer and returns the newest. A plug-in may answer the same callback
     * more than once, and only the latest answer is checked.
     */
    private String last(Recorder recorder) {
        waitFor(() -> !recorder.messages().isEmpty());
        return recorder.messages().get(recorder.messages().size() - 1);
    }

    // the screen the plug-in started answers; the plug-in hears it as Cordova hands it on
    private ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        main.receiveResult(started.intent, resultCode, data);
        return started;
    }

    @Test
    public void screenAndStatusBarActions() throws Exception {
        assertEquals("true", last(exec(util, "netinfo", "[]")));
        assertEquals("0", last(exec(util, "getNetWorkState", "[]")));
        assertTrue(last(exec(util, "sdSize", "[]")).contains("\"downloadSize\":"));
        assertTrue(Integer.parseInt(last(exec(util, "getStatusHeight", "[]"))) > 0);
        assertEquals("0", last(exec(util, "getCurrentRunningForeground", "[]")));
        // The permission action must answer exactly once.
        assertEquals(1, exec(util, "permission", "[]").results.size());

        exec(util, "setLanguage", "['en']");
        assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().getLocales().get(0));
        exec(util, "transColor", "['{\"themeColor\":\"#112233\",\"navBg\":\"#445566\",\"navIcon\":\"#000001\",\"navFont\":\"#000002\"}']");
        // Colours come back with full alpha: navBg "#445566" becomes 0xFF445566, and themeColor
        // "#112233" becomes the scanner colour 0xFF112233.
        assertEquals(0xFF445566, GlobalConstants.DEFAULT_BG_COLOR);
        assertEquals(0xFF112233, GlobalConstants.DEFAULT_SCANNER_COLOR);
        // Input that is not JSON puts both colours back to white and 0xFF43D2AD. These are statics
        // that outlive a test, so a test that reads them must set them itself.
        exec(util, "transColor", "['not json']");
        assertEquals(Color.WHITE, GlobalConstants.DEFAULT_BG_COLOR);
        assertEquals(0xFF43D2AD, GlobalConstants.DEFAULT_SCANNER_COLOR);

        // The pair [true, 1] asks for landscape and [false, 0] asks for portrait.
        exec(util, "orientation", "[true, 1]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        exec(util, "orientation", "[false, 0]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        exec(util, "fullScreen", "[true]");
        assertTrue(flags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        exec(util, "fullScreen", "[false]");
        assertFalse(flags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        // Argument 1 sets the fullscreen flag again, which was cleared just above.
        exec(util, "statusBarShowsHide", "[1]");
        assertTrue(flags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        exec(util, "statusbartext", "[true]");
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // resize with no arguments only has to run without throwing.
        exec(util, "resize", "[]");
        exec(util, "inputState", "['resize']");
        // The adjust mask keeps the state bits of softInputMode out of the comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        exec(util, "enablePrevent", "[true]");
        assertTrue(flags(WindowManager.LayoutParams.FLAG_SECURE));
        exec(util, "enablePrevent", "[false]");
        assertFalse(flags(WindowManager.LayoutParams.FLAG_SECURE));

        // The shadow player only prepares URLs that have registered media info: 60000 ms long, 0
        // ms preparation delay. Port 1 is never contacted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/a.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        exec(plugin(activity, "VideoPlugin"), "startup", "[{options:{start:'0',sources:[{src:'http://127.0.0.1:1/a.mp4'}]}}]");
        VideoView video = activity.findViewById(R.id.video_ijk);
        exec(util, "videoDisplay", "[false]");
        ViewGroup.LayoutParams center = video.getLayoutParams();
        exec(util, "videoDisplay", "[true]");
        // Only the identity of the layout params is compared: showing the video has to install a
        // new params object.
        assertNotSame(center, video.getLayoutParams());
    }

    /**
     * True when the window carries every bit of the given flag.
     */
    private boolean flags(int flag) {
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void savePhotoToDICMCopiesIntoTheCameraFolder() throws Exception {
        File photo = new File(activity.getCacheDir(), "p.png");
        Files.write(photo.toPath(), "picture".getBytes());
        exec(util, "savePhotoToDICM", "['file://" + photo + "']");
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getParent().endsWith("DCIM/Camera") && saved.getName().endsWith(".png"));
        assertArrayEquals("picture".getBytes(), Files.readAllBytes(saved.toPath()));
        waitFor(() -> activity.getString(R.string.save_photo_suc).equals(ShadowToast.getTextOfLatestToast()));

        // A source that does not exist is reported with the "empty" toast instead.
        exec(util, "savePhotoToDICM", "['/no/such.png']");
        waitFor(() -> activity.getString(R.string.save_photo_empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannerDecodesAQrFrameAndAnswersJs() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing so CaptureActivity has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        Recorder js = exec(util, "scanner", "[]");
        // Peek leaves the intent queued; answer() consumes it later.
        Intent started = main.peekNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, started).setup();

        // The private field named "camera" is read by reflection, so renaming it breaks this test.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame in preview layout takes w*h*3/2 bytes, e.g. 640x480 gives 460800. Nothing
        // decodes from it, so the screen must stay open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.get().isFinishing());
        BitMatrix qr = new QRCodeWriter().encode("course:42", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the first w*h bytes (the brightness plane) are filled: 0 for a dark module,
                // 255 for a light one. The colour bytes stay 0.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.get().isFinishing());

        // The scanner's result code and intent are handed to the main activity, as the system
        // would do.
        answer(shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        // Code "-1" is the value of RESULT_OK.
        assertEquals("{\"code\":\"-1\",\"text\":\"course:42\"}", last(js));
    }

    @Test
    public void accountAndWaterMaskSettings() throws Exception {
        // The "token=" prefix is stripped, leaving "abc.def".
        exec(util, "setToken", "['token=abc.def']");
        assertEquals("abc.def", GlobalConstants.token);

        new File(PhoneUtils.getDownloadPath(activity), "c1").mkdirs();
        Files.write(new File(PhoneUtils.getDownloadPath(activity), "c1/a").toPath(), "x".getBytes());
        String backend = serve("/backend", "ok".getBytes());
        exec(util, "setBackendUrl", "['" + backend + "']");
        waitFor(() -> requests.contains("POST /backend"));
        // The same URL a second time must not post again. The 300 ms sleep gives a second request
        // time to arrive before the count is checked.
        exec(util, "setBackendUrl", "['" + backend + "']");
        Thread.sleep(300);
        assertEquals(1, requests.size());
        assertEquals(backend, GlobalConstants.backendUrl);

        String mask = "{\"influence\":[\"/doc\"],\"fileBookImag\":{\"open\":true,\"type\":\"2\",\"text\":\"W\"}}";
        // Quotes are escaped so the JSON survives inside a single-quoted string of the argument
        // array.
        exec(util, "setWaterMask", "['" + mask.replace("\"", "\\\"") + "', 'http://127.0.0.1:1']");
        assertEquals("W", WaterMask.getInsatance().provideText());
        // The cache keeps the JSON text exactly as it was sent.
        assertEquals(mask, new WaterMaskCacheDao().get().getValue());
        StringBuilder shown = new StringBuilder();
        // Only text callbacks are recorded; the image and barrage callbacks do nothing.
        com.alritec.commonlib.watermask.IWaterMask callback = new com.alritec.commonlib.watermask.IWaterMask() {
            public void imgCallBack(android.graphics.Bitmap bitmap, float opacity) {
            }

            public void textCallBack(String text, float opacity) {
                shown.append(text);
            }

            public void danmuCallBack(String barrage, String lamp, boolean barrageSelect, boolean lampSelect) {
            }
        };
        // "/doc" is one of the paths under "influence", so the text mark "W" must be shown for it.
        exec(util, "setWaterMaskPath", "['/doc']");
        WaterMask.getInsatance().docDisplayOrNot(callback);
        assertEquals("W", shown.toString());
    }

    @Test
    public void popWindowYeyingAndApkDownloadDialogs() throws Exception {
        // The arguments are the message and the two button labels. Tapping "leave" answers with
        // that label and closes the popup.
        Recorder js = exec(util, "popWindow", "['leave?', 'stay', 'leave']");
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        clickText(pop.getContentView(), "leave");
        assertEquals("leave", last(js));
        assertFalse(pop.isShowing());

        exec(util, "startYeying", "[]");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        exec(util, "apkDownloader", "['http://127.0.0.1:1/new.apk']");
        // Waits until the dialog is both showing and has a positive button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null);
    }

    /**
     * Depth-first search that clicks the first Button whose text matches. Returns false when no
     * button matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pdfScreenShowsTheProtectedFileAndReportsToJs() throws Exception {
        File pdf = new File(PhoneUtils.getDownloadPath(activity), "c2/book.pdf");
        pdf.getParentFile().mkdirs();
        // A minimal PDF header and end marker, enough for a one-page viewer.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF".getBytes());
        // encryptOption replaces the plain file, which is why it must be gone afterwards.
        com.alritec.commonlib.utils.FileEncryptUtils.encryptOption(activity, pdf.getPath());
        assertFalse(pdf.exists());

        // The URL's folder and file name, c2/book.pdf, are looked up under the download path. A
        // third argument makes the "more" button visible.
        Recorder js = exec(util, "pdfTurnTo", "['http://host/c2/book.pdf', 'Book', {name:'wechat'}]");
        Intent intent = main.peekNextStartedActivityForResult().intent;
        assertEquals(pdf.getPath(), intent.getStringExtra("path"));
        ActivityController<SimplePDFActivity> screen = Robolectric.buildActivity(SimplePDFActivity.class, intent).setup();
        SimplePDFActivity pdfActivity = screen.get();
        // Opening the screen restores the plain file; destroying the screen removes it again.
        assertTrue(pdf.exists());
        assertEquals("Book", ((TextView) pdfActivity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, pdfActivity.findViewById(R.id.title_more).getVisibility());
        LinearLayout content = pdfActivity.findViewById(R.id.pdf_content);
        // The viewer is added asynchronously, so the test waits for it.
        waitFor(() -> content.getChildCount() == 1);
        assertTrue(content.getChildAt(0) instanceof PDFViewPager);
        assertEquals("1/1", ((TextView) pdfActivity.findViewById(R.id.page_tv)).getText().toString());

        screen.pause();
        // Pause and resume are reported through the same kept callback as the final answer.
        assertEquals("pause", last(js));
        screen.stop().restart();
        assertEquals("resume", last(js));
        StringBuilder back = new StringBuilder();
        // pdfImpl is static; it is set to null right after the key press so it cannot reach other
        // tests.
        SimplePDFActivity.pdfImpl = a -> back.append("back");
        pdfActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SimplePDFActivity.pdfImpl = null;
        assertEquals("back", back.toString());
        assertTrue(pdfActivity.isFinishing());
        screen.destroy();
        assertFalse(pdf.exists());

        // Closing with RESULT_CANCELED answers "0".
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("0", last(js));
    }

    @Test
    public void pdfScreenWithAMissingFileFinishes() throws Exception {
        // A file that is not in the download folder makes the screen show the no_file toast and
        // finish.
        exec(util, "pdfTurnTo", "['http://host/c2/none.pdf', 'None']");
        SimplePDFActivity pdfActivity = Robolectric.buildActivity(SimplePDFActivity.class, main.peekNextStartedActivityForResult().intent).setup().get();
        waitFor(pdfActivity::isFinishing);
        assertEquals(activity.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherScreensAnswerJsWhenTheyClose() throws Exception {
        Recorder epub = exec(util, "docTurnTo", "['/sd/c1/a.epub']");
        ShadowActivity.IntentForResult started = answer(Activity.RESULT_CANCELED, null);
        assertEquals(EpubMainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sd/c1/a.epub", started.intent.getStringExtra("path"));
        assertEquals("0", last(epub));

        Recorder local = exec(util, "openLocalHtml", "['/sd/page.html']");
        started = answer(Activity.RESULT_CANCELED, null);
        assertEquals(LocalWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.local_html_title), started.intent.getStringExtra("webTitle"));
        assertEquals("0", last(local));
        WebView page = Robolectric.buildActivity(LocalWebViewActivity.class, started.intent).setup().get().findViewById(R.id.web_view);
        assertEquals("file:///sd/page.html", shadowOf(page).getLastLoadedUrl());

        exec(util, "openChromeWebView", "['https://example.org', 'Help']");
        // This screen's result is not sent back, so JS gets no answer here.
        started = main.getNextStartedActivityForResult();
        assertEquals(ChromeWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Help", started.intent.getStringExtra("webTitle"));

        Recorder web = exec(util, "webUrl", "['https://example.org/pay', 'Pay']");
        Intent intent = main.peekNextStartedActivityForResult().intent;
        WebViewActivity webActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = webActivity.findViewById(R.id.web_view);
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/next"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zxy://paid?id=1"));
        answer(shadowOf(webActivity).getResultCode(), shadowOf(webActivity).getResultIntent());
        assertEquals("zxy://paid?id=1", last(web));
        // A cancelled payment page answers with an empty string, not "0" like the other screens.
        web = exec(util, "webUrl", "['https://example.org/pay', 'Pay']");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("", last(web));
    }

    @Test
    public void closeActivityFinishesAnOpenReaderAndVersionDownloadOpensABrowser() throws Exception {
        exec(util, "pdfTurnTo", "['http://host/c2/none.pdf', 'None']");
        // Only create(), so the screen is still alive when closeActivity finishes it.
        SimplePDFActivity pdfActivity = Robolectric.buildActivity(SimplePDFActivity.class, main.getNextStartedActivityForResult().intent).create().get();
        exec(util, "closeActivity", "[]");
        assertTrue(pdfActivity.isFinishing());

        // A browser is registered for http view intents with both categories, so the chooser has a
        // target. Clearing removes the PDF screen's start.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_DEFAULT).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browse, browser);
        main.clearNextStartedActivities();
        exec(util, "versionDownload", "['http://127.0.0.1:1/app.apk']");
        Intent chooser = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://127.0.0.1:1/app.apk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Exactly one activity is started: the chooser.
        assertNull(main.getNextStartedActivity());
    }
}
