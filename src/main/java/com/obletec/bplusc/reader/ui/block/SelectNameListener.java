/*
 * Switches the search to name mode (searchType 1) when any part of the name option is tapped, and
 * redraws the three radio images so only the name one shows checked.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class SelectNameListener implements View.OnClickListener {
	final SearchBlockView page;

	SelectNameListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onClick(View v) {
		
		// 图片变为书名搜索
		page.searchType = 1;
		page.allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
		page.nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
		page.authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
		
	}

}
