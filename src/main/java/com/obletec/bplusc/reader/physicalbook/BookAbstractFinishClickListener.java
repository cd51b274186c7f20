/*
 * Click handler that calls finish() on the PhysicalBookAbstract passed to its constructor.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class BookAbstractFinishClickListener implements
		android.view.View.OnClickListener 
{
	final PhysicalBookAbstract bookAbstract;
	BookAbstractFinishClickListener(PhysicalBookAbstract _bookAbstract)
	{
		bookAbstract = _bookAbstract;
	}

	@Override
	public final void onClick(View view) 
	{ 
		bookAbstract.finish();
	}
	
}
