package com.obletec.bplusc.reader.paper;

import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ChapterListTest;
import com.obletec.bplusc.web.BPlusCWebView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assets the built pages name ship with the app: each script they load, each function they
 * and the reader call defined in js_all_paper.js, each of its client calls an action the bridge
 * knows, jquery at 1.8.2.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperAssetsTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void theBuiltPagesScriptsAndFunctionsAreShipped() throws Exception {
        AppHost host = ChapterListTest.home(false);
        PaperReaderTest.openIssue(host);
        String pages = PaperReaderTest.page(host);
        host.run("page startNewsReader id=3\n");
        pages += PaperReaderTest.page(host);
        pages += new PicViewPageBuilder(ImageGroupStore.getInstance().getImageGroup(
                "http://127.0.0.1:" + server.portal.port() + "/covers/1002.png")).buildHtml();

        Matcher scripts = Pattern.compile("<script src=\"file:///android_asset/([^\"]+)\"").matcher(pages);
        int n = 0;
        for (; scripts.find(); n++) {
            asset(scripts.group(1));
        }
        assertTrue(n >= 6);
        String script = asset("js/js_all_paper.js");
        // called by the pages, and by the reader and the picture viewer through loadUrl
        StringBuilder called = new StringBuilder("setFontLevel changeUrl nextPicture prevPicture");
        Matcher calls = Pattern.compile("(?:javascript:|onclick='|<script charset=\"utf-8\">)(\\w+)\\(|;(changeUrl)\\(").matcher(pages);
        while (calls.find()) {
            called.append(' ').append(calls.group(1) != null ? calls.group(1) : calls.group(2));
        }
        for (String name : called.toString().split(" ")) {
            assertTrue(name, script.contains("function " + name + "("));
        }
        Matcher actions = Pattern.compile("callClient\\('(\\w+)'").matcher(script);
        while (actions.find()) {
            BPlusCWebView.Actions.valueOf(actions.group(1));
        }
        assertTrue(asset("js/jquery-1.8.2.min.js").startsWith("/*! jQuery v1.8.2 "));
    }

    private static String asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
