/*
 * Completes document loading after PDFOpenTask sends its message. It hides the loading dialog,
 * then either reports failure and closes the activity, or attaches the document to the view and
 * fills the gallery.
 */
package com.obletec.bplusc.reader.pdf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.reader.pdf.gallery.GalleryAdapter;
import com.melderio.client.dsxs.R;

/**
 * 消息处理
 * 
 */
final class PDFLoadHandler extends Handler {
	final PDFMainActivity activity;

	PDFLoadHandler(PDFMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
    	// The message content is not read, so every message is treated as load completion.
    	if(activity.loadingDialog != null) {
			activity.loadingDialog.hide(true);
		}
        // When the document failed to open or c() returns 0, the user sees open_pdf_failed and the
        // activity closes.
        if (activity.document == null || activity.document.getDocumentHandle() == 0) {
            Toast.makeText(activity.context, R.string.open_pdf_failed, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else { 
            int currentIndex;
            activity.documentView.setDocument(activity.document);
            if (activity.gallery != null) {
                // getStartPageIndex is passed straight to setSelection, so it is a 0-based gallery
                // position.
                currentIndex = activity.getStartPageIndex();
                activity.galleryAdapter = new GalleryAdapter(activity, activity.document, activity.pageCount, activity.pageListener);
                activity.gallery.setAdapter(activity.galleryAdapter);
                activity.gallery.setSelection(currentIndex);
            }           
        }
    }
}
