package com.obletec.bplusc.reader.listeningbook;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.BookChapterList;

import org.junit.Rule;

/**
 * From the start to the player: the preset book on the shelf plays from its file; the listening
 * book 1007 (its first chapter on the shelf as a finished download without a file) streams its
 * chapters from the stand-in through the chapter list, as the chapter screen's catalog button opens it.
 */
public abstract class PlayerBase {

    static final String HOME = "swipe left\nswipe left\ntap 点击进入\nwait 3000\n";
    static final String LOGIN = "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n";

    @Rule
    public PortalRule server = new PortalRule();

    static AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run(HOME);
        if (host.find("最近收听") != null) {
            // an earlier test of this class played a book: the home offers to go on with it
            host.run("tap 取消\n");
        }
        return host;
    }

    /** Signs the account in, once a class (the app keeps its login, as a process does). */
    static void signIn(AppHost host) throws Exception {
        if (!LoginModel.isLoggedIn()) {
            host.run(LOGIN);
        }
    }

    /** The preset book from the shelf: its chapter screen's row opens the player on its file. */
    static ListeningBookActivity playPreset(AppHost host) throws Exception {
        host.run("tap 书架\nwait 1000\ntap 静夜\nwait 1000\ntap 0.0M\nwait 1000\n");
        return (ListeningBookActivity) host.top();
    }

    /** A chapter of 1007 from the shelf's chapter screen, through its catalog: it streams. */
    static ListeningBookActivity playOnline(AppHost host, String chapterName) throws Exception {
        new DownloadDao(host.top()).insertDownload(kitchenRow("100701", DownloadState.DOWNLOAD_FINISH, null));
        host.run("tap 书架\nwait 1000\ntap 厨房手记\nwait 1000\n");
        host.top().findViewById(99).performClick();
        host.run("wait 1000\ntap " + chapterName + "\nwait 2000\n");
        return (ListeningBookActivity) host.top();
    }

    /** A download row of a chapter of the listening book 1007 (厨房手记), as downloads store it. */
    public static DownloadEntry kitchenRow(String chapterId, DownloadState state, String path) {
        DownloadEntry e = new DownloadEntry();
        e.name = e.contentName = "厨房手记";
        e.contentId = "1007";
        e.contentType = "5";
        e.chapterId = chapterId;
        e.status = state.ordinal();
        e.size = "1024";
        e.downloadSize = 1024;
        e.path = path;
        return e;
    }

    /** The chapter list of a book as the chapter screen's catalog button opens it. */
    static void chapterList(AppHost host, String id, String name) throws Exception {
        Intent intent = new Intent(host.top(), BookChapterList.class);
        intent.putExtra("CONTENT_ID_TAG", id);
        intent.putExtra("CONTENT_TYPE_TAG", "5");
        intent.putExtra("BOOK_NAME_TAG", name);
        intent.putExtra("CHARGE_MODE_TAG", "0");
        host.top().startActivity(intent);
        host.run("wait 1000\n");
    }

    static PlayerEngine engine() {
        return ListeningBookApplication.getInstance().getPlayerEngine();
    }
}
