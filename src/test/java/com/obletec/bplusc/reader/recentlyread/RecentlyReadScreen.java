package com.obletec.bplusc.reader.recentlyread;

import android.view.View;
import android.widget.ListView;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.view.BookInfo;

import java.util.ArrayList;
import java.util.Map;

/** Test access to the recently read screen on top of the host. */
public final class RecentlyReadScreen {

    private RecentlyReadScreen() {
    }

    private static RecentlyReadMoreView view(AppHost host) {
        View view = host.find("bookstore_monthly_pay_more_list");
        while (!(view instanceof RecentlyReadMoreView)) {
            view = (View) view.getParent();
        }
        return (RecentlyReadMoreView) view;
    }

    /** How many records the screen's last list answer held, before its own filter. */
    public static int totalCount(AppHost host) {
        return view(host).totalCount;
    }

    /**
     * The screen's tap on a row holding a server record (content, chapter, position), built as
     * RecentlyReadHandler builds a listed one.
     */
    public static void tap(AppHost host, Map<String, String> record, String bookName) throws Exception {
        BookInfo row = new BookInfo();
        row.contentId = record.get("contentId");
        row.chapterId = record.get("chapterId");
        row.chapterNum = record.get("position");
        row.bookName = bookName;
        row.contentType = "1";
        row.bookmarkCode = record.get("chapterName");
        ArrayList<BookInfo> rows = new ArrayList<BookInfo>();
        rows.add(row);
        view(host).adapter = new RecentlyReadAdapter(host.top(), rows);
        ListView list = (ListView) host.find("bookstore_monthly_pay_more_list");
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        host.run("wait 2000\n");
    }
}
