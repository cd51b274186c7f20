package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Selecting text in the reader, from the start: a long press on the page, then the share tool bar.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReaderSelectionTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void selectedTextGoesToShareOrToANote() throws Exception {
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);

        // a long press selects the page's text and shows the share tool bar
        ReaderPanelTest.touch(host, 160, 235, 1000);
        assertEquals("船在子时开出码头，舱里点着一盏昏黄的油灯。", reader.selectedText);
        host.run("tap 分享\n");
        assertTrue(reader.shareDialog.isShowing());
        assertEquals(reader.selectedText, reader.shareDialog.content);
        reader.shareDialog.dismiss();
        host.settle();

        ReaderPanelTest.touch(host, 160, 235, 1000);
        host.run("tap 笔记\nwait 1000\n");
        assertTrue(host.top() instanceof NoteIssue);
        assertEquals("船在子时开出码头，舱里点着一盏昏黄的油灯。", host.top().getIntent().getStringExtra("NOTE_CONTENT_ID"));
        assertEquals("1010", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
    }
}
