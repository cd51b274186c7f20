package com.obletec.bplusc.reader.physicalbook.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.reader.ui.CommentIssue;
import com.obletec.bplusc.reader.ui.block.RankOtherPage;
import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The secondary ranking list, opened from the more link of a channel page's rank block: its
 * spinners, ranked books with comments, the catalog link and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RankMoreTest extends AtHomeTest {

    @Test
    public void rankBlockMoreOpensTheListWhoseSpinnersReload() throws Exception {
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        openStore("1");
        host.run("tap 排行\nwait 2000\n");
        // the rank block's own 更多 (the page's first is another block's)
        ((View) host.find("畅销榜").getParent()).findViewById(R.id.more).performClick();
        host.waitFor(3000);
        assertEquals(RankMore.class, host.top().getClass());
        // the block's ranking (销量榜) over its time (月榜): the shop's items by sales, with comments
        String screen = host.screen();
        assertTrue(screen, screen.contains("销量榜") && screen.contains("月榜") && screen.contains("棋局")
                && screen.contains("(450人)"));
        View comment = ((ViewGroup) host.find("rank_comment_layout")).getChildAt(0);
        assertEquals("138****0002:  一口气读完了", ReflectionHelpers.getField(comment, "text"));

        // the condition spinner: 周榜 counts a quarter of the month's sales
        ((Spinner) host.find("月榜").getParent()).setSelection(0);
        host.waitFor(3000);
        assertTrue(host.screen(), host.screen().contains("(113人)"));

        // the menu's refresh keeps the chosen condition
        host.run("menu\ntap 刷新\nwait 3000\n");
        assertTrue(host.screen(), host.screen().contains("周榜") && host.screen().contains("(113人)"));

        host.run("tap 悬疑\nwait 3000\n");
        assertEquals(RankOtherPage.class, host.top().getClass());
        assertEquals("4821", host.top().getIntent().getStringExtra("catalogID"));
        assertEquals("悬疑推理", host.top().getIntent().getStringExtra("catalogName"));

        // the menu's feedback entry opens the comment page for the signed-in user
        host.run("back\nwait 1000\nmenu\ntap 意见反馈\nwait 1000\n");
        assertEquals(CommentIssue.class, host.top().getClass());

        // a CP as the type (its category id): its own first condition (博雅书店 ranks by 月榜 only)
        // and its books
        host.run("back\nwait 1000\n");
        RankMore more = (RankMore) host.top();
        ((Spinner) host.find("销量榜").getParent()).setSelection(more.rankTypeNames.indexOf("202"));
        host.waitFor(3000);
        assertEquals("2", more.rankCondition);
        assertTrue(host.screen(), host.screen().contains("海边的灯塔"));
    }
}
