/*
 * Opens the PDF off the UI thread with AsyncTask and stores the document, page count and a toolbar
 * controller on the activity. It then signals PDFLoadHandler from onPostExecute, which runs on the
 * UI thread. Library setup, the decoders, the CMaps and the fallback font map are all set up
 * before the document is constructed.
 */
package com.obletec.bplusc.reader.pdf;

import BelroZa.EMBJavaSupport;

import android.os.AsyncTask;

import com.obletec.bplusc.reader.pdf.toolbar.ToolbarController;

/**
 * 异步打开pdf
 * 
 */
final class PDFOpenTask extends AsyncTask<Void, Void, Void> {

	final PDFMainActivity activity;

	PDFOpenTask(PDFMainActivity activity) {
		this.activity = activity;
	}

	private Void openDocument() {
		String path = activity.filePath;
		try {
			activity.zalteroSupport = new com.zaltero.a.b();
			EMBJavaSupport.FSMemInitFixedMemory(8 * 1024 * 1024);
			EMBJavaSupport.FSInitLibrary(0);
			EMBJavaSupport.FSUnlock("YOUR_ZALTERO_SDK_SN",
					"YOUR_ZALTERO_SDK_UNLOCK_KEY");
			EMBJavaSupport.FSLoadJbig2Decoder();
			EMBJavaSupport.FSLoadJpeg2000Decoder();
			EMBJavaSupport.FSFontLoadGBCMap();
			EMBJavaSupport.FSFontLoadGBExtCMap();
			EMBJavaSupport.FSFontLoadCNSCMap();
			EMBJavaSupport.FSSetFileFontmap("/system/fonts/DroidSansFallback.ttf");
			activity.document = new com.zaltero.a.PdfDocument(path, "");
			// A zero handle leaves pageCount and toolbarController unset, and PDFLoadHandler then
			// reports failure.
			if (activity.document.getDocumentHandle() != 0) {
				activity.pageCount = activity.document.getPageCount();
				activity.toolbarController = new ToolbarController(activity.toolbarLayout, activity.pageCount);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return openDocument();
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.loadHandler.sendEmptyMessage(0x00);
	}
}
