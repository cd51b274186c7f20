/*
 * Turns seek bar drags into page jumps. While the user drags, it maps progress to a page and
 * updates the label and tip. On release it either jumps to that page or, when jumping is not
 * allowed, snaps the bar back and shows a network error toast. progressPage carries the target
 * page from the drag callbacks to the release.
 */
package com.obletec.bplusc.reader.panel;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SeekControlPanel panel;
    private int progressPage;

    SeekBarChangeListener(SeekControlPanel seekControlPanel) {
        this.panel = seekControlPanel;
        this.progressPage = 1;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Uses integer division, then clamps to totalPages. For example, with 10 pages and max
            // 100, progress 35 gives 350/100+1 = 4, and progress 100 gives 11, which is clamped to
            // 10.
            this.progressPage = (((this.panel.totalPages * progress) / this.panel.maxProgress) + 1);
            if (this.progressPage > this.panel.totalPages) {
                this.progressPage = this.panel.totalPages;
            }
            // A jump is allowed when the device is connected, or when offline mode is off and
            // pageStyle is "1"; otherwise the label keeps the old page.
            if (NetworkMonitor.getInstance(this.panel.context).isConnected()
                    || (!this.panel.offlineMode && "1".equalsIgnoreCase(this.panel.pageStyle))) {
                this.panel.currentPageText.setText(new StringBuilder(String
                        .valueOf(this.progressPage)).append("/").append(this.panel.totalPages)
                        .toString());
            }
            SeekControlPanel.showSeekTips(this.panel, progress);
            this.panel.seekProgress = progress;
        }
        // Also runs for changes made in code, so a setProgress call from syncSeekBar reapplies the
        // skin colors too.
        this.panel.updateUIResource();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Saves where the drag began, so a refused jump can put the bar back there.
        this.panel.startProgress = this.panel.seekBar.getProgress();
        this.progressPage = this.panel.currentPageIndex;
        this.panel.tipsText.getLayoutParams();
        this.panel.tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.panel.tipsText.setVisibility(View.GONE);
        if (NetworkMonitor.getInstance(this.panel.context).isConnected()
                || (!this.panel.offlineMode && "1".equalsIgnoreCase(this.panel.pageStyle))) {
            // The navigator gets the new page and the previous currentPageIndex; the bar then
            // snaps to the middle of the page's range before the index is updated.
            this.panel.navigator.onChapterSelected(this.progressPage, this.panel.currentPageIndex);
            this.panel.syncSeekBar(this.progressPage);
            this.panel.currentPageIndex = this.progressPage;
            return;
        }
        this.panel.seekBar.setProgress(this.panel.startProgress);
        Toast.makeText(this.panel.context,
                this.panel.context.getString(R.string.network_error_hint), Toast.LENGTH_SHORT)
                .show();
    }
}
