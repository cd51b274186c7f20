/*
 * Tracks storage mount changes for the local file activity through its mediaMounted flag. A mount
 * broadcast refreshes storage while the flag is false. An eject or shared broadcast, when
 * BookTypeUtils reports storage unmounted, clears the file list, resets the flag and shows a long
 * toast.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class MediaStateReceiver extends BroadcastReceiver {
	final LocalFileActivity activity;
	
	MediaStateReceiver(LocalFileActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
    	
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // The flag makes repeated mount broadcasts refresh only once, until an eject or share
            // clears it again.
            if (!activity.mediaMounted) {
                activity.refreshStorage();
                boolean hasSdcardFiles = activity.hasSdcardFiles();
                if (!hasSdcardFiles) {
                	activity.setCurrentDir(activity.currentDir);
                }
                activity.mediaMounted = true;
            }
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)
        		|| Intent.ACTION_MEDIA_SHARED.equals(action)) {
        	
            if (!BookTypeUtils.isMounted()) {
                if (activity.fileItems != null) {
                	activity.fileItems.clear();
                	activity.clearFileList();
                }
                activity.mediaMounted = false;
                
                Toast.makeText(activity.context,
                		activity.getString(R.string.toast_no_sdcard),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
