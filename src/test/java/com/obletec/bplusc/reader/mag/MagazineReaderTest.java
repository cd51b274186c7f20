package com.obletec.bplusc.reader.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.BookChapterList;
import com.obletec.bplusc.reader.ReaderBottomBarScoring;
import com.obletec.bplusc.reader.RecommendBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The magazine reader from the start: an issue of the stand-in opens from its chapter list on
 * its first page, its pages turn by swipe and tap across its articles, the catalog, the reset and
 * the display panel do what their listeners say.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MagazineReaderTest {

    @Rule
    public PortalRule server = new PortalRule();

    static final String HOME = "swipe left\nswipe left\ntap 点击进入\nwait 3000\n";
    static final String LOGIN = "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n";

    /** The home screen, signed in with the test account (the app keeps its login, as a process does). */
    static AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run(HOME);
        if (!com.obletec.bplusc.login.LoginModel.isLoggedIn()) {
            host.run(LOGIN);
        }
        return host;
    }

    /** The issue's chapter list as its chapter screen opens it, and a tap on one article. */
    static MagazineReader openFromList(AppHost host, String article) throws Exception {
        Intent intent = new Intent(host.top(), BookChapterList.class);
        intent.putExtra("CONTENT_ID_TAG", "1030");
        intent.putExtra("CONTENT_TYPE_TAG", "3");
        intent.putExtra("BOOK_NAME_TAG", "山野月刊 第十二期");
        intent.putExtra("CHARGE_MODE_TAG", "2");
        host.top().startActivity(intent);
        host.run("wait 1000\ntap " + article + "\nwait 2000\n");
        return (MagazineReader) host.top();
    }

    @Test
    public void anIssueOpensOnItsFirstPageAndPages() throws Exception {
        AppHost host = home();
        MagazineReader reader = openFromList(host, "卷首语 秋天来了");
        String screen = host.screen();
        assertTrue(screen, screen.contains("卷首语 秋天来了") && screen.contains("秋天来了。山上的枫叶") && screen.contains("1/2"));
        host.run("shot target/magazine-page.png\n");

        // a swipe to the left turns to the next page, past the article's end the next article
        host.run("swipe left\nwait 1000\n");
        assertTrue(host.screen().contains("这一期，我们走进一座山") && host.screen().contains("2/2"));
        host.run("swipe left\nwait 2000\n");
        assertTrue(host.screen().contains("专题 一座山的四季") && host.screen().contains("春天，山脚的桃花先开"));
        // a swipe to the right goes back, to the last page of the article before
        host.run("swipe right\nwait 2000\n");
        assertTrue(host.screen().contains("这一期，我们走进一座山") && host.screen().contains("2/2"));

        // a tap in the middle shows the menu bar; the catalog lists the articles over the page
        host.run("tap 这一期，我们走进一座山，看它的四季，也听守林人讲他的故事。\n");
        host.run("tap 目录\n");
        assertTrue(reader.overlayView.isShown());
        assertTrue(host.screen().contains("手记 守林人"));
        host.run("shot target/magazine-catalog.png\n");
        host.run("tap 专题 一座山的四季\nwait 2000\n");
        assertTrue(!reader.overlayView.isShown());
        assertTrue(host.screen().contains("春天，山脚的桃花先开") && host.screen().contains("1/3"));

        // the progress panel: its reset goes back to where reading began
        host.run("tap 春天，山脚的桃花先开，一夜之间，半座山都是粉色的。\ntap 进度\ntap 下一页\n");
        assertTrue(host.screen().contains("夏天，雨水把山洗得发亮"));
        host.run("tap 重置\nwait 2000\n");
        assertTrue(host.screen().contains("秋天来了。山上的枫叶") && host.screen().contains("1/2"));
        assertTrue(!host.find("重置").isEnabled());

        // the display panel: a picture mode and the light
        host.run("tap 显示\ntap 大图\ntap 调亮\n");
        host.run("shot target/magazine-display.png\n");
        assertTrue(host.find("大图").isSelected());
    }

    @Test
    public void theMorePanelBookmarksCollectsVotesScoresCommentsAndOrders() throws Exception {
        AppHost host = home();
        MagazineReader reader = openFromList(host, "专题 一座山的四季");
        String page = "tap 春天，山脚的桃花先开，一夜之间，半座山都是粉色的。\n";
        host.run(page + "tap 更多\n");
        host.run("shot target/magazine-more.png\n");
        host.run("tap 书签\nwait 1500\n");
        assertEquals(reader.getString(R.string.abstract_addbookmark_from_bs_successed), ShadowToast.getTextOfLatestToast());
        assertEquals("103002", server.portal.systemBookmarks("100001").get(0).get("chapterId"));
        host.run("tap 收藏\nwait 1500\n");
        assertEquals(reader.getString(R.string.mag_collect_success), ShadowToast.getTextOfLatestToast());
        host.run("tap 投票\nwait 1500\n");
        assertEquals(reader.getString(R.string.mag_vote_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.userActions("100001").toString(),
                server.portal.userActions("100001").containsAll(java.util.Arrays.asList("addFavorite 1030", "submitVote 1030 1")));

        // scoring: the rating dialog sends the stars
        host.run(page + "tap 更多\ntap 评分\n");
        ReaderBottomBarScoring scoring = (ReaderBottomBarScoring) reader.getSupportFragmentManager().findFragmentByTag("");
        ((RatingBar) find(scoring.getDialog().getWindow().getDecorView(), RatingBar.class)).setRating(4);
        host.run("tap 确定\nwait 1500\ntap 确定\n");
        assertTrue(server.portal.userActions("100001").contains("submitVote 1030 4"));

        // the order: billing answers unpaid
        host.run(page + "tap 更多\ntap 订阅\nwait 1500\n");
        assertEquals(reader.getString(R.string.server_response_2023), ShadowToast.getTextOfLatestToast());

        // the comment opens the share dialog of the issue; its recommend row recommends it
        host.run(page + "tap 更多\ntap 评论\n");
        assertTrue(host.screen().contains("微信好友") && host.screen().contains("推荐给好友"));
        host.run("shot target/magazine-share.png\n");
        host.run("tap 推荐给好友\nwait 1000\n");
        assertTrue(host.top() instanceof RecommendBook);
        assertEquals("1030", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
    }

    static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
