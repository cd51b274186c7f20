package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.reader.ui.ShowQuitAlert;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Catalog pages from the server stand-in: channel switching on the home, reloads, the page menu (its
 * 退出 the exit prompt), the page cache and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogPagesTest extends AtHomeTest {

    @Test
    public void homeSwitchesChannelAndReloadsByTabPullAndMenu() throws Exception {
        host.run("swipe left\ntap 听书\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("有声精选") && host.screen().contains("北方的冬天"));

        View shown = host.find("北方的冬天");
        host.run("swipe down\nwait 2000\n");
        assertNotSame(shown, shown = host.find("北方的冬天"));
        host.run("menu\ntap 刷新\nwait 2000\n");
        assertNotSame(shown, host.find("北方的冬天"));

        host.run("menu\ntap 登录\nwait 1000\n");
        assertEquals(WLanLogin.class, host.top().getClass());
        host.run("back\nwait 1000\nmenu\ntap 退出\nwait 500\n");
        assertEquals(ShowQuitAlert.class, host.top().getClass());
    }

    @Test
    public void listeningPageListsItsCatalogsWithCoversAndABookOpensItsPage() throws Exception {
        host.run("swipe left\ntap 听书\nwait 2000\nshot target/listen_page.png\n");
        // 有声精选 (type 13) lists catalogs: each its name, its recommended book's description and cover; a tap opens that book's page
        assertTrue(host.screen(), host.screen().contains("有声故事") && host.screen().contains("一盘下了三十年的棋"));
        assertTrue(CoverListBlock.coverUris.toString(), CoverListBlock.coverUris.toString().contains("/covers/1008.png"));
        host.run("tap 有声故事\nwait 2000\n");
        assertEquals("1008", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
        host.run("back\nwait 1000\ntap 北方的冬天\nwait 2000\n");
        assertEquals(PhysicalBookAbstract.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("赵雪"));
    }

    @Test
    public void pageRepliesAreCachedAndShownOffline() throws Exception {
        host.dropNetwork();
        // leaving the home tears its page down; coming back builds it from the cached reply
        host.run("menu\ntap 登录\nwait 500\nback\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("精品推荐") && host.screen().contains("茶馆里的侦探"));
    }

    @Test
    public void anErrorCodeShowsTheRetryView() throws Exception {
        openStore("99");
        assertEquals(View.VISIBLE, ((SuperAbstractActivity) host.top()).getCancelButton().getVisibility());
    }

    /** Records the activities created. */
}
