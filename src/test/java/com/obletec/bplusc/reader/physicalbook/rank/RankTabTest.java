package com.obletec.bplusc.reader.physicalbook.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The paper channel's ranking tab: the CP, standard and time spinners from getCpRank, the ranked
 * books 20 a page from getCpSpecifiedRank, paged by the "more" row or a pull up, reloaded by a
 * spinner's choice or a pull down; the menu's login; a book opens its page. The home reaches it by
 * the channel panel's 实体书.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RankTabTest extends AtHomeTest {

    private RankMainView rank() {
        View v = host.find("leftspinner");
        while (!(v instanceof RankMainView)) {
            v = (View) v.getParent();
        }
        return (RankMainView) v;
    }

    /**
     * A finger drags over the ranked list from one share of its height to another (the list's
     * place counts a pull header that no frame has scrolled away yet: its lower part may lie
     * under the bottom tabs).
     */
    private void drag(RankMainView rank, float from, float to) {
        int[] at = new int[2];
        rank.listView.getLocationInWindow(at);
        int h = rank.listView.getHeight();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            host.top().dispatchTouchEvent(MotionEvent.obtain(0, i * 30, action, 100,
                    at[1] + h * (from + (to - from) * Math.min(i, 9) / 9f), 0));
        }
        host.waitFor(3000);
    }

    private String first(RankMainView rank) {
        return ((RankItem) rank.dataList.get(0)).getContentName();
    }

    @Test
    public void rankTabPagesReloadsAndOpensABook() throws Exception {
        host.run("tap 频道\nwait 1000\ntap 实体书\nwait 3000\ntap 排行\nwait 3000\nshot target/shop_rank.png\n");
        RankMainView rank = rank();
        assertTrue(host.screen(), host.screen().contains("新华") && host.screen().contains("销量")
                && host.screen().contains("周榜") && host.screen().contains("1. 棋局"));
        assertEquals(20, rank.dataList.size());

        // the same tab as the cart buttons open it (MainScreen on channel 47)
        openStore("47");
        host.run("tap 排行\nwait 3000\n");
        rank = rank();
        // the "more" row at the list's end loads the next page, the last one
        rank.listView.setSelection(20);
        host.run("wait 500\ntap 更多\nwait 2000\n");
        assertEquals(24, rank.dataList.size());
        assertEquals(0, rank.listView.getFooterViewsCount());

        // a pull down reloads the first page; a pull up at the list's end loads the next
        rank.listView.setSelection(0);
        host.waitFor(500);
        drag(rank, 0.1f, 0.9f);
        assertEquals(20, rank.dataList.size());
        rank.listView.setSelection(20);
        host.waitFor(500);
        drag(rank, 0.5f, 0.1f);
        assertEquals(24, rank.dataList.size());

        // another time reloads the list: 月榜 counts a month's sales (with the session ended, the
        // first page is asked again after the new login, not appended); another standard: 好评榜
        // ranks by score; another CP shows its own books
        server.portal.expireSessions();
        ((Spinner) host.find("timespinner")).setSelection(1);
        host.waitFor(2000);
        assertEquals(20, rank.dataList.size());
        assertEquals("450", ((RankItem) rank.dataList.get(0)).getRankValue());
        rank.typeSpinner.setSelection(1);
        host.waitFor(2000);
        assertEquals("2", rank.rankStandardId);
        assertEquals(20, rank.dataList.size());
        assertEquals("花间小记", first(rank));
        rank.cpSpinner.setSelection(1);
        host.waitFor(2000);
        assertEquals("202", rank.cpId);
        assertEquals(3, rank.dataList.size());
        assertEquals("海边的灯塔", first(rank));

        host.run("menu\nwait 500\ntap 登录\nwait 1000\n");
        assertEquals(WLanLogin.class, host.top().getClass());
        host.run("back\nwait 1000\ntap 1. 海边的灯塔\nwait 2000\n");
        assertEquals(PhysicalBookAbstract.class, host.top().getClass());
    }
}
