package com.obletec.bplusc.downloadmanager;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;

/**
 * Views of one row, kept as the row's tag. statusView and progressBar stay null in rows built for
 * finished entries.
 */
public final class DownloadViewHolder {
    // Cover bitmap
    MaskingImageView coverView;

    // media name title
    TextView titleView;

    // download status
    TextView statusView;

    // download progress
    ProgressBar progressBar;

    // download size
    TextView sizeView;
}
