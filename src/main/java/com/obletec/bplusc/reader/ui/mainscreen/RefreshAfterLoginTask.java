/*
 * Login task that refreshes the main page reached through the tag click listener, which hands it
 * to LoginPrompt.show for channel "1" under the recommend tab.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.login.LoginTask;

final class RefreshAfterLoginTask extends LoginTask {
    final MainScreenTagClickListener clickListener;

    RefreshAfterLoginTask(MainScreenTagClickListener mainScreenTagClickListener) {
        clickListener = mainScreenTagClickListener;
    }

    @Override
    public final void execute() {
        clickListener.screen.refresh();
    }
}
