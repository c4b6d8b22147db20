package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.WaterMask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.zbar.lib.CaptureActivity;
import com.zxy.studentapp.business.TitleView;
import com.zxy.studentapp.business.epub.activity.EpubMainActivity;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.WechatSDKLogic;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// The EPUB reader, sharing from it, and WeChat's answers coming back through the wxapi activities.
public class ReaderShareTest extends AppTestBase {

    @After
    public void clearWaterMaskPath() {
        // WaterMask is one shared instance, so a path left set here would carry into the next
        // test.
        WaterMask.getInsatance().setCurPath(null);
    }

    // a protected EPUB in the download folder whose spine reads two.xhtml before one.xhtml
    private static String writeEpub() throws Exception {
        File file = new File(PhoneUtils.getDownloadPath(RuntimeEnvironment.getApplication()), "course/book.epub");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // mimetype goes first in the archive, as EPUB expects.
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Fractions</dc:title><dc:identifier id=\"id\">b1</dc:identifier></metadata>"
                    + "<manifest><item id=\"c1\" href=\"one.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"two.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c2\"/><itemref idref=\"c1\"/></spine></package>");
            put(zip, "OEBPS/one.xhtml", "<html><body><p>Chapter One</p></body></html>");
            put(zip, "OEBPS/two.xhtml", "<html><body><p>Chapter Two</p></body></html>");
        }
        // Protecting the book replaces book.epub with a copy named without the extension. The
        // returned path names a file that no longer exists.
        FileEncryptUtils.encryptOption(RuntimeEnvironment.getApplication(), file.getPath());
        assertFalse(file.exists());
        return file.getPath();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        // putNextEntry closes the previous entry, and closing the stream finishes the last one.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static ActivityController<EpubMainActivity> openEpub(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpubMainActivity.class).putExtra("path", path);
        // setup runs create, start and resume, so the first chapter is already loaded on return.
        return Robolectric.buildActivity(EpubMainActivity.class, intent).setup();
    }

    private static String chapter(WebView web) {
        // The chapter on screen is the last HTML handed to loadDataWithBaseURL.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void epubShowsChaptersInSpineOrderWithWatermarkAndProtectsTheFileAgain() throws Exception {
        WaterMask.getInsatance().setCurPath("offline");
        WaterMask.getInsatance().init("{\"influence\":[],\"fileBookImag\":{\"open\":true,\"type\":\"2\",\"text\":\"Ann 0042\",\"opacityText\":\"40\"}}",
                "", Robolectric.setupActivity(Activity.class));
        String path = writeEpub();
        ActivityController<EpubMainActivity> controller = openEpub(path);
        EpubMainActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.epub_web);
        TextView page = activity.findViewById(R.id.epub_page);
        // Opening the book puts the .epub back from its protected copy.
        assertTrue(new File(path).exists());
        assertEquals("Fractions", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(chapter(web).contains("Chapter Two"));
        assertEquals("1/2", page.getText().toString());
        // Pressing back on the first chapter stays there.
        activity.findViewById(R.id.epub_pre).performClick();
        assertTrue(chapter(web).contains("Chapter Two"));
        activity.findViewById(R.id.epub_next).performClick();
        // The second press on the last chapter stays put, so the counter stops at 2/2 and doesn't
        // wrap.
        activity.findViewById(R.id.epub_next).performClick();
        assertTrue(chapter(web).contains("Chapter One"));
        assertEquals("2/2", page.getText().toString());

        // The mask script is only loaded once the page reports it has finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.endsWith("setMask();"));
        // opacityText 40 becomes an alpha of 1 − 0.40 = 0.6.
        assertTrue(script.contains("var content = 'Ann 0042'") && script.contains("globalAlpha = 0.6;"));

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the reader protects the file again: the .epub goes and the copy without the
        // extension returns.
        controller.pause().stop().destroy();
        assertFalse(new File(path).exists());
        assertTrue(new File(path.replace(".epub", "")).exists());
    }

    @Test
    public void epubThatCannotBeOpenedFinishes() throws Exception {
        EpubMainActivity activity = openEpub(PhoneUtils.getDownloadPath(RuntimeEnvironment.getApplication()) + "/course/none.epub").get();
        assertTrue(activity.isFinishing());
        // A missing book finishes the reader and shows this toast.
        assertEquals("文件打不开", ShadowToast.getTextOfLatestToast());

        // a 0-byte file is no zip: epublib alone would loop on it for ever
        File empty = new File(PhoneUtils.getDownloadPath(RuntimeEnvironment.getApplication()), "course/empty.epub");
        empty.getParentFile().mkdirs();
        assertTrue(empty.createNewFile());
        assertTrue(openEpub(empty.getPath()).get().isFinishing());
    }

    @Test
    public void themeColoursReachTheReaderTitleBarAndTheScanner() throws Exception {
        CordovaPlugin utils = plugin(startApp().get(), "AndUtilPlugin");
        // navBg has no leading # and is still read. Every colour comes back fully opaque.
        exec(utils, "transColor", "[{\"themeColor\":\"#112233\",\"navBg\":\"FFEEDD\",\"navIcon\":\"#0000FF\",\"navFont\":\"#00FF00\"}]");
        try {
            TitleView title = openEpub(writeEpub()).get().findViewById(R.id.title_view);
            // "FFEEDD" becomes 0xFFFFEEDD.
            assertEquals(0xFFFFEEDD, ((ColorDrawable) title.getBackground()).getColor());
            assertEquals(0xFF00FF00, title.getTitleTv().getCurrentTextColor());
            // PorterDuffColorFilter instances are equal when their colour and mode match, so a
            // fresh one can be compared.
            ColorFilter icon = new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_ATOP);
            assertEquals(icon, ((ImageView) title.getBackView()).getColorFilter());
            assertEquals(icon, ((ImageView) title.getMoreView()).getColorFilter());
            View frame = Robolectric.buildActivity(CaptureActivity.class).create().get().findViewById(R.id.capture_frame);
            // The scanner frame's stroke takes themeColor, not navBg.
            assertEquals(0xFF112233, shadowOf((GradientDrawable) frame.getBackground()).getStrokeColor());
        } finally {
            // a theme that can't be read puts the defaults back
            exec(utils, "transColor", "[\"{}\"]");
        }
    }

    @Test
    public void shareOffersThePageTargetsAndSendsThroughWechat() throws Exception {
        // With no targets at all, sharing is switched off.
        Constants.packageShareInfo(null, null, null, null, null);
        assertFalse(Constants.needShare);
        // The first and third of the five slots are filled. The menu lists only those two, in slot
        // order, so Moments is at index 1.
        Constants.packageShareInfo(new JSONObject("{\"name\":\"Friends\",\"scene\":0,\"title\":\"T0\",\"url\":\"http://a/0\"}"), null,
                new JSONObject("{\"name\":\"Moments\",\"scene\":1,\"title\":\"T1\",\"description\":\"D1\",\"url\":\"http://a/1\"}"), null, null);
        assertTrue(Constants.needShare);
        EpubMainActivity activity = openEpub(writeEpub()).get();
        View more = activity.findViewById(R.id.title_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup targets = popup.getContentView().findViewById(R.id.share_targets);
        assertEquals(2, targets.getChildCount());
        assertEquals("Moments", ((TextView) targets.getChildAt(1)).getText().toString());
        targets.getChildAt(1).performClick();
        // Picking a target dismisses the menu before sending.
        assertFalse(popup.isShowing());

        WechatSDKLogic logic = WechatSDKLogic.getInstance(activity);
        // The request sent most recently is the last one in the list.
        SendMessageToWX.Req req = (SendMessageToWX.Req) logic.getWxAPI().sent.get(logic.getWxAPI().sent.size() - 1);
        // The scene comes from the picked target's "scene" value.
        assertEquals(1, req.scene);
        assertEquals("T1", req.message.title);
        assertEquals("D1", req.message.description);
        assertEquals("http://a/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A fresh Resp has errCode 0, which is read as success. The entry activity finishes at
        // once.
        assertTrue(answer(com.zxy.cah.wxapi.WXEntryActivity.class, resp).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // WeChat starts the wxapi activity with its answer in the intent's extras
    private static Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the answer's fields into the bundle as the extras WeChat would send.
        resp.toBundle(bundle);
        return Robolectric.buildActivity(entry, new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)).setup().get();
    }

    @Test
    public void wechatAnswersReachTheCallback() throws Exception {
        CordovaPlugin utils = plugin(startApp().get(), "AndUtilPlugin");
        Recorder auth = exec(utils, "wechatAuth", "[\"login\"]");
        WechatSDKLogic logic = WechatSDKLogic.getInstance(RuntimeEnvironment.getApplication());
        SendAuth.Req req = (SendAuth.Req) logic.getWxAPI().sent.get(logic.getWxAPI().sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        // The state sent is the argument given to wechatAuth.
        assertEquals("login", req.state);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = req.state;
        resp.country = "CN";
        resp.lang = "zh_CN";
        // The answer comes back through one wxapi package and the later one through the other.
        // Both must reach the pending callback.
        answer(com.zxy.cah.wxapi.WXEntryActivity.class, resp);
        // getStatus returns an int, so the status is compared by ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), auth.results.get(0).getStatus());
        JSONObject obj = new JSONObject(auth.results.get(0).getMessage());
        assertEquals("c0de", obj.getString("code"));
        assertEquals("login", obj.getString("state"));
        assertEquals("CN", obj.getString("country"));
        assertEquals("zh_CN", obj.getString("lang"));

        Recorder cancelled = exec(utils, "wechatAuth", "[\"again\"]");
        // The same response is reused, now with errCode set to user cancel.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(com.zxy.student.test.wxapi.WXEntryActivity.class, resp);
        assertEquals(PluginResult.Status.ERROR.ordinal(), cancelled.results.get(0).getStatus());
        assertEquals("用户点击取消并返回", cancelled.results.get(0).getStrMessage());
    }
}
