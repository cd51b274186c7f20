package com.obletec.bplusc.reader.recentlyread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.presenter.AddUserNotesPresenter;
import com.obletec.bplusc.reader.book.NoteIssue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * My notes, from the channel panel: the account's notes by book, ten books a page, a tap edits one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MySpaceNoteViewTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Signs in and writes a note on each of the 11 books, as the note screen sends them. */
    private static void signInWithNotes(AppHost host) throws Exception {
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        for (int i = 1; i <= 11; i++) {
            Bundle note = new Bundle();
            note.putString("contentId", String.valueOf(1000 + i));
            note.putString("type", "1");
            note.putString("content", "笔记" + i);
            new AddUserNotesPresenter(host.top().getApplicationContext(), null).sendRequest(note);
            host.run("wait 300\n");
        }
    }

    @Test
    public void myNotesPageAndOpenANoteForUpdate() throws Exception {
        AppHost host = new AppHost(System.out);
        signInWithNotes(host);
        host.run("tap 频道\ntap 我的笔记\nwait 2000\n");
        android.view.ViewGroup content = host.top().findViewById(android.R.id.content);
        android.view.ViewGroup box = (android.view.ViewGroup) content.getChildAt(0);
        MySpaceNoteView view = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            view = box.getChildAt(i) instanceof MySpaceNoteView ? (MySpaceNoteView) box.getChildAt(i) : view;
        }
        host.screenshot("target/my-notes.png");
        assertEquals(10, view.contentGroups.size());
        // a book's name stands beside its group's expand box, not under it
        android.widget.TextView name = (android.widget.TextView) host.find("山间小路");
        assertTrue(name.getLeft() + name.getPaddingLeft() >= host.top().getResources()
                .getDrawable(com.melderio.client.dsxs.R.drawable.expand_selector).getIntrinsicWidth());
        host.run("tap 更多\nwait 2000\n");
        assertEquals(11, view.contentGroups.size());
        host.run("tap 笔记1\nwait 1000\n");
        assertTrue(host.top() instanceof NoteIssue);
        assertEquals("update", host.top().getIntent().getStringExtra("mIsUpdateFlag"));

        // its 删除 and the confirm delete the note on the stand-in, and the note screen ends
        host.run("tap 删除\ntap 确定\nwait 1500\n");
        assertFalse(host.top() instanceof NoteIssue);
        assertEquals(10, server.portal.userNotes("100001").size());

        // an update shared to Sina (the row's second platform): 150 characters go as the first 100
        host.run("tap 笔记2\nwait 1000\n");
        String text = new String(new char[150]).replace('\0', '字');
        android.widget.EditText note = (android.widget.EditText) host.find("笔记2");
        note.setText(text);
        android.view.ViewGroup page = (android.view.ViewGroup) note.getParent();
        ((android.view.ViewGroup) page.getChildAt(page.indexOfChild(note) + 1)).getChildAt(1).performClick();
        host.run("tap 确定\nwait 1000\ntap OK\nwait 1000\ntap OK\nwait 500\n");
        assertEquals(text.substring(0, 100), server.portal.shares("100001").get(0).get("content"));

        // the menu's 清空消息 and its confirm delete all the account's notes
        host.run("menu\ntap 清空消息\ntap 确定\nwait 1500\n");
        assertEquals(0, server.portal.userNotes("100001").size());
    }
}
