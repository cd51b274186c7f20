/*
 * Pauses or resumes the service's downloads when a connectivity broadcast arrives. Nothing happens
 * while no download with a type other than 3 is stored. On Wi-Fi the offline download preferences
 * decide the outcome. With the setting off, all downloads are paused; with setting and remind both
 * on, each saved entry that is neither starting nor finished is sent again as a start request;
 * with the setting on and remind off, an alert activity is opened. Without an active network, or
 * on any other network type, all downloads are paused.
 */
package com.obletec.bplusc.httpservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.OfflineDownloadAlert;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.Logger;

import java.util.List;

final class NetworkChangeReceiver extends BroadcastReceiver {

    final DownloadContentService service;

    NetworkChangeReceiver(DownloadContentService cls) {
        super();
        this.service = cls;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        List<DownloadEntry> list = this.service.downloadDao.queryDownloads("type <> '3'", null, null, false);
        if (null == list || list.size() <= 0) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) (context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // Preferences are initialised with this context before either flag is read.
            ReaderPreferences.init(context);
            if (!ReaderPreferences.isOfflineDownloadSetting()) {
                DownloadContentPresenter presenter = new DownloadContentPresenter(
                        this.service, this.service.downloadCallback,
                        DownloadAction.DOWNLOAD_ALL_PAUSE);
                // Pause-all carries no bundle; the presenter is built for that one action.
                presenter.sendRequest(null);
            } else {
                if (ReaderPreferences.isOfflineDownloadRemind()) {
                    Logger.error("dev_3", "into offline receive");
                    // One start presenter is built and reused for every entry that is resent.
                    DownloadContentPresenter presenter = new DownloadContentPresenter(
                            this.service, this.service.downloadCallback,
                            DownloadAction.DOWNLOAD_START);
                    final String where = "type<> 3";
                    // This query also loads each entry's fascicles, so resent fascicle downloads
                    // carry their list.
                    List<DownloadEntry> downloadList = this.service.downloadDao.queryDownloadsWithFascicles(where, null);
                    for (DownloadEntry data : downloadList) {
                        if (data.saved) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("downloadData", data);
                            // Entries already starting or finished are left alone; only entries in
                            // any other state are resent.
                            if (data.status != DownloadState.DOWNLOAD_STARTING.ordinal()
                                    && data.status != DownloadState.DOWNLOAD_FINISH
                                            .ordinal()) {
                                presenter.sendRequest(bundle);
                            }
                        }
                    }
                } else {
                    Intent alert = new Intent(context, OfflineDownloadAlert.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context rather than from an activity.
                    alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.service.startActivity(alert);
                }
            }
        } else {
            // A null active network, as well as mobile or any other type, pauses everything.
            DownloadContentPresenter presenter = new DownloadContentPresenter(this.service,
                    this.service.downloadCallback, DownloadAction.DOWNLOAD_ALL_PAUSE);
            presenter.sendRequest(null);
        }
    }

}
