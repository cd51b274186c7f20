/*
 * Click listener that closes the reader by calling exitReader on the MagazineReader given at
 * construction.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;

/**
 * 阅读器中返回点击事件
 * 
 */
final class MagazineBackClickListener implements View.OnClickListener {

	final MagazineReader	reader;

	MagazineBackClickListener(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onClick(View v) {
		reader.exitReader();
	}

}
