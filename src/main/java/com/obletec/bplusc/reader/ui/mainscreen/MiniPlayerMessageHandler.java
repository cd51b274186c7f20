/*
 * Handles MiniPlayerView messages, checking the status in arg1 before looking at what. Status -1
 * shows the network error toast. A status other than 0 or 3114 that has an ErrorMessages entry
 * shows that message. 3114, or any code without an entry, is only logged. Each of these returns
 * early, so only status 0 with an entry for "0" reaches the switch.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class MiniPlayerMessageHandler extends Handler {

	MiniPlayerMessageHandler(MiniPlayerView owner) {
		view = owner;
	}

	@Override
	public final void handleMessage(final Message msg) {

		super.handleMessage(msg);

		int action = msg.what;

		final int status = msg.arg1;
		// The status becomes a string key for ErrorMessages; for example, -1 becomes "-1".
		String errorId = String.valueOf(status);
		if (errorId != null && errorId.equalsIgnoreCase("-1")) {
			Toast.makeText(view.context,
					view.context.getString(R.string.network_error_hint), Toast.LENGTH_SHORT)
					.show();

			Logger.error("MINI_PLAYER_VIEW", "status.equals(-1)");
			return;
		} else if (errorId != null && !errorId.equals("0") && !errorId.equals("3114")
				&& ErrorMessages.getMessage(errorId) != null) {
			Toast.makeText(view.context, ErrorMessages.getMessage(errorId),
					Toast.LENGTH_SHORT).show();

			Logger.error("MINI_PLAYER_VIEW", "status.equals(0)");
			return;
		} else if (errorId != null && (errorId.equals("3114") || ErrorMessages.getMessage(errorId) == null)) {
			Logger.error("MINI_PLAYER_VIEW", "status.equals(3114)");
			return;
		} else {
			switch (action) {

			case 1: {

				try {

					Bundle bundle = msg.getData();
					// The path is swapped only when image_uri matches the current imagePath, so an
					// image meant for other content is ignored. Any exception, such as a null
					// imagePath, is printed and dropped.
					if (view.imagePath.equals(bundle.getString("image_uri"))) {
						view.imagePath = bundle.getString("image_path");
						view.refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}

	}

	final MiniPlayerView view;
}
