package com.zxy.studentapp.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.qa.QaQuestion;
import com.gensee.room.LocalRoom;
import com.gensee.routine.UserInfo;
import com.zxy.gensee.LiveActivity;
import com.zxy.gensee.utils.DemoConfig;
import com.zxy.studentapp.AppTestBase;
import com.zxy.studentapp.MainActivity;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.view.LiveVideoView;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// LivePlugin as JS calls it; the backend is a server on 127.0.0.1, the presenter acts in the room of this machine
public class LivePluginTest extends AppTestBase {
    /**
     * The user name passed to startLive; sent chats and questions carry it.
     */
    private static final String NAME = "Li Lei";
    private final UserInfo teacher = new UserInfo();
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private CordovaPlugin live;
    private LocalRoom room;

    {
        teacher.setName("Teacher");
        teacher.setId(99);
    }

    /**
     * playTerminal 0 plays on the PC player and 1 opens the live screen; liveType 2 is a recorded
     * class.
     */
    private Recorder startLive(String id, int playTerminal, int status, int liveType, boolean lecturer, boolean mobile) throws Exception {
        String detail = "{\"playTerminal\":" + playTerminal + ",\"status\":" + status + ",\"liveType\":" + liveType
                + ",\"webCastId\":\"" + id + "\",\"attendeeJoinUrl\":\"https://site.test/webcast/site/" + id
                + "\",\"attendeeToken\":\"at\",\"organizerToken\":\"ot\",\"coverPath\":\"/cover.png\"}";
        // The detail is fetched as GET /detail/<id>, so this URL is the base.
        String host = serve("/detail", detail.getBytes());
        String judge = serve("/lecturer", String.valueOf(lecturer).getBytes());
        String put = serve("/mobile/", "{}".getBytes());
        String enter = serve("/enter", "{}".getBytes());
        app = startApp();
        activity = app.get();
        live = plugin(activity, "LivePlugin");
        room = LocalRoom.get("site.test", id);
        // Positional: 1 detail URL, 3 id, 5 name, 7 server base, 10 phone flag, 11 PUT URL, 12
        // user id, 13 lecturer URL, 14 numeric user id, 15 enter URL.
        JSONArray args = new JSONArray().put("").put(host).put("").put(id).put("").put(NAME).put("")
                .put(host.replace("/detail", "")).put("").put("").put(mobile).put(put).put("u7").put(judge).put(7).put(enter);
        Recorder recorder = exec(live, "startLive", args.toString());
        // Code 1 carries the detail, so the plugin has read it.
        waitFor(() -> !msgs(recorder, "1").isEmpty());
        return recorder;
    }

    private Recorder watch(String id, boolean lecturer) throws Exception {
        Recorder recorder = startLive(id, 0, 2, 1, lecturer, false);
        // The join toast means the room is entered.
        waitFor(() -> activity.getString(R.string.join_suc).equals(ShadowToast.getTextOfLatestToast()));
        return recorder;
    }

    private static List<JSONObject> msgs(Recorder recorder, String code) {
        List<JSONObject> found = new ArrayList<>();
        for (String msg : recorder.messages()) {
            try {
                JSONObject json = new JSONObject(msg);
                // Every message must be JSON with a code; anything else fails the test and shows
                // the message.
                if (json.getString("code").equals(code)) found.add(json);
            } catch (JSONException e) {
                throw new AssertionError(msg, e);
            }
        }
        return found;
    }

    private static String answers(Recorder recorder) throws JSONException {
        StringBuilder text = new StringBuilder();
        // Code 4 also echoes questions, which add an empty entry: one question and one answer give
        // ";because;".
        for (JSONObject msg : msgs(recorder, "4")) text.append(msg.getJSONObject("data").optString("strAnswerContent")).append(';');
        return text.toString();
    }

    private static void idle() {
        // Real time, for checks that something did not happen.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void say(String text) {
        ChatMsg msg = new ChatMsg();
        msg.setRichText("<span>" + text + "</span>");
        msg.setContent(text);
        room.chat(teacher, msg);
    }

