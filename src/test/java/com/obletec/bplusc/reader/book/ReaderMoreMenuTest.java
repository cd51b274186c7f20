package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.BuyMonthticket;
import com.obletec.bplusc.reader.RecommendBook;
import com.obletec.bplusc.reader.ReaderBottomBarScoring;
import com.obletec.bplusc.reader.ui.PresentBook;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.web.CommonWebPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's more-menu from the start: present the book, recommend it, its web page, a month
 * ticket and a score, each after login, against the stand-in (billing unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMoreMenuTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The online book 1001 opened with its gift flag and month ticket, its more-menu shown. */
    static BookReader openMore(AppHost host) throws Exception {
        Intent intent = new Intent(host.top(), BookReader.class);
        intent.putExtra("CONTENT_ID_TAG", "1001");
        intent.putExtra("BOOKNAME_TAG", "山间小路");
        intent.putExtra("PRESENT_FLAG", "1");
        intent.putExtra("TICKETCODE", "T1001");
        intent.putExtra("PRICEDESC", "包月5元");
        host.top().startActivity(intent);
        host.run("wait 2000\ntap reader_page_content\ntap 更多\n");
        return (BookReader) host.top();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void moreMenuRunsEachAction() throws Exception {
        AppHost host = ReaderOpenTest.home();
        BookReader reader = openMore(host);
        for (String label : new String[] {"分享", "推荐", "月票", "评分", "书评", "赠送"}) {
            assertNotNull(label, host.find(label));
        }

        // present: the stand-in's gift message, then billing answers unpaid and the screen stays
        host.run("tap 赠送\nwait 1500\n");
        PresentBook present = (PresentBook) host.top();
        assertTrue(((EditText) host.find("赠言")).getText().toString().contains("山间小路"));
        host.run("type 接收人手机号码 13900000002\ntap 确定\nwait 1500\n");
        assertEquals(reader.getString(R.string.network_error_hint), toast());
        assertTrue(host.top() == present);
        host.run("back\n");

        // recommend to a phone number: kept by the stand-in, the screen closes
        host.run("tap reader_page_content\ntap 更多\ntap 推荐\n");
        assertTrue(host.top() instanceof RecommendBook);
        host.run("type 接收人手机号码 13900000002\ntap 确定\nwait 1500\n");
        assertTrue(host.top() == reader);
        assertTrue(server.portal.userActions("100001").contains("recommendedContent 1001 13900000002"));

        // the book's web page, on the server setting's address
        host.run("tap reader_page_content\ntap 更多\ntap 书评\n");
        assertTrue(host.top() instanceof CommonWebPage);
        String url = host.top().getIntent().getStringExtra("URL");
        assertTrue(url, url.startsWith("http://" + ErrorMessages.getServerAddress() + "/rbc/p/content.jsp?vt=3&type=2&bid=1001"));
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        host.run("back\n");

        // month ticket: its dialog shows the price, the ticket screen sends it, billing is unpaid
        host.run("tap reader_page_content\ntap 更多\ntap 月票\n");
        assertNotNull(host.find("包月5元"));
        host.run("tap 确定\n");
        BuyMonthticket ticket = (BuyMonthticket) host.top();
        host.run("tap 确定\nwait 1500\n");
        assertEquals(reader.getString(R.string.network_error_hint), toast());
        assertTrue(host.top() == ticket && !ticket.isFinishing());
        host.run("back\n");

        // score: none chosen is refused with its toast; 4 stars are sent and said
        host.run("tap reader_page_content\ntap 更多\ntap 评分\ntap 确定\nwait 1000\n");
        assertEquals(reader.getString(R.string.score_first), toast());
        assertTrue(server.portal.userActions("100001").toString().indexOf("submitVote") < 0);
        score(reader, 4);
        host.run("tap 确定\nwait 1500\n");
        assertTrue(server.portal.userActions("100001").contains("submitVote 1001 4"));
        host.run("tap 确定\n");
        assertTrue(reader.getSupportFragmentManager().findFragmentByTag("BookReader") == null);
    }

    /** Picks a number of stars in the open rating dialog. */
    static void score(BookReader reader, int stars) {
        ReaderBottomBarScoring scoring = (ReaderBottomBarScoring) reader.getSupportFragmentManager()
                .findFragmentByTag("BookReader");
        RatingBar bar = findRating(scoring.getDialog().getWindow().getDecorView());
        bar.setRating(stars);
    }

    private static RatingBar findRating(android.view.View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar bar = findRating(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
