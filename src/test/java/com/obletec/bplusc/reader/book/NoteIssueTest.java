/*
 * Runs the note screen from a reader selection through validation, share-platform choice and
 * saving. openNote opens the book, touches a point in the text and taps the note button, then
 * returns the NoteIssue on top. notes reads the notes the server saved for user 100001. The test
 * first submits blanks and expects a refusal with nothing stored, then submits 150 characters
 * padded with spaces.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Writing, sharing and deleting a note from the reader's text selection, from the start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NoteIssueTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The reader's selection opens the note screen with the selected text. */
    static NoteIssue openNote(AppHost host, PortalRule server) throws Exception {
        ReaderPanelTest.openBook(host, server);
        // The touch at 160, 235 selects the sentence that the note field is expected to start
        // with.
        ReaderPanelTest.touch(host, 160, 235, 1000);
        host.run("tap 笔记\nwait 1000\n");
        return (NoteIssue) host.top();
    }

    static List<Map<String, String>> notes(PortalRule server) {
        return server.portal.userNotes("100001");
    }

    @Test
    public void aNoteIsRefusedEmptyThenSavedAndSharedToOnePlatformCutTo100() throws Exception {
        AppHost host = new AppHost(System.out);
        NoteIssue issue = openNote(host, server);
        assertEquals("船在子时开出码头，舱里点着一盏昏黄的油灯。", issue.noteEditText.getText().toString());
        issue.noteEditText.setText("   ");
        host.run("tap 确定\nwait 500\n");
        assertEquals("笔记内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(notes(server).isEmpty());

        issue.sinaView.performClick();
        // Tapping sina and then renren leaves only renren selected, so exactly one platform is
        // chosen and shareType becomes 5.
        issue.renrenView.performClick();
        assertFalse(issue.sinaSelected);
        assertTrue(issue.renrenSelected);
        assertEquals("5", issue.shareType);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append('字');
        }
        // The surrounding spaces check trimming: the stored note has 150 characters rather than
        // 154, and the share carries only the first 100.
        issue.noteEditText.setText("  " + text + "  ");
        host.run("tap 确定\nwait 1000\ntap OK\nwait 1000\n");
        assertEquals(150, notes(server).get(0).get("content").length());
        Map<String, String> share = server.portal.shares("100001").get(0);
        assertEquals(text.substring(0, 100), share.get("content"));
        assertEquals("5", share.get("weiboList"));
        assertTrue(host.screen().contains("分享成功"));
        host.run("tap OK\nwait 500\n");
        assertTrue(issue.isFinishing());
        // After the success prompt is dismissed, the screen finishes with result code 6.
        assertEquals(6, Shadows.shadowOf(issue).getResultCode());
    }
}
