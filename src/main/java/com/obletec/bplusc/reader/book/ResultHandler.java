/*
 * Runs on the thread whose Looper was current when it was built. It unpacks a note-request reply
 * and hands it to its NoteIssue: arg1 becomes a string status, what the request code, and obj the
 * result.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.Logger;

/**
 * @ClassName: ResultHandler
 * @Description: 将笔记请求结果转交给 NoteIssue 处理
 */
final class ResultHandler extends Handler {
	
	ResultHandler(NoteIssue owner) {
		this.issue = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		final String status = String.valueOf(msg.arg1);
		Logger.debug("NoteIssue", "mHandleResultHandlerSelf status = " + status);
		// Throws ClassCastException if obj is not a ResponseDocument.
		final ResponseDocument result = (ResponseDocument) msg.obj;
		final int logicRequest = msg.what;
		Logger.debug("NoteIssue", "mHandleResultHandlerSelf request = " + issue.requestId);
		issue.onResult(status, logicRequest, result);
	}
	
	final NoteIssue issue;
}
