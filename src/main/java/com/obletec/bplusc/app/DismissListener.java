package com.obletec.bplusc.app;

/**
 * Told by LoadingDialog when the back key closes the loading spinner.
 */
public interface DismissListener {

	void onDismiss();
}
