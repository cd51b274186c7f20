/*
 * Routes the reader's title bar events to the BookReader activity. The display, progress and more
 * buttons each build their panel once, keep it on the reader and show it through panelController.
 * A panel's state is refreshed only when it is not already up for that same action. The day/night
 * button switches skin and mode. Clicks open the chapter list, start a login task for collect,
 * download or bookmark when connected, leave the page or start speech. Bar visibility changes move
 * the page content's top margin.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.MoreView;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.ReaderDisplaySettingView;
import com.obletec.bplusc.reader.TitleBarListener;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ReaderToolbarListener implements TitleBarListener {
    final BookReader reader;

    ReaderToolbarListener(BookReader bookReader) {
        reader = bookReader;
    }

    @Override
    public final void onItemPressed(ReaderAction action) {
        // Actions without a case here do nothing.
        switch (action) {
            case DISPLAYBUTTON :
                // Built once from the reader's line spacing, flip mode and theme; both brightness
                // step actions are disabled while system brightness is in use.
                if (reader.displaySettingView == null) {
                    reader.displaySettingView = new ReaderDisplaySettingView(reader);
                    reader.displaySettingView.applySettings(reader.lineSpace, reader.flipMode, reader.themeMode);
                    reader.displaySettingView.setListener(reader.displaySettingListener);
                    if (reader.useSystemBrightness) {
                        reader.displaySettingView.setActionEnabled(ReaderAction.LIGHTUP, false);
                        reader.displaySettingView.setActionEnabled(ReaderAction.LIGHTDOWN, false);
                    }
                }
                // The refresh runs only when no panel is up or another action's panel is; pressing
                // the same button again skips it and just calls show again.
                if (!reader.panelController.isShowing() || reader.panelController.getShownAction() != action) {
                    if (!reader.useSystemBrightness) {
                        // With app-controlled brightness, the stored level is loaded and applied
                        // before the panel opens.
                        reader.loadBrightness();
                        reader.applyBrightness();
                    }
                    if (reader.displaySettingView != null) {
                        reader.displaySettingView.hideSubPanels();
                        reader.displaySettingView.updateFontState(reader.fontHelper.fonts);
                    }
                }
                reader.panelController.show(reader.displaySettingView, action);
                break;
            case PROGRESSBUTTON :
                // Built once with the screen width in pixels and the density from displayMetrics,
                // then kept on the reader.
                if (reader.progressBar == null) {
                    reader.progressBar = new BookScrollableIndicatorBar(reader);
                    reader.progressBar.setLayoutMetrics(reader.displayMetrics.widthPixels, reader.displayMetrics.density);
                    reader.progressBar.setListener(reader.progressBarListener);
                }
                if (!reader.panelController.isShowing() || reader.panelController.getShownAction() != action) {
                    // A fresh opening points the bar at the current chapter and reading position,
                    // resets the progress state, clears restorePosition and disables reset.
                    reader.progressBar.setProgress(reader.currentChapter, reader.getReadingPosition());
                    BookReader.resetProgressState(reader);
                    reader.restorePosition = null;
                    reader.progressBar.setResetEnabled(false);
                }
                reader.panelController.show(reader.progressBar, action);
                break;
            case MOREBUTTON :
                // Present button visibility is fixed at creation: 0 when presentFlag equals "1"
                // ignoring case, and 8 otherwise, including when presentFlag is null.
                if (reader.moreView == null) {
                    reader.moreView = new MoreView(reader);
                    if ("1".equalsIgnoreCase(reader.presentFlag)) {
                        reader.moreView.setButtonVisibility(ReaderAction.PRESENTBUTTON, 0);
                    } else {
                        reader.moreView.setButtonVisibility(ReaderAction.PRESENTBUTTON, 8);
                    }
                    reader.moreView.setButtonVisibility(ReaderAction.COMMENTBUTTON, 0);
                    reader.moreView.setListener(reader.moreViewListener);
                }
                reader.panelController.show(reader.moreView, action);
                break;

            case DAYMODEBUTTON :
                reader.startTrackOKEvent("rb_day", "rbd_day_icon", reader.trackInfo);
                reader.panelController.hide();
                // Leaving day mode puts the night skin on when SkinManager accepts it; leaving night
                // mode takes it off again. The mode flip below runs either way.
                if (!reader.isNightMode && SkinManager.setSkin("com.renvilia.reader.skin.night")) {
                    ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
                    reader.context.sendBroadcast(new Intent(
                            "SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                } else if (reader.isNightMode
                        && ReaderPreferences.getSkinMode().equalsIgnoreCase("com.renvilia.reader.skin.night")) {
                    SkinManager.setSkin("");
                    ReaderPreferences.setSkinMode("default");
                    reader.context.sendBroadcast(new Intent(
                            "SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                }
                // The skin checks above read isNightMode before applyNightMode receives its
                // negation; the page is redrawn afterwards.
                BookReader.applyNightMode(reader, !reader.isNightMode);
                BookReader.refreshPageDisplay(reader);
                BookReader.onDayModeSwitched();
                break;
        }
    }

    @Override
    public final void onItemClick(ReaderAction action, boolean isSelected) {
        // panelController.hide() runs for every click before the switch, including actions without
        // a case.
        reader.panelController.hide();
        switch (action) {

            case CHAPTERANDBOOKMARK :
                reader.startTrackOKEvent("rb_chapterlist", "rbcl_chapterlist_icon",
                        reader.trackInfo);
                reader.openPanel();
                break;
            case COLLECTION :
                reader.startTrackOKEvent("rb_collect", "rbc_collect", reader.trackInfo);
                // Collect, download and bookmark each check connectivity first; only with a
                // connection does LoginHelper.login get that action's task, otherwise a long
                // network error toast is all that happens.
                if (NetworkMonitor.getInstance(reader.context).isConnected()) {
                    LoginHelper.login(reader, reader.collectLoginTask);
                } else {
                    Toast.makeText(reader.context, reader.getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG).show();
                }
                break;

            case DOWNLOAD :
                if (NetworkMonitor.getInstance(reader.context).isConnected()) {
                    LoginHelper.login(reader, reader.downloadLoginTask);
                } else {
                    Toast.makeText(reader.context, reader.getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG).show();
                }
                break;

            case ADDBOOKMARK :
                if (NetworkMonitor.getInstance(reader.context).isConnected()) {
                    LoginHelper.login(reader, reader.bookmarkLoginTask);
                } else {
                    Toast.makeText(reader.context, reader.getString(R.string.network_error_hint),
                            Toast.LENGTH_LONG).show();
                }
                break;

            case LEAVEREADERPAGE :
                reader.leaveReaderPage();
                break;

            case TTSBUTTON :
                reader.startTts();
                break;
        }
    }

    @Override
    public final void onBarVisibilityChanged(boolean visible) {
        // While the bar is hidden, the page is shifted up by the status bar height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reader.pageContainer.contentView
                .getLayoutParams();
        int topMargin = layoutParams.topMargin;
        // For example, a status bar height of 24 gives a top margin of -24 while the bar is
        // hidden, and showing the bar sets it back to 0.
        int startMargin = visible ? 0 : -ReaderPreferences.getStatusBarHeight();
        // Only the top margin changes; left, right and bottom are copied from the current params.
        layoutParams.setMargins(layoutParams.leftMargin, startMargin, layoutParams.rightMargin,
                layoutParams.bottomMargin);
        // Setting the params back on the view is what applies the new margin.
        reader.pageContainer.contentView.setLayoutParams(layoutParams);
    }
}
