package com.zxy.studentapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.ijkvideo.VideoPlayerIJK;
import com.zxy.video.views.StateChangeView;
import com.zxy.video.views.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The course video as JS starts it through VideoPlugin; Robolectric's platform player plays the registered media.
public class VideoPluginTest extends AppTestBase {
    /**
     * A and B are registered before every test; C is registered by each test that uses it, with
     * the duration or buffering that test needs.
     */
    private static final String A = "http://localhost/v/a.mp4", B = "http://localhost/v/b.mp4", C = "http://localhost/v/c.mp4";
    /**
     * The bytes only need to come back unchanged: the tests compare them after playing to show the
     * file is restored.
     */
    private static final byte[] CONTENT = new byte[100];
    /**
     * Shadows in creation order; a replay or a new startup adds a new player, so the newest one is
     * last.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Recorder js;
    private VideoView video;
    private long downTime;

    @Before
    public void media() {
        // Players are created inside the app, so this listener is the only way the test reaches
        // their shadows.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        media(A, 60000);
        media(B, 90000);
    }

    private static MediaInfo media(String source, int duration) {
        // 100 is the preparation delay in ms, so onPrepare comes about 0.1 s after the source is
        // set.
        MediaInfo info = new MediaInfo(duration, 100);
        // Keyed by data source; registering a source again, as the error test does with B, gives
        // later players the new info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), info);
        return info;
    }

    // bean and options fields in JS object syntax, each ending with a comma
    private void play(String bean, String options, String src) throws Exception {
        // The activity is kept, so a second startup in the same test goes to the same screen and
        // its player list.
        if (activity == null) {
            controller = startApp();
            activity = controller.get();
        }
        // Options start with start:'0' and may repeat start; the start-second test expects the
        // later value to win.
        js = exec(plugin(activity, "VideoPlugin"), "startup", "[{" + bean + "options:{start:'0'," + options + "sources:[{src:'" + src + "'}]}}]");
        // Looked up after each startup so it is the view that startup set up.
        video = activity.findViewById(R.id.video_ijk);
    }

    // a download kept the way the app keeps them: renamed and scrambled
    private File protectedFile() throws Exception {
        // Each call starts a fresh app, so a test calls this before play().
        activity = (controller = startApp()).get();
        File file = new File(PhoneUtils.getDownloadPath(activity), "c1/lesson.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), CONTENT);
        // Afterwards nothing is left under the .mp4 name; release leaves the scrambled copy as
        // "lesson" beside it.
        FileEncryptUtils.encryptOption(activity, file.getPath());
        media(file.getPath(), 60000);
        return file;
    }

    private ShadowMediaPlayer player() {
        // Fails with an index error if no player was created yet.
        return players.get(players.size() - 1);
    }

    private boolean sent(String type) {
        // Matches a prefix only, so the type must be the first key; extra fields don't matter.
        return js.messages().stream().anyMatch(m -> m.startsWith("{\"type\":\"" + type + "\""));
    }

    private void playing() {
        // All three must hold: a shadow exists, it reports real playback, and JS has been told.
        waitFor(() -> !players.isEmpty() && player().isReallyPlaying() && sent("onPlaying"));
    }

    private View view(int id) {
        return video.findViewById(id);
    }

    private View wrapper() {
        // Gestures are read by the bottom bar's parent, not by the video view itself.
        return (View) view(R.id.layout_bottom).getParent();
    }

    private static void idle(long ms) {
        // Moves the main looper clock, which also drives the shadow player's timeline and
        // scheduled events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MOVE and UP reuse the last DOWN time so the events form one gesture.
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
        // 10 ms per event lets posted handlers run and gives the gesture elapsed time.
        idle(10);
    }

    // finger down at (x, y), then moved by (dx, dy) each step; still down
    private void drag(float x, float y, float dx, float dy, int steps) {
        touch(wrapper(), MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            touch(wrapper(), MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i);
        }
    }

    private void up() {
        touch(wrapper(), MotionEvent.ACTION_UP, 0, 0);
    }

    private String stateText() {
        for (int i = 0; i < video.getChildCount(); i++) {
            if (video.getChildAt(i) instanceof StateChangeView) {
                return ((TextView) video.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        return content instanceof TextView ? ((TextView) content).getText().toString()
                : ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
    }

    @Test
    public void startsProtectedLocalVideoAtItsStartSecond() throws Exception {
        File file = protectedFile();
        assertFalse(file.exists());
        play("", "start:'20',autoplay:true,", "file:///sdcard/c1/lesson.mp4");
        waitFor(() -> js.messages().stream().anyMatch(m -> m.matches(".*\"curPosition\":(2\\d|3\\d).*")));
        assertSame(activity.findViewById(android.R.id.content), video.getParent());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(DataSource.toDataSource(file.getPath()), player().getDataSource());
        assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
        assertTrue(sent("onStart") && sent("onPrepare") && sent("onPlay") && sent("onPlaying"));
    }

    @Test
    public void playPauseAndSeekByButtonBarAndDrag() throws Exception {
        play("", "autoplay:true,", A);
        playing();
        view(R.id.start).performClick();
        assertFalse(player().isReallyPlaying());
        assertTrue(sent("onPause"));
        // Down and up 10 ms apart, then 60 ms, so the second tap lands about 80 ms after the
        // first: a double tap, which resumes.
        for (int i = 0; i < 2; i++) {
            touch(wrapper(), MotionEvent.ACTION_DOWN, 100, 90);
            touch(wrapper(), MotionEvent.ACTION_UP, 100, 90);
            idle(60);
        }
        assertTrue(player().isReallyPlaying());
        SeekBar bar = (SeekBar) view(R.id.progress);
        // 50 is half the bar, and half of A's 60 s is 30 000 ms.
        bar.setProgress(50);
        // Setting progress alone does not seek; the seek happens when tracking stops.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(10);
        assertEquals(30000, player().getCurrentPositionRaw(), 200);
        // Eleven 10 px moves to the left: the text shows 20 and, on release, 30 s becomes 10 s.
        drag(200, 90, -10, 0, 11);
        assertEquals(activity.getString(R.string.gensture_progress_reduce).replace("%", "20"), stateText());
        up();
        assertEquals(10000, player().getCurrentPositionRaw(), 500);
        assertTrue(player().isReallyPlaying());
    }

    @Test
    public void speedChoiceLongPressAndResolution() throws Exception {
        play("sourceList:[{name:'SD',path:'" + A + "'},{name:'HD',path:'/v/b.mp4'}],hostUrl:'http://localhost',",
                "autoplay:true,courseRule:{processRule:{TIME_PLAY:'1'}},", A);
        playing();
        TextView speed = (TextView) view(R.id.speed);
        speed.performClick();
        ViewGroup speeds = (ViewGroup) view(R.id.speed_id);
        assertEquals(View.VISIBLE, ((View) speeds.getParent()).getVisibility());
        // The second entry is 1.5x.
        speeds.getChildAt(1).performClick();
        assertEquals("1.5x", speed.getText().toString());
        // Held near the right edge for a second: a long press that shows the speed-increase text.
        touch(wrapper(), MotionEvent.ACTION_DOWN, video.getWidth() - 10, 90);
        idle(1000);
        assertEquals(activity.getString(R.string.gensture_speed_increase), stateText());
        up();
        // Letting go removes the text but keeps the chosen 1.5x.
        assertEquals(null, stateText());
        assertEquals("1.5x", speed.getText().toString());

        TextView ratio = (TextView) view(R.id.ratio_btn);
        assertEquals("SD", ratio.getText().toString());
        // Three seconds played before switching, so the switch is expected to resume at 3 s or
        // later, not at 0.
        idle(3000);
        ratio.performClick();
        ((ViewGroup) view(R.id.ratio_id)).getChildAt(1).performClick();
        waitFor(() -> DataSource.toDataSource(B).equals(player().getDataSource()) && player().isReallyPlaying());
        idle(600);
        assertEquals("HD", ratio.getText().toString());
        assertTrue(player().getCurrentPositionRaw() >= 3000);
    }

    @Test
    public void muteVolumeAndBrightnessGestures() throws Exception {
        play("", "autoplay:true,", A);
        playing();
        idle(600);
        view(R.id.volumebtn).performClick();
        // Muting sets the player volume to 0 and unmuting back to 1, without touching the stream
        // volume.
        assertEquals(0f, player().getLeftVolume(), 0);
        view(R.id.volumebtn).performClick();
        assertEquals(1f, player().getLeftVolume(), 0);

        // swipes start from the stream volume (9 of 15) and the system brightness (100 of 255), 20 and 10 steps up
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        drag(video.getWidth() - 10, 90, 0, -10, 21);
        PopupWindow dialog = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.video_volume, 75), popupText());
        up();
        // The volume popup closes when the finger lifts.
        assertFalse(dialog.isShowing());
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        drag(10, 90, 0, -10, 11);
        assertEquals(activity.getString(R.string.video_brightness, 78), popupText());
        // 100 raised to 200 of 255; 200 / 255 = 0.784, shown as 78.
        assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        up();
    }

    @Test
    public void fullScreenButtonAndLayoutOnRotation() throws Exception {
        play("routeFlag:true,courseRouteFlag:true,", "autoplay:true,courseRule:{processRule:{TIME_PLAY:'1'}},", A);
        playing();
        // The button only tells JS; the rotation itself comes from the configuration change below.
        view(R.id.fullscreen).performClick();
        assertTrue(sent("fullScreen"));
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, view(R.id.ratio_btn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.speed).getVisibility());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        // Portrait height is 16:9 of the width with integer division first: 320 px wide gives 320
        // / 16 * 9 = 180.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 16 * 9, video.getLayoutParams().height);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resolution choice is shown only in landscape.
        assertEquals(View.GONE, view(R.id.ratio_btn).getVisibility());
    }

    @Test
    public void bufferingCourseTimeFirstSpeedAndMobileNetworkTips() throws Exception {
        // Buffering starts 1 s in and lasts 20 s: loading at 1.5 s, the tip by 16.5 s, and at 22.5
        // s buffering is over.
        media(C, 60000).scheduleBufferUnderrunAtOffset(1000, 20000);
        activity = (controller = startApp()).get();
        ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore later as the mobile network that pauses playback.
        NetworkInfo mobile = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // size is in bytes: 52428800 / 1024 / 1024 = 50, shown as "50.0M" in the wifi tip;
        // firstUse brings the speed tip.
        play("firstUse:true,", "autoplay:true,userid:'u1',size:52428800,", C);
        playing();
        idle(1500);
        assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
        idle(15000);
        assertEquals(activity.getString(R.string.video_buffer_tip), popupText());
        idle(6000);
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
        assertTrue(player().isReallyPlaying());

        // The course-time tip pauses playback; its first choice resumes and reports tipType 2.
        exec(plugin(activity, "VideoPlugin"), "courseTimeTip", "[]");
        assertEquals(activity.getString(R.string.video_course_time_tip), popupText());
        assertFalse(player().isReallyPlaying());
        ViewGroup choices = (ViewGroup) ((ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1);
        choices.getChildAt(0).performClick();
        assertTrue(player().isReallyPlaying());
        assertTrue(js.messages().contains("{\"type\":\"videoTipTimeout\",\"tipType\":2}"));

        view(R.id.speed).performClick();
        assertEquals(activity.getString(R.string.video_speed_tip), popupText());
        assertTrue(js.messages().contains("{\"type\":\"setFistUse\",\"flag\":false,\"wid\":\"u1\"}"));
        // On first use the speed button shows the tip instead of opening the list.
        assertEquals(View.GONE, ((View) view(R.id.speed_id).getParent()).getVisibility());

        // leaving wifi pauses the network video and shows why, over the picture; "继续播放" plays on
        shadowOf(net).setActiveNetworkInfo(mobile);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertFalse(player().isReallyPlaying());
        View tip = view(R.id.wifi_tip_wrapper);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip sits in the last child, so it is drawn over the picture.
        assertSame(tip.getParent(), video.getChildAt(video.getChildCount() - 1));
        assertEquals(activity.getString(R.string.wifi_tip_str).replace("$", "50.0M"), ((TextView) view(R.id.wifi_tip)).getText().toString());
        view(R.id.wifi_tip_btn).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        waitFor(() -> player().isReallyPlaying());
    }

    @Test
    public void everyPlayerEventReachesJsAsKeptCallback() throws Exception {
        // A 3 s video, so onComplete comes quickly.
        media(C, 3000);
        play("courseRouteFlag:true,containAudio:true,", "autoplay:true,", C);
        playing();
        // Each control is used once so that every message type is sent at least once.
        view(R.id.video_back).performClick();
        view(R.id.video_change_audio).performClick();
        view(R.id.fullscreen).performClick();
        touch(wrapper(), MotionEvent.ACTION_DOWN, 100, 90);
        touch(wrapper(), MotionEvent.ACTION_UP, 100, 90);
        view(R.id.start).performClick();
        SeekBar bar = (SeekBar) view(R.id.progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> sent("onComplete"));
        Set<String> types = new HashSet<>();
        for (String message : js.messages()) {
            // Keeps only the type of each message.
            types.add(message.replaceAll("\\{\"type\":\"(\\w+)\".*", "$1"));
        }
        assertEquals(Set.of("onProgressCallback", "onStart", "onPrepare", "onPlay", "onPlaying", "onPause", "onComplete", "videoBack",
                "videoChangeAudio", "fullScreen", "videoTipTimeout", "videoProgressFlush"), types);
        // Every result keeps the callback, so the single JS listener keeps receiving events.
        assertTrue(js.results.stream().allMatch(r -> r.getKeepCallback()));
    }

    @Test
    public void watermarkImageDanmuAndMarqueeOverTheVideo() throws Exception {
        Bitmap mark = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        mark.compress(Bitmap.CompressFormat.PNG, 100, png);
        // serve() returns the full URL; the watermark config takes the host and file name apart.
        String host = serve("/mark.png", png.toByteArray()).replace("/mark.png", "");
        activity = (controller = startApp()).get();
        // The current path must be listed in influence for the marks to apply.
        WaterMask.getInsatance().setCurPath("course");
        String config = "{influence:['course'],video:{open:true,imageWatermark:{select:true,file:'mark.png',opacity:'40'},"
                + "barrage:{select:true,text:'student 7'},horseRaceLamp:{select:true,text:'Li Lei'}}}";
        Bitmap[] loaded = new Bitmap[1];
        IWaterMask probe = new IWaterMask() {
            @Override
            public void imgCallBack(Bitmap bitmap, float opacity) {
                loaded[0] = bitmap;
            }

            @Override
            public void textCallBack(String text, float opacity) {
            }

            @Override
            public void danmuCallBack(String barrage, String lamp, boolean barrageSelect, boolean lampSelect) {
            }
        };
        // Picasso holds the watermark's target weakly: set again until the (then cached) image is delivered
        waitFor(() -> {
            WaterMask.getInsatance().init(config, host, activity);
            WaterMask.getInsatance().videoDisplayOrNot(probe);
            return loaded[0] != null;
        });
        play("", "autoplay:true,", A);
        idle(100);
        View maskImg = view(R.id.mask_img);
        assertEquals(View.VISIBLE, maskImg.getVisibility());
        // Opacity '40' gives alpha 1 - 40 / 100 = 0.6.
        assertEquals(0.6f, maskImg.getAlpha(), 0.001f);
        List<String> shown = new ArrayList<>();
        collectTexts(video, shown);
        assertTrue(shown.contains("student 7") && shown.contains("Li Lei"));
        // WaterMask state lasts beyond the test; an empty influence list keeps the marks off other
        // tests.
        WaterMask.getInsatance().init("{influence:[]}", host, activity);
    }

    // texts of the visible text views under the view
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
    }

    @Test
    public void displayHidesAndShowsAndReleaseProtectsTheFileAgain() throws Exception {
        File file = protectedFile();
        play("", "autoplay:true,", "file:///sdcard/c1/lesson.mp4");
        playing();
        // display 0 hides and pauses; display 1 shows the view again.
        exec(plugin(activity, "VideoPlugin"), "display", "[0]");
        idle(10);
        assertEquals(View.GONE, video.getVisibility());
        assertFalse(player().isReallyPlaying());
        exec(plugin(activity, "VideoPlugin"), "display", "[1]");
        idle(10);
        assertEquals(View.VISIBLE, video.getVisibility());
        // AndroidUtilsController.videoDisplay's call on the view it finds by R.id.video_ijk
        ((VideoView) activity.findViewById(R.id.video_ijk)).videoDisplay(false);
        // 200 dp as pixels, rounded: density 1.5 gives 300.5, so 300.
        assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density + 0.5f),
                ((FrameLayout.LayoutParams) video.getLayoutParams()).topMargin);
        exec(plugin(activity, "VideoPlugin"), "release", "[]");
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        // Release hides the file under the .mp4 name again.
        assertFalse(file.exists());
        assertTrue(new File(file.getParentFile(), "lesson").exists());
    }

    @Test
    public void preparedWithoutAutoplayWaitsOnTheCover() throws Exception {
        play("", "autoplay:false,", A);
        waitFor(() -> sent("onStart"));
        idle(600);
        assertFalse(player().isReallyPlaying());
        // Without autoplay the prepared video reports a pause, never a play, until the big button
        // is used.
        assertTrue(sent("onPause") && !sent("onPlay"));
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.big_play_btn).getVisibility());
        view(R.id.big_play_btn).performClick();
        assertTrue(player().isReallyPlaying() && sent("onPlay"));
    }

    @Test
    public void completedVideoReplaysAndPlayerErrorReleases() throws Exception {
        media(C, 3000);
        play("", "autoplay:true,", C);
        playing();
        waitFor(() -> sent("onComplete"));
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
        view(R.id.start).performClick();
        // Replaying after completion creates a second player.
        waitFor(() -> players.size() == 2 && player().isReallyPlaying());

        exec(plugin(activity, "VideoPlugin"), "release", "[]");
        // B is registered again with an error at 0.5 s (what 1, extra 0).
        media(B, 90000).scheduleErrorAtOffset(500, 1, 0);
        play("", "autoplay:true,", B);
        waitFor(() -> players.size() == 3 && player().getState() == ShadowMediaPlayer.State.END);
        // The replayed player was ended by release; the third one is ended by its error.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(View.GONE, video.getSurfaceView().getVisibility());
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
    }

    // startup with no source yet: release answers, and the next startup plays
    @Test
    public void releaseBeforeAnyVideoThenPlays() throws Exception {
        activity = (controller = startApp()).get();
        // An empty sources list creates no video, so release must still work.
        exec(plugin(activity, "VideoPlugin"), "startup", "[{options:{start:'0',sources:[]}}]");
        exec(plugin(activity, "VideoPlugin"), "release", "[]");
        play("", "autoplay:true,", A);
        playing();
    }

    // a portrait video (180x320) whose file lists its audio track first
    @Implements(MediaPlayer.class)
    public static class AudioFirstPlayer extends ShadowMediaPlayer {
        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return new MediaPlayer.TrackInfo[]{track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO), track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO)};
        }

        private static MediaPlayer.TrackInfo track(int type) {
            // TrackInfo has no public constructor, so it is built by reflection from a track type
            // and an empty format.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class, ClassParameter.from(int.class, type),
                    ClassParameter.from(MediaFormat.class, new MediaFormat()));
        }

        @Implementation
        protected int getVideoWidth() {
            return 180;
        }

        @Implementation
        protected int getVideoHeight() {
            return 320;
        }
    }

    @Test
    @Config(shadows = AudioFirstPlayer.class)
    public void portraitVideoIsSizedFromItsVideoTrack() throws Exception {
        play("", "autoplay:true,", A);
        playing();
        idle(10);
        // Portrait videos take 3/5 of the width scaled by 180/320: a 320 px screen gives 0.5625 *
        // 320 * 3 / 5 = 108.
        assertEquals((int) (180f / 320 * PhoneUtils.getScreenWidth(activity) * 3 / 5), video.getSurfaceView().getLayoutParams().width);
    }

    @Test
    public void deprecatedIjkPlayerStillPlays() throws Exception {
        media(C, 2000);
        activity = startApp().get();
        List<String> calls = new ArrayList<>();
        VideoPlayerIJK ijk = new VideoPlayerIJK(activity);
        // Records the name of every listener call.
        ijk.setProgressListener((VideoPlayerIJK.ProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoPlayerIJK.ProgressListener.class}, (proxy, method, args) -> calls.add(method.getName())));
        ijk.setVideoPath(GsonInstance.getIntance().fromJson("{options:{sources:[{src:'" + C + "'}]}}", VideoInitBean.class));
        SurfaceView surface = (SurfaceView) ijk.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Fired by hand, because the fake holder reports no surface on its own.
            callback.surfaceChanged(holder, 0, 320, 180);
        }
        // This player starts through the wifi tip's button.
        ijk.findViewById(R.id.wifi_tip_btn).performClick();
        waitFor(() -> calls.contains("onComplete"));
        assertTrue(calls.contains("onPlay") && calls.contains("onStart") && calls.contains("onProgressCallback"));
    }
}
