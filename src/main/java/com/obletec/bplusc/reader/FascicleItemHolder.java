/*
 * View holder caching a fascicle row's title and its two buttons; it is stored as the row view's
 * tag.
 */
package com.obletec.bplusc.reader;

import android.widget.Button;
import android.widget.TextView;

final class FascicleItemHolder {
    final FascicleAdapter fa;
    Button downloadButton;
    Button readButton;
    TextView titleView;

    FascicleItemHolder(final FascicleAdapter fa) {
        this.fa = fa;
    }
}
