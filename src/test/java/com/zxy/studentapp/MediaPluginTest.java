package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.cyvolio.recorder.RecorderResult;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.business.media.ui.filechooser.FileChooserActivity;
import com.zxy.studentapp.common.constants.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.apache.cordova.CordovaPlugin;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public class MediaPluginTest extends MediaTestBase {
    private MainActivity activity;
    private CordovaPlugin plugin;

    @Before
    public void start() {
        // public folders inside the external storage, as on a device (the camera's file is shared through FileProvider)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        grant();
        activity = startApp().get();
        plugin = plugin(activity, "MediaPlugin");
        // Every upload body has to start with this token followed by a newline.
        GlobalConstants.token = "tok-m";
    }

    private static String items(AlertDialog dialog) {
        // The dialog's items joined by "|", in their order.
        return String.join("|", shadowOf(dialog).getItems());
    }

    private void assertUploaded(String body, String fileName, String content) {
        assertTrue(body, body.startsWith("tok-m\n"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + fileName + "\"") && body.contains(content));
    }

    @Test
    public void albumPicturesUploadAndRepeatWithinTwoSecondsIsDropped() throws Exception {
        String args = "[{\"type\":\"photo\",\"num\":2,\"url\":\"" + upload("/img", 200, "{\"id\":7}") + "\"}]";
        Recorder js = exec(plugin, "initUi", args);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拍照|从相册选择", items(dialog));
        Recorder dropped = exec(plugin, "initUi", args); // dropped; the answers go to the first caller
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(dialog).clickOnItem(1);
        // Album picks come back under request code 19.
        assertEquals(19, pick(activity, file(activity, "p1.jpg", "PIC-ONE")).requestCode);
        waitFor(() -> js.messages().size() == 2);
        assertEquals("[]", dropped.messages().toString());
        // The first answer is "-1". The second is a list of the server's replies, each followed by
        // a newline.
        assertEquals("-1", js.messages().get(0));
        assertEquals("[{\"id\":7}\n]", js.messages().get(1));
        assertUploaded(bodies.get(0), "p1.jpg", "PIC-ONE");

        // A real 2.1 s wait, just past the two-second window, so the same call shows a new dialog.
        Thread.sleep(2100);
        exec(plugin, "initUi", args);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initUiRightAfterTheStartShowsTheChoices() throws Exception {
        // Tasks given to a new-thread scheduler during startup are dropped. Resetting right after
        // startApp limits this to the start, and initUi must still show the choices.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.from(r -> { })); // a new thread that has not run yet
        CordovaPlugin fresh = plugin(startApp().get(), "MediaPlugin");
        RxJavaPlugins.reset();
        exec(fresh, "initUi", "[{\"type\":\"photo\",\"num\":1,\"url\":\"/p\"}]");
        assertEquals("拍照|从相册选择", items(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void byCameraTakesAPhotoAndUploadsIt() throws Exception {
        Recorder js = exec(plugin, "initUi", "[{\"type\":\"photo\",\"num\":1,\"byCamera\":true,\"url\":\"" + upload("/cam", 200, "ok") + "\"}]");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Camera shots use request code 20.
        assertEquals(20, started.requestCode);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) { // the camera writes the file its output Uri names
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result goes to the selector first; the selector's result then goes to the
        // main activity.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        waitFor(() -> js.messages().size() == 2);
        assertEquals("[ok\n]", js.messages().get(1));
        assertTrue(bodies.get(0).contains("filename=\"" + photo.getName() + "\""));
    }

    @Test
    public void fileTheServerAlreadyHasIsNotUploadedAgain() throws Exception {
        String fileUrl = upload("/file", 200, "{\"id\":\"new\"}");
        File known = file(activity, "known.mp4", "AAAA");
        File fresh = file(activity, "fresh.mp4", "BBBB");
        // "/key/" with an empty body answers any other key. The two exact MD5 paths win over it by
        // longest prefix.
        String keyUrl = serve("/key/", new byte[0]);
        // The server already holds the known file: its attachment is reused and the file is not
        // uploaded.
        serve("/key/" + md5(known), "{\"attachments\":{\"id\":\"old\"}}".getBytes());
        serve("/key/" + md5(fresh), "{\"fileKey\":\"k-2\"}".getBytes());
        Recorder js = exec(plugin, "initUi", "[{\"type\":\"photo\",\"num\":3,\"url\":\"/p\"},{\"type\":\"file\",\"url\":\""
                + fileUrl + "\",\"keyurl\":\"" + keyUrl + "\"}]");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A file entry adds the video and file choices, giving four items.
        assertEquals("拍照|从相册选择|拍摄短视频|选择文件", items(dialog));
        shadowOf(dialog).clickOnItem(1);
        pick(activity, known, fresh);
        waitFor(() -> js.messages().size() == 2);
        String answer = js.messages().get(1);
        assertTrue(answer, answer.contains("{\"id\":\"old\"}") && answer.contains("{\"id\":\"new\"}"));
        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        assertUploaded(body, "fresh.mp4", "BBBB");
        // The multipart body carries the key from the lookup and the size in bytes; "BBBB" is 4.
        assertTrue(body, body.contains("name=\"fileKey\"\r\n\r\nk-2") && body.contains("name=\"fileSize\"\r\n\r\n4"));
    }

    @Test
    public void aDocumentPickedInTheFileChooserIsUploadedWithItsKey() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        File notes = new File(docs, "Notes.PDF");
        // 1536 bytes must show as 1.5KB, and 150*1024*1024 bytes as 150.0MB. The hidden file must
        // not be listed.
        Files.write(notes.toPath(), new byte[1536]);
        Files.write(new File(docs, ".hidden").toPath(), new byte[1]);
        try (RandomAccessFile big = new RandomAccessFile(new File(docs, "lesson.mp4"), "rw")) {
            // setLength makes the large file without writing its bytes.
            big.setLength(150L * 1024 * 1024);
        }
        String fileUrl = upload("/file", 200, "{\"id\":\"doc\"}");
        String keyUrl = serve("/key/", "{\"fileKey\":\"k-1\"}".getBytes());
        Recorder js = exec(plugin, "initUi", "[{\"type\":\"file\",\"url\":\"" + fileUrl + "\",\"keyurl\":\"" + keyUrl + "\"}]");
        // The file choice is item 3 even when only a file entry was given.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, started.intent).setup().get();
        ListView list = chooser.findViewById(R.id.file_list);
        // Folder rows read "<name>  文件夹", with two spaces.
        tap(list, "docs  文件夹");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        // Sorted because the listing order is not fixed.
        rows.sort(null);
        assertEquals("[Notes.PDF  1.5KB, lesson.mp4  150.0MB]", rows.toString());
        tap(list, "lesson.mp4  150.0MB"); // too large: a toast, no result
        assertEquals(chooser.getString(R.string.file_too_large), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        tap(list, "Notes.PDF  1.5KB");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitFor(() -> js.messages().size() == 2);
        assertEquals("[{\"id\":\"doc\"}\n]", js.messages().get(1));
        // The key is looked up at keyurl followed by the MD5 of the file's content.
        assertTrue(requests.toString(), requests.contains("GET /key/" + md5(notes)));
        assertUploaded(bodies.get(0), "Notes.PDF", "name=\"fileKey\"\r\n\r\nk-1");
    }

    private static void tap(ListView list, String row) {
        for (int i = 0; i < list.getCount(); i++) {
            if (row.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static String md5(File file) throws Exception {
        // Lower-case hex padded to 32 digits. Signum 1 keeps a leading 1 bit from making the
        // number negative.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    @Test
    public void shortVideoAsksForAudioThenIsRecordedUploadedAndDeletedWhenNotKept() throws Exception {
        // Audio is denied first, so the plug-in has to ask before it opens the recorder.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Recorder js = exec(plugin, "openShortVideo", "[{\"type\":\"video\",\"num\":1,\"url\":\"" + upload("/video", 200, "{\"vid\":1}") + "\"}]");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode); // no recorder yet
        grant();
        // 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The recorder opens under request code 18.
        assertEquals(18, started.requestCode);

        com.cyvolio.recorder.Recorder recorder = Robolectric.buildActivity(com.cyvolio.recorder.Recorder.class, started.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.recorder_preview)).getFakeSurfaceHolder();
        // The fake surface never reports itself, so its callbacks are called by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The first click starts recording and the second stops it.
        recorder.findViewById(R.id.recorder_btn).performClick();
        recorder.findViewById(R.id.recorder_btn).performClick();
        Intent result = shadowOf(recorder).getResultIntent();
        File video = new File(((RecorderResult) result.getSerializableExtra("arg_result")).getFilepath());
        assertTrue(video.getName().endsWith(".mp4"));
        Files.write(video.toPath(), "VIDEO-DATA".getBytes()); // what the camera would have recorded
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // not kept
        // Runs the finish that the dialog's button queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());

        // a frame for the cover; no photo URL was given, so no cover upload may follow the answer
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        List<Throwable> errors = new ArrayList<>();
        // Rx errors are collected instead of thrown, so a failure on another thread is still seen.
        RxJavaPlugins.setErrorHandler(errors::add);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Waits for both answers and for the deletion of the video that was not kept.
        waitFor(() -> js.messages().size() == 2 && !video.exists());
        assertEquals("1", js.messages().get(0));
        assertEquals("[{\"vid\":1}\n]", js.messages().get(1));
        assertUploaded(bodies.get(0), video.getName(), "VIDEO-DATA");
        Thread.sleep(300); // a cover upload's failure would come back on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        assertEquals("[]", errors.toString());
    }
}
