/*
 * Routes the comic reader's title-bar actions to its popups and login flows. onItemPressed opens
 * the shared menu popup with the progress, more or play view for the pressed action. onItemClick
 * first closes that popup and then runs the chosen action: it tracks an event and shows the
 * chapter list, or it checks the network before handing the bookmark or collect task to
 * LoginHelper. All state comes from the ComicReader fields given to the constructor.
 */
package com.obletec.bplusc.reader.comic;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.DisplayView;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TitleBarListener;
import com.melderio.client.dsxs.R;

final class ComicButtonListener implements TitleBarListener
{
    final ComicReader reader;

    ComicButtonListener(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void onBarVisibilityChanged(boolean shown)
    {
    }

    @Override
    public final void onItemClick(ReaderAction action, boolean isSync)
    {
        // The popup is closed before the switch, so it closes for every action, including ones
        // that fall to default.
        reader.menuPopup.dismiss();
        switch (action)
        {
        case CHAPTERANDBOOKMARK:
            reader.startTrackOKEvent("rc_chapterlist", "rccl_chapterlist", reader.trackInfo);
            reader.chapterListView.show();
            break;
        case ADDBOOKMARK:
            reader.startTrackOKEvent("rc_bookmark", "rcb_bookmark", reader.trackInfo);
            // The login task runs only when the device is connected; otherwise a long toast shows
            // the network error hint and nothing else happens.
            if(NetworkMonitor.getInstance(reader.activityContext).isConnected())
            {
                LoginHelper.login(reader.activityContext, reader.addBookmarkAgent);
                break;
            }
            Toast.makeText(reader.activityContext, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            break;
        case COLLECTION:
            reader.startTrackOKEvent("rc_collect", "rcc_collect", reader.trackInfo);
            if(NetworkMonitor.getInstance(reader.activityContext).isConnected())
            {
                LoginHelper.login(reader, reader.collectAgent);
                break;
            }
            Toast.makeText(reader.activityContext, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            break;
        case LEAVEREADERPAGE:
            reader.leaveReaderPage();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onItemPressed(ReaderAction action)
    {
        switch (action)
        {
        case PROGRESSBUTTON:
            // Refresh the progress view unless it is already shown for this action
            if((!reader.menuPopup.isShowing() || reader.menuPopup.getCurrentAction() != action)
                    && reader.currentState == reader.readerController.getState())
            {
                reader.progressView.update(false);
            }
            reader.menuPopup.show(reader.progressView, action);
            break;
        case MOREBUTTON:
            reader.menuPopup.show(reader.moreView, action);
            break;
        case PLAYBUTTON:
        {
            DisplayView playView = reader.playView;
            int interval = reader.playInterval;
            String intervalText = reader.playIntervalText;
            // The stored interval is set on the play view before the popup opens, so the popup
            // shows the current play setting.
            playView.setInterval(interval);
            reader.playView.setListener(reader.playSettingListener);
            reader.menuPopup.show(reader.playView, action);
            break;
        }
        default:
            break;
        }
    }
}
