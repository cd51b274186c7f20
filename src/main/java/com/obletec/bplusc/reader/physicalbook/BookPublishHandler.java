/*
 * Routes network replies for the publish screen: message.what identifies the request and arg1
 * carries the result code. Codes -1 and 7071 open a retry dialog, -2 shows a message and closes
 * the screen, and request 41 with a document shows the result.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class BookPublishHandler extends Handler
{
	final BookPublish activity;
	
	BookPublishHandler(BookPublish bookPublish)
	{
	    activity = bookPublish;
	    
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		int i = message.what;
		// arg1 is turned into a decimal string so it can be compared with the string error codes
		// below.
		String code = String.valueOf(message.arg1);
		
		if(i == 0 || code == null)
		    return;
		// A reply to request 41 that arrives after cancellation is dropped once and the flag is
		// reset, so the next reply is handled normally.
		if(i == 41 && activity.cancelled)
		{
		    activity.cancelled = false;
		} 
		else
			{
			if(!code.equalsIgnoreCase("-1") && !code.equalsIgnoreCase("7071"))
			{
				if(code.equals("-2"))
				{
					BookPublish.hideLoading(activity);
					Toast.makeText(activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
					activity.finish();
				} else
				{
					ResponseDocument bresponse_document;
					switch(i)
					{
					case 41:
					{
						BookPublish.stopRequest(activity);
						bresponse_document = (ResponseDocument)message.obj;
						// A null document is treated as a network error; the hint is shown but the
						// screen stays open.
						if(bresponse_document == null)
							{
			                    BookPublish.hideLoading(activity);
			                    Toast.makeText(activity, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
										
					} else
					{
	                    BookPublish.showResult(activity, bresponse_document);
	                    BookPublish.refreshView(activity);
	                    BookPublish.hideLoading(activity);
                    }
				}
					break;
					
					default:
						return;
					}
					
				}
			} else
			{
				BookPublish.hideLoading(activity);
				BookPublish.stopRequest(activity);
				// The retry dialog opens only if none is already showing, so repeated failures
				// don't stack dialogs.
				if(!ErrorDialogHelper.isDialogShowing(activity))
				{
                    (new ErrorDialogHelper(activity)).showError(code, new BookPublishResendCallback(this));
                }
			}
		}
    }
}
