/*
 * Shared setup for the download tests. home starts the app, takes it to the home and registers a
 * receiver that records each download broadcast as chapterId:STATE in states. chapter and row then
 * write and read rows of content 1007 through DownloadDao. Tests call home first, because
 * broadcasts are recorded only from then on, and then call chapter to store the rows they start.
 */
package com.obletec.bplusc.httpservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

/**
 * From the start to the home, with a recorder of the download broadcasts ("chapterId:STATE" in
 * the order the lists get them) and rows of the listening book 1007 stored as downloads store them.
 */
abstract class DownloadBase {

    @Rule
    public PortalRule server = new PortalRule();

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The list is synchronized because the receiver and the test thread both use it. A broadcast
     * equal to the last entry is not added again, so a run of progress broadcasts in one state
     * leaves a single line.
     */
    final List<String> states = Collections.synchronizedList(new ArrayList<String>());

    AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                DownloadEntry e = (DownloadEntry) intent.getSerializableExtra("downloadData");
                if (e != null) {
                    // Cuts the first nine characters of the state name, so DOWNLOAD_FINISH becomes
                    // FINISH.
                    String state = DownloadState.values()[e.status].name().substring(9);
                    String last = states.isEmpty() ? null : states.get(states.size() - 1);
                    // A row without a chapter id prints as null, so a finished book records
                    // null:FINISH.
                    if (!(e.chapterId + ":" + state).equals(last)) {
                        states.add(e.chapterId + ":" + state);
                    }
                }
            }
        }, new IntentFilter("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs"), Context.RECEIVER_EXPORTED);
        return host;
    }

    /** A paused chapter row of 1007; a resumable one has its file's address already. */
    DownloadEntry chapter(String chapterId, boolean resumable) {
        DownloadEntry e = new DownloadEntry();
        e.name = "厨房手记";
        e.contentId = "1007";
        e.contentName = "厨房手记";
        e.contentType = "5";
        e.chapterId = chapterId;
        e.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        e.chargeMode = 1;
        // A row that cannot be resumed keeps size 0 and has no address, so starting it first asks
        // for the address.
        e.size = "0";
        if (resumable) {
            e.resumable = true;
            e.sendUrl = "http://127.0.0.1:" + server.portal.port() + "/content/1007/" + chapterId;
            // 312044 matches the byte length that the start test checks on the downloaded file.
            e.size = "312044";
        }
        // Keeps the id the insert returns, so the entry passed to the download calls matches its
        // stored row.
        e.id = (int) new DownloadDao(context).insertDownload(e);
        return e;
    }

    DownloadEntry row(String chapterId) {
        return new DownloadDao(context).queryDownloadByContentAndChapter("1007", chapterId);
    }
}
