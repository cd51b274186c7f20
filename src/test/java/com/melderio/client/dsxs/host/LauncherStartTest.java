package com.melderio.client.dsxs.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.httpservice.block.NewFunctionRemindPageActivity;
import com.obletec.bplusc.login.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start through the host driver, as start.sh runs it: the launcher's first run
 * shows the new-function guide, and leaving it opens the home screen with its channels and the
 * home channel's catalog page from the server stand-in, and logs in as a visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void firstRunShowsTheGuideThenTheHome() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        assertEquals(NewFunctionRemindPageActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("新功能介绍 1/3"));

        // the auto login runs behind its loading dialog, which closes once the answer is in
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("书城") && screen.contains("听书") && screen.contains("设置"));
        // the home channel's catalog page, from the server stand-in's data, with its blocks' books
        assertTrue(screen, screen.contains("精品推荐") && screen.contains("新书上架") && screen.contains("茶馆里的侦探"));
        // the page's own scroll view on the page colour: the channel panel does not show through its gallery
        android.view.View page = host.find("book_main_page_scrollview");
        assertEquals(0xFFF4F1EA, ((ColorDrawable) page.getBackground()).getColor());
        assertTrue(page.findViewById(com.melderio.client.dsxs.R.id.book_main_page_layout) != null);
        // the auto login with no stored account: a visitor
        assertTrue(LoginModel.isAuthenticated() && !LoginModel.isLoggedIn());
        assertEquals("00001", LoginModel.getInstance(host.top()).getUserId());
    }
}
