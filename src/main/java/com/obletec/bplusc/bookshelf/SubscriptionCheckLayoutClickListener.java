package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.MaskingCheckBox;

/**
 * A tap anywhere on the check row of the delete dialog toggles its check box.
 */
final class SubscriptionCheckLayoutClickListener implements View.OnClickListener {
    final LocalBookShelfEditor owner;
    final MaskingCheckBox checkBox;

    SubscriptionCheckLayoutClickListener(LocalBookShelfEditor owner, MaskingCheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
