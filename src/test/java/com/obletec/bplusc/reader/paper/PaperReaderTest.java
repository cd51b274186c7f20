/*
 * Tests the newspaper reader from start to finish under Robolectric, with the app talking to a
 * local portal that PortalRule runs for each test. Each test starts on the home screen from
 * ChapterListTest.home(false) and, in most tests, opens the reader through openIssue. It then
 * checks the HTML last handed to the web view, read through page(). The page script's calls are
 * played into the reader with host.run("page ...") or host.callPage, and swipe feeds a gesture
 * straight to the web view. ReaderPreferences is shared state: font level and brightness chosen in
 * the reader are read back from it.
 */
package com.obletec.bplusc.reader.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ChapterListTest;
import com.obletec.bplusc.reader.paper.pic.MnPaperPicture;
import com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup;
import com.obletec.bplusc.web.BPlusCWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The newspaper reader from a newspaper's chapter list (an issue's row, content type 6) and from a
 * finished download's notification: the issue's list page and article pages built from the
 * stand-in's issue, turned by the page script's calls (played here through the "client" bridge);
 * the picture viewer from an article's picture group; the page assets the built pages name.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperReaderTest {

    /**
     * The portal's port gives the download URL below, and stopping it later makes the issue fetch
     * fail.
     */
    @Rule
    public PortalRule server = new PortalRule();

    /** The reader on issue 104001 of newspaper 1040, opened from its chapter list. */
    static MnPaperReader openIssue(AppHost host) throws Exception {
        // Content type "6" opens the newspaper's chapter list, and the issue row is then tapped by
        // its visible title; the cast throws ClassCastException if the tap did not bring up the
        // reader.
        ChapterListTest.open(host, "1040", "6", "城市晨报");
        host.run("tap 12月15日 第一期\nwait 1000\n");
        return (MnPaperReader) host.top();
    }

    /**
     * A finger swipes across the top activity's web view, to the left or to the right (under the
     * host the web view is not laid out, so the swipe is handed to it).
     */
    static void swipe(AppHost host, boolean left) {
        WebView web = host.webView();
        long t = android.os.SystemClock.uptimeMillis();
        // Both directions cover the same 180-pixel span at y 200, only reversed, and the events
        // are 50 ms apart in DOWN, MOVE, UP order, so the web view receives one complete gesture.
        float[] xs = left ? new float[] { 250, 160, 70 } : new float[] { 70, 160, 250 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 3; i++) {
            web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], 200, 0));
        }
        host.settle();
    }

    /** The page last loaded into the reader's web view. */
    static String page(AppHost host) {
        // The shadow keeps the last loadDataWithBaseURL apart from the last loadUrl, so a later
        // javascript: call leaves this value alone; script calls are checked with getLastLoadedUrl
        // instead.
        return shadowOf(host.webView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void readsAnIssueFromItsListAndTurnsItsArticles() throws Exception {
        AppHost host = ChapterListTest.home(false);
        openIssue(host);
        String list = page(host);
        assertTrue(list, list.contains("老城区改造启动") && list.contains("地铁三号线试运行") && list.contains("图书馆里的冬天"));

        // Plays the list page's script call for article 1, as a tap on its entry would.
        host.run("page startNewsReader id=1\n");
        assertTrue(page(host), page(host).contains("今天上午，老城区改造工程") && page(host).contains("南门街口"));
        // a swipe asks the page script to turn; it answers with next
        swipe(host, true);
        // The swipe does not turn the page by itself: the reader asks the script with
        // changeUrl('next'), and the next line plays the script's answer with an empty URL.
        assertEquals("javascript:changeUrl('next')", shadowOf(host.webView()).getLastLoadedUrl());
        host.run("page next URL=\n");
        assertTrue(page(host), page(host).contains("地铁三号线今天开始试运行"));
        host.run("page prev URL=\n");
        assertTrue(page(host), page(host).contains("今天上午，老城区改造工程"));
        // Back must rebuild exactly the list HTML captured at the start, compared as whole
        // strings.
        host.run("back\n");
        assertEquals(list, page(host));
    }

    @Test
    public void theListPageHasOneEntryAnArticleAndEachSectionOnce() throws Exception {
        AppHost host = ChapterListTest.home(false);
        openIssue(host);
        String list = page(host);
        // Each of the three articles needs its own list entry calling startNewsReader with its
        // content id.
        for (String id : new String[] { "1", "2", "3" }) {
            assertTrue(list, list.contains("startNewsReader(\"content_id:" + id + "\""));
        }
        // Counting exactly one heading per section checks that a section is written once even when
        // several articles belong to it.
        assertEquals(list, 1, count(list, "<div class=\"Title\">要闻</div>"));
        assertEquals(list, 1, count(list, "<div class=\"Title\">文化</div>"));
        assertTrue(list, list.contains("市图书馆延长冬季开放时间"));
        // the one article without a picture: its text moves left
        assertEquals(list, 1, count(list, "margin-left:10px"));
    }

    @Test
    public void fontLevelStaysWithinOneToFiveAndBrightnessWithin30To255() throws Exception {
        AppHost host = ChapterListTest.home(false);
        MnPaperReader reader = openIssue(host);
        host.run("page startNewsReader id=1\nmenu\n");
        // Four taps must reach the top level 5 and disable the increase button; the six decrease
        // taps below go past the bottom, so they check that the level stops at 1.
        for (int i = 0; i < 4; i++) {
            host.run("tap bottom_toolbar_increase_font\n");
        }
        assertEquals(5, reader.fontLevel);
        assertEquals(5, ReaderPreferences.getMnpaperFontLevel());
        // The level reaches the open page through a javascript: URL and is also stored in
        // ReaderPreferences.
        assertEquals("javascript:setFontLevel(5)", shadowOf(host.webView()).getLastLoadedUrl());
        assertFalse(reader.popupMenu.increaseFontView.isEnabled());
        for (int i = 0; i < 6; i++) {
            host.run("tap bottom_toolbar_decrease_font\n");
        }
        assertEquals(1, ReaderPreferences.getMnpaperFontLevel());
        assertFalse(reader.popupMenu.decreaseFontView.isEnabled());
        // the next article is built at the level chosen
        host.run("page next URL=\n");
        // An article built after the change carries the chosen level in its setFontLevel('','1')
        // call.
        assertTrue(page(host).contains("setFontLevel('','1')"));

        // Ten taps overshoot the range on purpose; brightness must stop at 255, and window
        // brightness is 255/255 = 1.0.
        for (int i = 0; i < 10; i++) {
            host.run("tap bottom_toolbar_up_light\n");
        }
        assertEquals(255, ReaderPreferences.getNightSetting());
        assertFalse(reader.popupMenu.lightUpView.isEnabled());
        assertEquals(1f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        for (int i = 0; i < 10; i++) {
            host.run("tap bottom_toolbar_down_light\n");
        }
        // Ten taps down must stop at the lower bound 30 and disable the darker button.
        assertEquals(30, ReaderPreferences.getNightSetting());
        assertFalse(reader.popupMenu.lightDownView.isEnabled());
    }

    @Test
    public void aDownloadedIssueOfOneArticleOpensFromItsNotificationIntent() throws Exception {
        AppHost host = ChapterListTest.home(false);
        Context context = RuntimeEnvironment.getApplication();
        // The downloaded issue is copied from the portal into the app's files directory;
        // REPLACE_EXISTING lets the copy overwrite a file left from an earlier run.
        File file = new File(context.getFilesDir(), "104002.meb");
        try (InputStream in = new URL("http://127.0.0.1:" + server.portal.port() + "/content/1040/104002").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // the finished newspaper download's notification opens SMS_wakeup with these extras
        host.top().startActivity(new Intent(context, SMS_wakeup.class).putExtra("jump_newspaper", true)
                .putExtra("is_download_finish", true).putExtra("BOOKNAME_TAG", "城市晨报").putExtra("PATH", file.getPath()));
        // SMS_wakeup must hand off to MnPaperReader, which the next line checks as the top
        // activity.
        host.settle();
        assertEquals(MnPaperReader.class, host.top().getClass());
        // no list: the article itself
        assertTrue(page(host), page(host).contains("今冬第一场雪在夜里落下") && !page(host).contains("tw_list4"));
    }

    @Test
    public void aLoadThatFailsOrTimesOutShowsTheNetworkError() throws Exception {
        AppHost host = ChapterListTest.home(false);
        MnPaperReader reader = openIssue(host);
        // the web view starts a page that never finishes: after the client's wait, the network error
        WebView web = host.webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reflection shortens the client's private wait to 100 ms; renaming loadTimeoutMillis in
        // PaperWebViewClient breaks this test.
        java.lang.reflect.Field wait = PaperWebViewClient.class.getDeclaredField("loadTimeoutMillis");
        wait.setAccessible(true);
        wait.set(client, 100L);
        // A page that starts and never finishes must mark the reader busy; sleeping 500 ms passes
        // the 100 ms wait, and "wait 100" lets the timeout's posted work run.
        client.onPageStarted(web, "file:///android_asset/", null);
        assertTrue(reader.isBusy);
        Thread.sleep(500);
        host.run("wait 100\n");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isBusy);
        // After a load timeout the reader stays open, unlike the failed fetch below.
        assertEquals(reader, host.top());

        // the issue cannot be fetched: the error, and the reader with nothing to show closes
        host.run("back\n");
        // Clearing the toasts first ensures the error checked next comes from the failed fetch,
        // not from the timeout above.
        ShadowToast.reset();
        server.portal.stop();
        host.run("tap 12月16日 第二期\nwait 1000\n");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // With no issue to show, the reader must not remain on top.
        assertNotEquals(MnPaperReader.class, host.top().getClass());
    }

    @Test
    public void showsAnArticlesPictureGroupAndOpensTheOriginalInTheReader() throws Exception {
        AppHost host = ChapterListTest.home(false);
        openIssue(host);
        host.run("page startNewsReader id=3\n");
        // the script hands on the first picture its link names
        String article = page(host);
        // The src value may be delimited by a straight double quote or by U+201D; the lazy match
        // takes the first startLocalPicReader link, and group 1 is the picture URL.
        Matcher link = Pattern.compile("startLocalPicReader\\('[^']*?src=[\"\u201d]([^\"\u201d]+)").matcher(article);
        assertTrue(article, link.find());
        // The URL is passed URL-encoded as the IMAGE_GROUP parameter, as the script would hand it
        // on.
        host.callPage("startLocalPicReader", "IMAGE_GROUP=" + URLEncoder.encode(link.group(1), "UTF-8"));
        MnPaperPicture viewer = (MnPaperPicture) host.top();
        String pictures = page(host);
        // Splitting on the marker and subtracting one counts its occurrences: one hidden field per
        // picture, three in this group.
        assertEquals(pictures, 3, pictures.split("name=\"ImgUrlStr\"").length - 1);
        assertTrue(pictures, pictures.contains("晚上的阅览室") && pictures.contains("新到的三千册书已经上架"));

        swipe(host, true);
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:nextPicture("));
        swipe(host, false);
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:prevPicture("));
        // a tap on the picture zooms: swipes pan and turn nothing
        host.run("page toggleZoom\n");
        assertTrue(viewer.isZoomEnabled());
        swipe(host, true);
        // While zoomed, a left swipe must load nothing new, so the last URL is still the
        // prevPicture call from the earlier right swipe.
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:prevPicture("));
        host.run("page toggleZoom\n");
        assertFalse(viewer.isZoomEnabled());

        host.run("tap 原文\nwait 1000\n");
        assertEquals(MnPaperReader.class, host.top().getClass());
        assertTrue(page(host).contains("图书馆里的冬天"));
        host.run("back\n");
        // Back from the original article must return to the same viewer instance, and the script's
        // goBack must then finish it.
        assertEquals(viewer, host.top());
        host.run("page goBack\n");
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theBuiltPagesScriptsAndFunctionsAreShipped() throws Exception {
        AppHost host = ChapterListTest.home(false);
        openIssue(host);
        String pages = page(host);
        host.run("page startNewsReader id=3\n");
        pages += page(host);
        // The picture page for the image group stored under the cover URL is added, so its scripts
        // and calls are checked too.
        pages += new PicViewPageBuilder(ImageGroupStore.getInstance().getImageGroup(
                "http://127.0.0.1:" + server.portal.port() + "/covers/1002.png")).buildHtml();

        // asset throws when a named script is not shipped; requiring at least six matches guards
        // against a pattern that silently matches nothing.
        Matcher scripts = Pattern.compile("<script src=\"file:///android_asset/([^\"]+)\"").matcher(pages);
        int n = 0;
        for (; scripts.find(); n++) {
            asset(scripts.group(1));
        }
        assertTrue(n >= 6);
        String script = asset("js/js_all_paper.js");
        // called by the pages, and by the reader and the picture viewer through loadUrl
        StringBuilder called = new StringBuilder("setFontLevel changeUrl nextPicture prevPicture");
        // Group 1 takes a name after javascript:, onclick=' or an inline script tag, and group 2
        // takes changeUrl after a semicolon; the starting list holds names only the Java side
        // loads.
        Matcher calls = Pattern.compile("(?:javascript:|onclick='|<script charset=\"utf-8\">)(\\w+)\\(|;(changeUrl)\\(").matcher(pages);
        while (calls.find()) {
            called.append(' ').append(calls.group(1) != null ? calls.group(1) : calls.group(2));
        }
        for (String name : called.toString().split(" ")) {
            assertTrue(name, script.contains("function " + name + "("));
        }
        // valueOf throws IllegalArgumentException when the script calls the client with an action
        // name that has no Actions constant.
        Matcher actions = Pattern.compile("callClient\\('(\\w+)'").matcher(script);
        while (actions.find()) {
            BPlusCWebView.Actions.valueOf(actions.group(1));
        }
        // The banner check shows that the jQuery asset is the real library file.
        assertTrue(asset("js/jquery-1.8.2.min.js").startsWith("/*! jQuery v1.8.2 "));
    }

    private static String asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The "\A" delimiter makes next() return the whole stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static int count(String text, String part) {
        int n = 0;
        // Searching again from at + 1 counts overlapping matches: "aa" occurs twice in "aaa".
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }
}
