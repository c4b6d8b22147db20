package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.common.constants.GlobalConstants;

import java.util.Arrays;

import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PictureUtilsTest extends MediaTestBase {

    @Test
    public void photoMultipleAsksPermissionThenUploadsEachPicture() throws Exception {
        // Only storage is granted here, so the plug-in still has to ask for the camera.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startApp().get();
        GlobalConstants.token = "tok-p";
        String url = upload("/pic", 200, "{\"id\":1}");
        CordovaPlugin plugin = plugin(activity, "PictureUtils");
        exec(plugin, "photoMultiple", "[\"" + url + "\", 3]");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Camera and storage are asked for together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The activity started for a result is the permission request itself, so it carries the
        // same request code.
        assertEquals(request.requestCode, asked.requestCode); // no picker yet
        // Results follow the requested order: -1 is denied (camera) and 0 is granted (storage).
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent() // the user denies the camera
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, 0}));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult()); // no picker

        Recorder js = exec(plugin, "photoMultiple", "[\"" + url + "\", 3]");
        request = shadowOf(activity).getLastRequestedPermission();
        // Takes the second permission request off the queue so that pick answers the picker and
        // not the request.
        shadowOf(activity).getNextStartedActivityForResult();
        // Granted before the answer comes in, so any later check sees the permissions as held.
        grant();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        ShadowActivity.IntentForResult started = pick(activity, file(activity, "p1.jpg", "one"), file(activity, "p2.jpg", "two"));
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        waitFor(() -> js.messages().size() == 2);
        // "1" comes first, before any upload. Then comes one message listing the answers to both
        // uploads, in pick order.
        assertEquals(Arrays.asList("1", "[{\"id\":1}, {\"id\":1}]"), js.messages());
        assertEquals(2, bodies.size());
        for (int i = 0; i < 2; i++) {
            String body = bodies.get(i);
            assertTrue(body, body.startsWith("tok-p\n"));
            assertTrue(body, body.contains("filename=\"p" + (i + 1) + ".jpg\""));
            // Every picture is sent with a cutSize field of 300,300.
            assertTrue(body, body.contains("name=\"cutSize\"") && body.contains("300,300"));
        }
    }

    @Test
    public void failedUploadAnswersZeroAndNoPictureAllowedToasts() throws Exception {
        grant();
        MainActivity activity = startApp().get();
        CordovaPlugin plugin = plugin(activity, "PictureUtils");
        // A 500 answer makes the plug-in report "0" after the "1".
        Recorder js = exec(plugin, "photoSingal", "[\"" + upload("/bad", 500, "no") + "\", 1]");
        pick(activity, file(activity, "p.jpg", "x"));
        waitFor(() -> js.messages().size() == 2);
        assertEquals(Arrays.asList("1", "0"), js.messages());

        // With a count of 0 the plug-in only toasts and never opens the picker, so port 9 is never
        // contacted.
        exec(plugin, "photoSingal", "[\"http://127.0.0.1:9/\", 0]");
        assertEquals(activity.getString(R.string.too_many_pic), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }
}
