/*
 * Drives the reader from launch through login to a two-chapter book built by writeBook, then
 * checks display settings, their survival when stored preferences are read again, reading aloud
 * page by page with its notification and broadcasts, and a reload after the network returns. All
 * tests share the host field; the first openBook call of a test creates it and signs in, and later
 * calls reuse it and only rewrite and reopen the book. Page colours are checked by drawing the
 * content view into a bitmap.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.text.ReaderPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The reader's tools bar (display settings, day/night) and reading aloud, from the start, on a
 * downloaded book of two chapters of several pages each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderToolsTest {

    @Rule
    public PortalRule server = new PortalRule();

    /**
     * Null at the start of each test, since JUnit makes a new instance per test method, so each
     * test's first openBook starts the program.
     */
    private AppHost host;

    @Test
    public void displaySettingsChangeThePageAndAreKept() throws Exception {
        // An empty file at this plugin font path makes that font count as installed: its
        // not-installed label is then expected hidden and 书宋 can be picked.
        File font = new File("/sdcard/com.melderio.client.dsxs/Fonts/song0301/song.ttf");
        font.getParentFile().mkdirs();
        new FileOutputStream(font).close();
        BookReader reader = openBook();
        host.run("tap reader_page_content\ntap 显示\n");
        int chars = reader.currentPage.getContent().length();
        int size = reader.pageSettings.fontSize;
        // One font step must add 2 to the stored size, and a larger font fits fewer characters on
        // the first page, so the page text has to shrink.
        host.run("tap reader_display_setting_increase_font\ntap reader_display_setting_up_light\n");
        assertEquals(size + 2, ReaderPreferences.getFontSize());
        assertTrue(reader.currentPage.getContent().length() < chars);
        assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        chars = reader.currentPage.getContent().length();
        // Wider lines, a flip mode and a page theme are chosen together; the looser lines cut the
        // page text again, and the stored values expected are line space 1.5, flip mode 1 and
        // theme 2.
        host.run("tap reader_display_setting_more\ntap 宽松\ntap 仿真\ntap 羊皮纸\n");
        assertTrue(reader.currentPage.getContent().length() < chars);
        assertEquals(1.5f, ReaderPreferences.getLineSpace(), 0f);
        assertEquals(1, ReaderPreferences.getFlippingMode());
        assertEquals(2, ReaderPreferences.getBookReaderTheme());
        assertEquals(0xFFF5E6C4, pagePixel(reader));
        // the installed font plugin is offered, the others are not installed
        assertEquals(View.INVISIBLE, reader.displaySettingView.findViewById(
                com.melderio.client.dsxs.R.id.setting_font_song_dynasty_style_no_install_text).getVisibility());
        assertEquals(View.VISIBLE, host.find("楷体未安装").getVisibility());
        host.run("tap 书宋\n");
        assertEquals("汉仪书宋二K Regular", ReaderPreferences.getDefaultFont());
        // with the night skin installed, 夜间 puts it on and 日间 takes it off
        android.content.pm.PackageInfo skin = new android.content.pm.PackageInfo();
        skin.packageName = "com.renvilia.reader.skin.night";
        skin.versionCode = 2;
        // Registering the skin package with Robolectric's package manager shadow makes it appear
        // installed to the reader.
        shadowOf(reader.getPackageManager()).installPackage(skin);
        host.run("tap reader_page_content\ntap reader_page_content\ntap 夜间\n");
        assertTrue(ReaderPreferences.isNightTheme());
        assertEquals("com.renvilia.reader.skin.night", ReaderPreferences.getSkinMode());
        // In night mode the page must draw black, and 日间 then sets the skin back to default.
        assertEquals(0xFF000000, pagePixel(reader));
        assertNotNull(host.find("日间"));
        host.run("tap 日间\n");
        assertFalse(ReaderPreferences.isNightTheme());
        assertEquals("default", ReaderPreferences.getSkinMode());
    }

    @Test
    public void readAloudPagesOnAndAnswersItsNotification() throws Exception {
        BookReader reader = openBook();
        host.run("tap reader_page_content\n");
        host.find("朗读").performClick();
        // a device's engine takes its time for a page: the test says when a page is done
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The reader's own listener is kept in engine before QuietListener takes its place, so
        // nothing from the engine reaches the reader and a page ends only when the test calls
        // engine.onDone.
        UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
        tts.setOnUtteranceProgressListener(new QuietListener());
        host.run("wait 300\n");
        assertEquals(reader.pages.get(0).getContent(), shadowOf(tts).getLastSpokenText());
        assertNotNull(host.find("播放/暂停"));
        NotificationManager nm = (NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(20));

        // Reporting the first page as done must turn to the second page and speak its text.
        engine.onDone("page");
        host.run("wait 300\n");
        assertEquals(reader.pages.get(1), reader.currentPage);
        assertEquals(reader.pages.get(1).getContent(), shadowOf(tts).getLastSpokenText());

        // the notification's pause and start buttons
        reader.sendBroadcast(new Intent("action_tts_pause_com.melderio.client.dsxs"));
        // The pause broadcast stops the engine; the start broadcast resumes it and the player
        // reports playing again.
        host.run("wait 400\n");
        assertTrue(shadowOf(tts).isStopped());
        reader.sendBroadcast(new Intent("action_tts_start_com.melderio.client.dsxs"));
        host.run("wait 300\n");
        assertFalse(shadowOf(tts).isStopped());
        assertTrue(reader.ttsPlayer.isPlaying());

        // a tap on the notification brings the same reader back, still reading
        shadowOf(nm).getNotification(20).contentIntent.send();
        host.run("wait 300\n");
        // The notification must bring back this same reader instance, not a new one, still
        // reading.
        assertTrue(host.top() == reader);
        assertTrue(reader.ttsPlayer.isPlaying());

        // a drag stops it
        host.run("swipe left\n");
        assertFalse(reader.ttsPlayer.isPlaying());

        // online voice without a network: the retry dialog stays until the network is back
        host.run("tap reader_page_content\ntap 朗读\ntap 在线语音\nwait 400\n");
        // The network goes only after online voice is chosen; the pause broadcast then raises the
        // disconnect dialog.
        host.dropNetwork();
        reader.sendBroadcast(new Intent("action_tts_pause_com.melderio.client.dsxs"));
        host.run("wait 300\n");
        assertNotNull(host.find("语音朗读已断开"));
        host.run("tap 重试\n");
        assertNotNull(host.find("语音朗读已断开"));
        host.run("tap 取消\n");
        assertNull(host.find("语音朗读已断开"));

        // leaving the reader ends reading aloud and its notification
        host.run("back\n");
        // Back destroys the reader, and its notification must be cancelled with it.
        assertTrue(reader.isDestroyed());
        assertNull(shadowOf(nm).getNotification(20));
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        BookReader reader = openBook();
        int size = reader.pageSettings.fontSize;
        host.run("tap reader_page_content\ntap 显示\ntap reader_display_setting_increase_font\n"
                + "tap reader_display_setting_more\ntap 紧凑\ntap 平移\ntap 绿色\nback\nback\nback\n");
        // Checked before preferences are read again, so the values read are those left once the
        // reader has closed.
        assertTrue(reader.isFinishing());
        // the next start reads what was stored, not what is still held in memory
        ReaderPreferences.init(RuntimeEnvironment.getApplication());
        // The same host is reused: openBook skips start and login and only writes and opens the
        // book again.
        reader = openBook();
        assertEquals(size + 2, reader.pageSettings.fontSize);
        // 紧凑 must give line space 1.0 and 平移 flip mode 3, and both radio buttons must show as
        // chosen when the panel is reopened.
        assertEquals(1.0f, reader.lineSpace, 0f);
        assertEquals(3, reader.flipMode);
        assertEquals(0xFFCCE8CF, pagePixel(reader));
        host.run("tap reader_page_content\ntap 显示\ntap reader_display_setting_more\n");
        assertTrue(((android.widget.RadioButton) host.find("紧凑")).isChecked());
        assertTrue(((android.widget.RadioButton) host.find("平移")).isChecked());
    }

    @Test
    public void readingAloudReadsEveryPageOnceToTheBooksEnd() throws Exception {
        BookReader reader = openBook();
        // Unlike the test above, the reader's listener is left in place, so during the wait
        // reading is expected to move through every page of both chapters by itself.
        host.run("tap reader_page_content\ntap 朗读\nwait 2000\n");
        StringBuilder read = new StringBuilder();
        for (String page : shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList()) {
            read.append(page);
        }
        // Joined in order, the spoken texts must equal both chapters exactly, so a page skipped,
        // repeated or cut short breaks the match.
        assertEquals(chapter(1) + chapter(2), read.toString());
        // c2 is the id writeBook gives the second chapter; at the book's end reading is no longer
        // active and its notification is gone.
        assertEquals("c2", reader.chapterId);
        assertFalse(BookReader.isTtsActive());
        NotificationManager nm = (NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(20));
    }

    @Test
    public void aReloadKeepsThePageOnScreen() throws Exception {
        BookReader reader = openBook();
        // Two taps at the right side turn two pages, so the reload is tested away from page 0,
        // where a reset to the start would go unnoticed.
        host.run("tapat 0.85 0.5\nwait 800\ntapat 0.85 0.5\nwait 800\n");
        int at = reader.pages.indexOf(reader.currentPage);
        String text = reader.currentPage.getContent();
        assertTrue(at > 0);
        // the network is back: the chapter on screen is read again and opens at the same page
        reader.onNetworkRestored();
        host.run("wait 1000\n");
        assertEquals(at, reader.pages.indexOf(reader.currentPage));
        assertEquals(text, reader.currentPage.getContent());
    }

    // ------------------------------------------------------------------ helpers

    /** An engine that never says it is done. */
    private static final class QuietListener extends UtteranceProgressListener {
        @Override
        public void onStart(String id) {
        }

        /**
         * Left empty so a finished utterance never moves the reader on; the test does that through
         * the saved listener.
         */
        @Override
        public void onDone(String id) {
        }

        @Override
        public void onError(String id) {
        }
    }

    /**
     * Forty sentences, each unique by chapter and sentence number, so a lost or doubled page shows
     * in the joined text; for n of 1 or 2 the UTF-8 text is 1431 bytes: 9 sentences of 35 bytes
     * and 31 of 36.
     */
    private static String chapter(int n) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            text.append("第").append(n).append("章的第").append(i).append("句话写在这里。");
        }
        return text.toString();
    }

    /**
     * Starts the program, logs in and opens a finished download of a plain (unprotected) book of
     * two chapters, as the shelf does.
     */
    private BookReader openBook() throws Exception {
        // Only the first call in a test starts the program and goes past the intro screens; the
        // login steps run only when no one is signed in yet.
        if (host == null) {
            host = new AppHost(System.out);
            host.start();
            host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
            if (!com.obletec.bplusc.login.LoginModel.isLoggedIn()) {
                host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
            }
        }
        File file = new File(host.top().getFilesDir(), "2001.meb");
        writeBook(file, chapter(1), chapter(2));
        return ReaderPanelTest.openDownloaded(host, file, "2001", "两章书");
    }

    /** The book file as ChapterManager reads it: its index, then one plain block a chapter. */
    private static void writeBook(File file, String... chapters) throws Exception {
        // The index is text: a V line, then for each chapter a B line naming block bN with its
        // offset and byte length, and a C line giving the chapter id cN, a number, a title and the
        // block it reads.
        StringBuilder index = new StringBuilder("V\n");
        byte[][] blocks = new byte[chapters.length][];
        for (int i = 0; i < chapters.length; i++) {
            blocks[i] = chapters[i].getBytes("UTF-8");
            // The %N$010d placeholder prints each offset as exactly ten digits, so the index keeps
            // the same byte length before and after the real offsets are filled in.
            index.append("B\tb").append(i).append("\t%").append(i + 1).append("$010d\t")
                    .append(blocks[i].length).append("\t0\t0\t0\n");
            index.append("C\tc").append(i + 1).append('\t').append(i + 1).append("\t第")
                    .append(i + 1).append("章\tb").append(i).append('\n');
        }
        Object[] offsets = new Object[chapters.length];
        // Formatting with zeros gives the index's final length, since only the fixed-width digits
        // change later.
        byte[] probe = String.format(index.toString(), zeros(chapters.length)).getBytes("UTF-8");
        // The file begins with the 4-byte length and then the index, so the first block starts
        // after both; each later block starts where the one before ended, so with a 1431-byte
        // first chapter the second starts 1431 bytes after the first.
        long offset = 4 + probe.length;
        for (int i = 0; i < chapters.length; i++) {
            offsets[i] = Long.valueOf(offset);
            offset += blocks[i].length;
        }
        byte[] indexBytes = String.format(index.toString(), offsets).getBytes("UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeInt stores the index length as four big-endian bytes, the 4 counted in the offsets.
        out.writeInt(indexBytes.length);
        out.write(indexBytes);
        for (byte[] block : blocks) {
            out.write(block);
        }
        FileOutputStream fo = new FileOutputStream(file);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    /**
     * Long zeros, to fill the %d placeholders while the index is measured.
     */
    private static Object[] zeros(int n) {
        Object[] values = new Object[n];
        for (int i = 0; i < n; i++) {
            values[i] = Long.valueOf(0);
        }
        return values;
    }

    /** The colour of the page background, just inside its top left corner. */
    private static int pagePixel(BookReader reader) {
        View page = reader.contentView;
        // The content view is drawn into an off-screen bitmap of its own size, so the colour comes
        // from what the view draws, not from a stored setting.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // The sample is taken two pixels in from the left edge at half the view's height.
        return bitmap.getPixel(2, page.getHeight() / 2);
    }
}
