package com.obletec.bplusc.help;

import android.widget.TextView;

/**
 * The view of one row of the reading list, kept as the row's tag.
 */
final class ReadingBlockHolder {
    TextView label;
}
