/*
 * On click, rebuilds the activity's fileItems from the static scanPaths list, keeping only paths
 * that still exist. It then shows a new FileListPopupWindow holding that list as a drop-down
 * anchored at the clicked view.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import java.io.File;

final class ShowFileListClickListener implements View.OnClickListener {
	final LocalFileActivity activity;
	
	ShowFileListClickListener(LocalFileActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.fileItems.clear();
        File file;
        LocalFileItem fileItem;
        String filePath;
        for (int i = 0, size = LocalFileActivity.scanPaths.size(); i < size; i++) {
            filePath = (String) LocalFileActivity.scanPaths.get(i);
            file = new File(filePath);
            if (file.exists()) {
                fileItem = new LocalFileItem(file);
                activity.fileItems.add(fileItem);
            }
        }
        
        // A fresh popup replaces the activity's previous reference on every click.
        activity.fileListPopup = new FileListPopupWindow(activity.context, activity.hostActivity, activity.fileItems);
        activity.fileListPopup.showAsDropDown(v, 0, 0);
    }
}
