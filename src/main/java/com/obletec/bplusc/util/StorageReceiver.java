/*
 * Reacts to storage broadcasts registered by StorageUtils.registerStorageReceiver. On bad removal
 * and on sharing it moves a stored 'sdcard' preference back to phone storage, then notifies the
 * open comic reader, or if there is none the magazine reader. On mount it tells that reader the
 * card is ready and clears its busy flag, and on sharing it also handles any remount marked
 * pending through StorageUtils.markRemountPending. Other actions, eject included, fall through
 * without effect.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.settings.SettingCustomer;

/**
 * 物理存储状态接收器
 */
final class StorageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.error("PhysicalStorage", "enter onReceive action=" + intent.getAction());
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {

            // Runs while the store position is still the card's, so it switches it and may
            // finish BookReader.
            StorageUtils.prosessSdcardChange();

            // 非正常拔卡时，存储位置可能为sdcard，需切换为手机存储
            if (ReaderPreferences.getStorePosition().equals("sdcard")
                    && StorageUtils.context != null) {
                // init runs with the context StorageUtils stored at registration before the
                // setting is written and committed.
                ReaderPreferences.init(StorageUtils.context);
                ReaderPreferences.setSettingStorePosition("phone");
                ReaderPreferences.commit();
            }

            // Only one reader is notified: the comic reader takes precedence when both instances
            // exist.
            if (ComicReader.getInstance() != null) {
                ComicReader.getInstance().handleSdcardBadRemoval();
            } else if (MagazineReader.getInstance() != null) {
                MagazineReader.getInstance().handleSdcardBadRemoval();
            }

        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            if (ComicReader.getInstance() != null) {
                ComicReader.getInstance().handleSdcardMounted();
                // The busy flag is cleared only after the mount has been handled.
                ComicReader.getInstance().setSdcardBusy(false);
            } else if (MagazineReader.getInstance() != null) {
                MagazineReader.getInstance().handleSdcardMounted();
                MagazineReader.getInstance().setSdcardBusy(false);
            }
        } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
            if (ReaderPreferences.getStorePosition().equals("sdcard")
                    && StorageUtils.context != null) {
                ReaderPreferences.init(StorageUtils.context);
                ReaderPreferences.setSettingStorePosition("phone");
                ReaderPreferences.commit();
            }
            if (SettingCustomer.getInstance() != null) {
                // The toast appears only while the settings screen instance exists, since it
                // supplies the context.
                Toast.makeText(SettingCustomer.getInstance(), "存储卡忙，存储位置为手机",
                        Toast.LENGTH_LONG).show();
            }

            if (ComicReader.getInstance() != null) {
                ComicReader.getInstance().handleSdcardShared();

                if (StorageUtils.remountPending) {
                    ComicReader.getInstance().handlePendingRemount();
                    ComicReader.getInstance().setSdcardBusy(true);
                    // Clearing the flag after handling keeps the next share event from repeating
                    // the remount handling.
                    StorageUtils.remountPending = false;
                }
            } else if (MagazineReader.getInstance() != null) {
                MagazineReader.getInstance().handleSdcardShared();

                if (StorageUtils.remountPending) {
                    MagazineReader.getInstance().handlePendingRemount();
                    MagazineReader.getInstance().setSdcardBusy(true);
                    StorageUtils.remountPending = false;
                }
            }
        }

    }
}
