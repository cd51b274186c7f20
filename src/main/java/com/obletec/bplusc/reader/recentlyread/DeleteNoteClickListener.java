/*
 * Confirm button of the delete-note dialog. It closes the dialog and, only if the network check
 * passes, shows the loading dialog and sends a delete request for one note through
 * DeleteUserNotesPresenter. The reply goes to the note view's responseHandler.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.DeleteUserNotesPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class DeleteNoteClickListener implements View.OnClickListener {
    final MySpaceNoteView noteView;
    private final CustomAlertDialog customDialog;
    private final String contentId;
    private final String noteId;
    private final int noteType;
    
    DeleteNoteClickListener(MySpaceNoteView parent, CustomAlertDialog dialog, String content, 
            String note, int type) {
        noteView = parent;
        customDialog = dialog;
        contentId = content;
        noteId = note;
        noteType = type;
    }
    
    @Override
    public final void onClick(View v) {
        customDialog.dismiss();
        
        // With no network the dialog is already dismissed, and no loading dialog or request
        // follows.
        if (!noteView.checkNetwork()) {
        	return;
        }
            
        noteView.loadingDialog.setMessage(
            noteView.mParent.getString(
                R.string.recently_read_delete_dialog));
        noteView.loadingDialog.show();
        // Resets the view's cancelled flag for this new request, before it is sent.
        noteView.cancelled = false;
        DeleteUserNotesPresenter deletePresenter = 
            new DeleteUserNotesPresenter(
                noteView.mParent, 
                noteView.responseHandler);
        // The presenter receives its parameters as a Bundle under the keys contentId, noteId and
        // type, taken from the values captured when the dialog was built.
        Bundle getContentInfoCenter = new Bundle();
        getContentInfoCenter.putString(
            "contentId", 
            contentId);
        getContentInfoCenter.putString(
            "noteId", 
            noteId);
        getContentInfoCenter.putInt(
            "type", 
            noteType);
        deletePresenter.sendRequest(getContentInfoCenter);
    }
}
