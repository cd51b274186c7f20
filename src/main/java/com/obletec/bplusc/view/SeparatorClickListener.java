/*
 * Forwards any click to its owner's onMoreClicked, which is how BaseBlockView's more label reaches
 * the subclass's handler.
 */
package com.obletec.bplusc.view;

import android.view.View;

final class SeparatorClickListener implements View.OnClickListener
{
    
    final BaseBlockView owner;

    SeparatorClickListener(BaseBlockView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v)
    {
         this.owner.onMoreClicked();
    }

}
