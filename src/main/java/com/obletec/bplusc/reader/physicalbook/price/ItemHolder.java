/*
 * Holds the label and price TextViews of one block row; PhysicalBookBlock.updateUIResource looks
 * them up and fills them.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.widget.TextView;

final class ItemHolder
{
    final PhysicalBookBlock owner;

    TextView labelText;

    TextView priceText;

    ItemHolder(PhysicalBookBlock physicalBookBlock)
    {
        owner = physicalBookBlock;
    }
}
