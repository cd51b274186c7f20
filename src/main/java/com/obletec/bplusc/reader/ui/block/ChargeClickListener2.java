package com.obletec.bplusc.reader.ui.block;

import android.view.View;

/**
 * 立即付费按钮的点击监听
 */
final class ChargeClickListener2 implements View.OnClickListener
{
    /**
     * @param owner
     *            TwoButtonTextBlock
     */
    ChargeClickListener2(final TwoButtonTextBlock owner)
    {
        // Setting this listener makes the button clickable, but a click has no effect.
        this.owner = owner;
    }

    /**
     * <p>
     * Description: 响应事件，不做任何处理
     * </p>
     * 
     * @param chargeClick
     *            View
     */
    @Override
    public void onClick(final View chargeClick)
    {
    }

    /** the context object **/
    final TwoButtonTextBlock owner;
}