    private QaQuestion question(String content) {
        // Fails with the content when no such question is in the room.
        for (QaQuestion question : room.questions) {
            if (question.getStrQuestionContent().equals(content)) return question;
        }
        throw new AssertionError(content);
    }

    @Test
    public void viewerWatchesAPcLiveThroughThePlayer() throws Exception {
        Recorder recorder = watch("viewer", false);
        // requests holds "METHOD path" for each call the server received.
        assertTrue(requests.contains("GET /detail/viewer"));
        assertTrue(requests.contains("POST /lecturer"));
        assertEquals("viewer", msgs(recorder, "1").get(0).getJSONObject("data").getString("webCastId"));
        assertEquals(View.VISIBLE, visibility(R.id.live_player_layout));
        // a watcher hears only published questions
        room.question(teacher, "q1", "unpublished?");
        idle();
        assertTrue(msgs(recorder, "4").isEmpty());
    }

    @Test
    public void lecturerTeachesAPcLiveThroughRtSdk() throws Exception {
        Recorder recorder = watch("lecturer", true);
        room.question(teacher, "q1", "unpublished?");
        waitFor(() -> !msgs(recorder, "4").isEmpty());
        assertEquals("unpublished?", msgs(recorder, "4").get(0).getJSONObject("data").getString("strQuestionContent"));
        // Status "0" is the unpublished question; withdrawing a published one gives "1".
        assertEquals("0", msgs(recorder, "8").get(0).getJSONObject("data").getString("status"));
    }

    @Test
    public void appLiveOpensTheLiveScreenAsAttendee() throws Exception {
        Recorder recorder = startLive("applive", 1, 2, 1, false, false);
        waitFor(() -> !msgs(recorder, "5").isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra(LiveActivity.ORGANIZER, true));
        InitParam param = DemoConfig.getIns().getInitParam();
        assertEquals("site.test", param.getDomain());
        assertEquals("at", param.getJoinPwd());
        // An attendee on the live screen never marks the live as on the phone.
        assertFalse(requests.toString().contains("PUT"));
    }

