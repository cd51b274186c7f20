/*
 * Handles taps in the main page's popup menu by the tapped view's integer tag. Each handled tag
 * dismisses the popup, then refreshes the page, starts login, opens the quit prompt, shows a login
 * prompt or the login screen, or toggles the night skin. All state lives on the MainPageView it
 * was built with, and RefreshAfterLoginTask reaches back through this listener to refresh that
 * page.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginPrompt;
import com.obletec.bplusc.reader.PluginDownloadDialog;
import com.obletec.bplusc.reader.ui.ShowQuitAlert;
import com.obletec.bplusc.reader.ui.SkinManager;

final class MainScreenTagClickListener implements View.OnClickListener {
    final MainPageView screen;

    MainScreenTagClickListener(MainPageView mainPageView) {
        screen = mainPageView;
    }

    @Override
    public final void onClick(View v) {
        // A missing or non-numeric tag throws; unlisted numbers do nothing and leave the popup
        // open.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                // When an edit field has focus, the soft keyboard is hidden before the reload
                // begins.
                if (screen.focusedEdit != null) {
                    ((InputMethodManager) screen.activity.getSystemService("input_method")).hideSoftInputFromWindow(screen.focusedEdit.getWindowToken(), 0);
                }
                screen.popupMenu.dismiss();
                screen.resetBeforeRefresh();
                screen.refresh();
                break;
            case 2:
                screen.popupMenu.dismiss();
                LoginHelper.login(screen.activity, screen.loginListener);
                break;
            case 6:
                screen.popupMenu.dismiss();
                screen.activity.startActivity(new Intent(screen.activity, ShowQuitAlert.class));
                break;
            case 32:
            case 33:
                screen.popupMenu.dismiss();
                // Only for channel "1" under the recommend tab does the prompt get a task that
                // refreshes the page; that path returns before the plain login screen.
                if ("1".equals(screen.channelId) && "TAB_TAG_RECOMMEND".equals(screen.bottomNavigationId)) {
                    LoginHelper.getInstance();
                    LoginPrompt.show(screen.activity, new RefreshAfterLoginTask(this));
                    return;
                }
                LoginHelper.getInstance();
                LoginHelper.showLogin(screen.activity);
                break;
            case 46:
                screen.popupMenu.dismiss();
                // Toggle the night skin; without the skin package, offer its download instead
                if (SkinManager.setSkin("com.renvilia.reader.skin.night")) {
                    // From the default mode the night skin is applied, saved, broadcast and
                    // flagged; from night mode an empty name goes to setSkin and the mode returns
                    // to default. Any other stored mode changes nothing but is still committed.
                    if (ReaderPreferences.getSkinMode().equals("default")) {
                        if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
                            return;
                        }
                        ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
                        screen.activity.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                        ReaderPreferences.setNightTheme(true);
                    } else if (ReaderPreferences.getSkinMode().equalsIgnoreCase("com.renvilia.reader.skin.night")) {
                        SkinManager.setSkin("");
                        ReaderPreferences.setSkinMode("default");
                        screen.activity.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                        ReaderPreferences.setNightTheme(false);
                    }
                    ReaderPreferences.commit();
                    // Only a MainScreen activity is told of the change, and both paths return so
                    // the download dialog is skipped.
                    if (screen.activity instanceof MainScreen) {
                        ((MainScreen) screen.activity).onSkinChanged();
                        return;
                    }
                    return;
                }
                new PluginDownloadDialog("0101").show(screen.activity.getSupportFragmentManager(), "dialog");
                break;
            default:
        }
    }
}
