/*
 * Runs the bookmark remove request (isFlipEnabled) and add request (isScrollEnabled) behind a
 * network check and a login check. Offline, it puts the bookmark indicator back to its earlier
 * state and shows a toast. When logged out, it hands the work to a DeleteBookmarkLoginCallback or
 * AddBookmarkLoginCallback, which later sets succeeded itself. When logged in, it calls
 * BookReader.deleteBookmark or addBookmark directly. The return value is true only on that
 * direct-call path, so a caller sees false while a login is still pending.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginModel;
import com.melderio.client.dsxs.R;

final class BookmarkController implements PageStateProvider {

    final BookReader reader;
    /**
     * Shared with the login callbacks, which set it to true when they finish the deferred
     * operation after the calling method has already returned.
     */
    boolean succeeded;

    BookmarkController(BookReader bookReader) {
        reader = bookReader;
        succeeded = false;
    }

    @Override
    public final boolean isFlipEnabled() {
        // Reset on each call so a true left over from an earlier callback is not returned.
        succeeded = false;

        if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
            // The removal is refused offline, so the indicator goes back to bookmarked;
            // updateToolsState is not called on this path.
            reader.bookmarkState.setBookmarked(true);
            Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return succeeded;
        }

        LoginModel.getInstance(reader.activity);
        if (!LoginModel.isLoggedIn()) {
            LoginHelper.showLogin(reader, new DeleteBookmarkLoginCallback(this));
        } else {
            // Connection is checked again just before the request; if it is gone, the bookmark is
            // left unchanged but the tools bar is still refreshed.
            if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
                Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                reader.updateToolsState();
                return succeeded;
            }
            succeeded = true;
            BookReader.deleteBookmark(reader);
        }
        reader.updateToolsState();
        return succeeded;
    }

    @Override
    public final boolean isScrollEnabled() {
        succeeded = false;

        if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
            // Mirror of the removal path: the add is refused, so the indicator reverts to not
            // bookmarked.
            reader.bookmarkState.setBookmarked(false);
            Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return succeeded;
        }

        LoginModel.getInstance(reader.activity);
        if (!LoginModel.isLoggedIn()) {
            LoginHelper.showLogin(reader, new AddBookmarkLoginCallback(this));
        } else {
            if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
                Toast.makeText(reader.activity, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                reader.updateToolsState();
                return succeeded;
            }
            succeeded = true;
            BookReader.addBookmark(reader);
        }
        reader.updateToolsState();
        return succeeded;
    }
}
