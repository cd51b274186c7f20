package com.obletec.bplusc.gexin;

import android.os.Bundle;

import com.obletec.bplusc.app.CMActivity;

/**
 * The push messages page: the stored messages (MessageDao), newest first, in a GexinLayout, which
 * is released when the page closes.
 */
public class GexinActivity extends CMActivity {

    private GexinLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new GexinLayout(this, MessageDao.getInstance(this).query("date DESC"));
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        layout.destroy();
        super.onDestroy();
    }
}
