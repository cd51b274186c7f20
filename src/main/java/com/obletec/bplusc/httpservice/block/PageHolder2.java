/*
 * Links a page's cover ImageView to its load state: ImageLoadTask sets that state and
 * RefreshHandler reads it.
 */
package com.obletec.bplusc.httpservice.block;

import android.widget.ImageView;

final class PageHolder2 {
    /**
     * 加载状态：0-未加载；1-已加载。
     */
    public int loadState;

    public ImageView image;
	final WelcomeBlock block;

	PageHolder2(WelcomeBlock block) {
		super();
		this.block = block;
	}
}
