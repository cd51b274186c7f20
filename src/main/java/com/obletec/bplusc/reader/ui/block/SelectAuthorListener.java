/*
 * Switches the search to author mode (searchType 2) when any part of the author option is tapped,
 * and redraws the three radio images so only the author one shows checked.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class SelectAuthorListener implements View.OnClickListener {
	final SearchBlockView page;

	SelectAuthorListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onClick(View v) {
		
		// 图片变为作者搜索
		page.searchType = 2;
		page.allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
		page.nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
		page.authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
		
	}

}
