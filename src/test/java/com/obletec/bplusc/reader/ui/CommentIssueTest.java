package com.obletec.bplusc.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings' user feedback opens the comment screen: an empty text is refused, a text the server
 * refuses stays with the server's message, a text is sent to the stand-in and the screen closes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CommentIssueTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void feedbackIsRefusedEmptyAndSentWithText() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        host.run("tap 设置\nwait 1000\ntap 用户反馈\nwait 500\n");
        CommentIssue issue = (CommentIssue) host.top();
        host.run("shot target/comment-issue.png\n");

        host.run("tap 确定\nwait 1000\n");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == issue && server.portal.userActions("100001").isEmpty());

        // a refusal (the platform being upgraded) shows its message and keeps the text
        server.portal.upgrading = true;
        host.run("type 请输入评论内容 搜索很好用\ntap 确定\nwait 1500\n");
        assertEquals("平台正在升级，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == issue && !issue.isFinishing());
        server.portal.upgrading = false;
        host.run("tap 确定\nwait 1500\n");
        assertEquals("反馈已提交，谢谢", ShadowToast.getTextOfLatestToast());
        assertTrue(issue.isFinishing());
        assertEquals("[feedback 搜索很好用]", server.portal.userActions("100001").toString());
    }
}
