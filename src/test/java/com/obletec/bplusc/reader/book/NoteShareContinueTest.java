/*
 * Saves a note with a sina share, then expires the server sessions before the share is sent, so no
 * share is stored and the app moves on to BSView. The intent's extras carry what that page needs
 * to resume: the noteIssue marker, the chosen platform list, and the text cut to its first 100
 * characters.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.web.BSView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A share that the server refuses (the session ended after the note was saved) offers to continue sharing
 * on the weibo binding page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NoteShareContinueTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void aFailedShareContinuesOnTheBindingPage() throws Exception {
        AppHost host = new AppHost(System.out);
        NoteIssue issue = NoteIssueTest.openNote(host, server);
        issue.sinaView.performClick();
        issue.noteEditText.setText(ShareWeiboTest.TEXT150);
        host.run("tap 确定\nwait 1000\n");
        assertEquals(1, NoteIssueTest.notes(server).size());
        // The note is already saved here, so expiring the sessions between saving and the first OK
        // makes only the share fail.
        server.portal.expireSessions();
        host.run("tap OK\nwait 1000\nprint\ntap OK\nwait 500\n");
        assertTrue(server.portal.shares("100001").isEmpty());
        assertTrue(host.top() instanceof BSView);
        Intent intent = host.top().getIntent();
        assertEquals("noteIssue", intent.getStringExtra("CONTINUE_SHARE_TAG"));
        assertEquals(issue.shareType, intent.getStringExtra("WEIBO_LIST_TAG"));
        assertEquals(ShareWeiboTest.TEXT150.substring(0, 100), intent.getStringExtra("CONTENT_TAG"));
    }
}
