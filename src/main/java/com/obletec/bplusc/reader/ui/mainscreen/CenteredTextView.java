package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * A custom {@link TextView}.
 * Only a title text is displayed and center aligned.
 */
public final class CenteredTextView extends TextView {

    /**
     * Constructor.
     * 
     * @param context Context
     */
    public CenteredTextView(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is set in PX. The default SP unit would
        // scale it a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Unite_TextSize_Big));
        this.setTextColor(Color.WHITE);
    }

}
