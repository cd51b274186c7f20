package com.obletec.bplusc.reader.physicalbook.rank;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one CP ranking row (RankListAdapter); RankMainView frees the covers.
 */
final class RankImageHolder {
    ImageView coverView;

    TextView nameView;

    TextView valueView;
}