    @Test
    public void lecturerPublishesFromThePhone() throws Exception {
        Recorder recorder = startLive("mobile", 1, 1, 1, true, true);
        // A lecturer publishing from the phone calls enter and PUTs the mobile state once.
        waitFor(() -> !msgs(recorder, "5").isEmpty() && requests.contains("GET /enter/mobile") && requests.contains("PUT /mobile/mobile"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getBooleanExtra(LiveActivity.ORGANIZER, false));
        assertEquals("ot", DemoConfig.getIns().getInitParam().getJoinPwd());
        // the screen joins the room and opens the camera
        Robolectric.buildActivity(LiveActivity.class, started).setup();
        waitFor(room::video);
        // back in the app the live is marked as no longer on the phone
        app.pause().resume();
        // Coming back adds the second PUT.
        waitFor(() -> requests.stream().filter("PUT /mobile/mobile"::equals).count() == 2);
    }

    @Test
    public void publishingFromThePhoneStartsNoPcPlayerEvenWhenThePcRoomIsLive() throws Exception {
        // The PC room is live, yet publishing from the phone must not show the PC player.
        Recorder recorder = startLive("both", 0, 2, 1, true, true);
        waitFor(() -> !msgs(recorder, "5").isEmpty());
        idle();
        assertTrue(visibility(R.id.live_player_layout) != View.VISIBLE);
    }

    @Test
    public void resumingBeforeAnyLiveIsQuiet() {
        app = startApp();
        plugin(app.get(), "LivePlugin");
        app.pause().resume();
    }

    @Test
    public void aFailedDetailOrLecturerRequestIsToldToThePage() throws Exception {
        String detail = serve("/detail", "{\"playTerminal\":0,\"status\":2}".getBytes());
        String judge = serve("/lecturer", "false".getBytes());
        activity = startApp().get();
        live = plugin(activity, "LivePlugin");
        // First the detail URL has nothing served, then the lecturer URL; both must end in code 0.
        for (String[] urls : new String[][]{{detail.replace("detail", "none"), judge}, {detail, judge.replace("lecturer", "none")}}) {
            JSONArray args = new JSONArray().put("").put(urls[0]).put("").put("failed").put("").put(NAME).put("")
                    .put("").put("").put("").put(false).put("").put("u7").put(urls[1]).put(7).put("");
            Recorder recorder = exec(live, "startLive", args.toString());
            waitFor(() -> !msgs(recorder, "0").isEmpty());
            assertEquals(activity.getString(R.string.join_failed), msgs(recorder, "0").get(0).getString("data"));
        }
    }

    @Test
    public void chatGoesToTheRoomAndComesBackWithMuteFlags() throws Exception {
        watch("chat", false);
        Recorder recorder = exec(live, "chatLive", "[\"hello\",\"u7\"]");
        waitFor(() -> room.chats.size() == 1);
        assertEquals("hello", room.chats.get(0).getContent());
        assertEquals(NAME, room.chats.get(0).getSender());
        say("hi");
        waitFor(() -> !msgs(recorder, "3").isEmpty());
        JSONObject chat = msgs(recorder, "3").get(0).getJSONObject("data");
        assertEquals("hi", chat.getString("chatMsg"));
        assertEquals("Teacher", chat.getJSONObject("userInfo").getString("name"));
        room.mute(false, false, true);
        room.mute(false, true, true);
        room.mute(true, false, true);
        room.mute(true, true, true);
        // Each of the four flag combinations is expected to give one of codes 12 to 15 carrying
        // true.
        for (String code : new String[]{"12", "13", "14", "15"}) {
            waitFor(() -> !msgs(recorder, code).isEmpty());
            assertTrue(msgs(recorder, code).get(0).getBoolean("data"));
        }
    }

    @Test
    public void questionIsAskedAndItsPublishedAnswerComesBack() throws Exception {
        watch("qa", false);
        Recorder recorder = exec(live, "qaLive", "[\"why?\"]");
        // The question is echoed as code 4 at once, before the room has it.
        assertEquals("why?", msgs(recorder, "4").get(0).getJSONObject("data").getString("strQuestionContent"));
        waitFor(() -> room.questions.size() == 1);
        QaQuestion question = question("why?");
        assertEquals(NAME, question.getStrQuestionOwnerName());
        room.answer(teacher, question.getStrQuestionId(), "because");
        room.publish(question.getStrQuestionId(), true);
        waitFor(() -> msgs(recorder, "4").size() == 2);
        assertEquals(";because;", answers(recorder));
        // The second code 8 belongs to this question's answer.
        assertEquals(question.getStrQuestionId(), msgs(recorder, "8").get(1).getJSONObject("data").getString("questionId"));
    }

    @Test
    public void eachAnswerReachesJsOnceAndAWithdrawnQuestionIsMarked() throws Exception {
        Recorder recorder = watch("dedup", false);
        room.question(teacher, "q1", "why?");
        room.answer(teacher, "q1", "because");
        room.publish("q1", true);
        room.answer(teacher, "q1", "also");
        room.answer(teacher, "q1", "and");
        waitFor(() -> msgs(recorder, "8").size() == 3);
        // Each answer once, in order, including the one given before publishing.
        assertEquals("because;also;and;", answers(recorder));
        room.publish("q1", false);
        waitFor(() -> msgs(recorder, "8").size() == 4);
        assertEquals("1", msgs(recorder, "8").get(3).getJSONObject("data").getString("status"));
        // Withdrawing adds a code 8 but no further answer.
        assertEquals(3, msgs(recorder, "4").size());
    }

    @Test
    public void handIsRaisedAndLoweredFromThePlayerView() throws Exception {
        watch("hand", false);
        activity.findViewById(R.id.handup).performClick();
        waitFor(() -> activity.getString(R.string.hand_up_suc).equals(ShadowToast.getTextOfLatestToast()));
        // The hand is raised under the numeric user id 7.
        assertTrue(room.hands.contains(7L));
        activity.findViewById(R.id.handup).performClick();
        waitFor(() -> activity.getString(R.string.cancel_hand_up_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(room.hands.isEmpty());
    }

    @Test
    public void documentsShowWhenOpenedAndTheDocTabIsOn() throws Exception {
        watch("doc", false);
        room.openDoc(1, "slides");
        idle();
        // An opened document stays hidden while the doc tab is off.
        assertEquals(View.INVISIBLE, visibility(R.id.live_small_area));
        exec(live, "hideDoc", "[false]");
        waitFor(() -> visibility(R.id.live_small_area) == View.VISIBLE);
        // over the page, the page's tip is shown natively
        exec(live, "toast", "[\"tip\"]");
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
        exec(live, "hideDoc", "[true]");
        waitFor(() -> visibility(R.id.live_small_area) == View.INVISIBLE);
        exec(live, "hideDoc", "[false]");
        waitFor(() -> visibility(R.id.live_small_area) == View.VISIBLE);
        room.closeDoc(1);
        waitFor(() -> visibility(R.id.live_small_area) == View.INVISIBLE);
    }

    @Test
    public void teachersCameraIsShownUnlessTheUserHidesIt() throws Exception {
        watch("camera", false);
        View video = ((LiveVideoView) ((ViewGroup) activity.findViewById(R.id.live_big_area)).getChildAt(0)).getRtVedio();
        assertEquals(View.INVISIBLE, video.getVisibility());
        room.camera(teacher, true);
        waitFor(() -> video.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.cancel_screen).performClick();
        assertEquals(View.INVISIBLE, video.getVisibility());
        activity.findViewById(R.id.cancel_screen).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
        room.camera(teacher, false);
        waitFor(() -> video.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void recordedClassPlaysWithItsPagedChatAndQaUntilLeft() throws Exception {
        room = LocalRoom.get("site.test", "vod");
        // 21 messages, more than fit in one page; all must arrive, the last being m20.
        for (int i = 0; i < 21; i++) say("m" + i);
        room.question(teacher, "q1", "why?");
        room.answer(teacher, "q1", "because");
        room.publish("q1", true);
        startLive("vod", 0, 2, 2, false, false);
        Recorder recorder = exec(live, "vod", "[\"\",\"token\",\"cfg\"]");
        waitFor(() -> msgs(recorder, "3").size() == 21 && msgs(recorder, "4").size() == 1);
        assertEquals("m20", msgs(recorder, "3").get(20).getJSONObject("data").getString("chatMsg"));
        assertEquals("because;", answers(recorder));
        assertEquals(View.VISIBLE, visibility(R.id.vod_progress));
        Recorder left = exec(live, "leaveLive", "[]");
        assertEquals(1, msgs(left, "7").size());
        waitFor(() -> activity.findViewById(R.id.vod_progress) == null);
    }

    @Test
    public void recordedClassLeftWithinASecondDoesNotStartLater() throws Exception {
        room = LocalRoom.get("site.test", "vodleft");
        say("m0");
        startLive("vodleft", 0, 2, 2, false, false);
        exec(live, "vod", "[\"\",\"token\",\"cfg\"]");
        Recorder left = exec(live, "leaveLive", "[]");
        // Two seconds on the main looper: a start delayed by up to a second must not happen after
        // leaving.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        assertTrue(msgs(left, "3").isEmpty());
        assertNull(activity.findViewById(R.id.vod_progress));
    }

    @Test
    public void collectIsShownAndLeavingReleasesThePlayer() throws Exception {
        watch("leave", false);
        exec(live, "getCollect", "[true]");
        idle();
        ImageView collect = activity.findViewById(R.id.live_collect);
        assertEquals(R.drawable.collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        Recorder recorder = exec(live, "leaveLive", "[]");
        assertEquals(1, msgs(recorder, "7").size());
        waitFor(() -> visibility(R.id.live_player_layout) == View.INVISIBLE);
        say("anyone?");
        idle();
        // After leaving, room chat no longer reaches JS.
        assertTrue(msgs(recorder, "3").isEmpty());
    }
}
