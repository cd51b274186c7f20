/*
 * Sets the text of a CloudSyncDialog's bakButton and syncButton to the current skin's white
 * whenever any message arrives.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ThemeColorHandler extends Handler {
    final CloudSyncDialog owner;

    ThemeColorHandler(CloudSyncDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Neither the message's what nor its data is read.
        this.owner.bakButton.setTextColor(SkinManager.getColor(R.color.white));
        this.owner.syncButton.setTextColor(SkinManager.getColor(R.color.white));
    }
}
