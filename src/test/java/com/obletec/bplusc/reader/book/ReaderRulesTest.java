package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.text.ReaderPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rules of the reader's pages: every character of a chapter is on exactly one page at each font
 * size, and turning past a chapter's last page (or before its first) loads the chapter next to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void pagesKeepEveryCharacterOnceAndTurnIntoTheNextChapter() throws Exception {
        AppHost host = ReaderOpenTest.home();
        BookReader reader = ReaderOpenTest.openOnline(host);
        int previous = 0;
        for (int size = 12; size <= 40; size += 14) {
            reader.pageSettings.fontSize = size;
            reader.updatePageSize();
            reader.typesetPages();
            StringBuilder all = new StringBuilder();
            int at = 0;
            for (ReaderPage page : reader.pages) {
                assertEquals(at, page.getStartIndex());
                all.append(page.getContent());
                at = page.getEndIndex();
            }
            assertEquals(reader.bookContent, all.toString());
            assertTrue(reader.pages.size() > previous);
            previous = reader.pages.size();
        }

        // back from the first page: the previous chapter is none, the page stays
        reader.goToPreviousPage();
        assertEquals("100101", reader.chapterId);
        // past the last page: the next chapter at its first page; before its first: this one's last
        while ("100101".equals(reader.chapterId)) {
            reader.goToNextPage();
            host.run("wait 500\n");
        }
        assertEquals("100102", reader.chapterId);
        assertEquals(0, ReaderOpenTest.page(reader));
        reader.goToPreviousPage();
        host.run("wait 1000\n");
        assertEquals("100101", reader.chapterId);
        assertEquals(reader.pages.size() - 1, ReaderOpenTest.page(reader));
    }
}
