/*
 * Issues "uploadTerminalInfo" without a Handler: the constructor passes null, and onResult ignores
 * the result.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;

/**
 * UploadTerminalInfoPresenter
 *
 */
public final class UploadTerminalInfoPresenter extends AbsPresenter {

    public UploadTerminalInfoPresenter(final Context context) {
        super(context, null);
    }

    /**
     * Nothing is reported, whatever the return code is.
     */
    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {
    }

    @Override
    protected String getRequestName() {
        return "uploadTerminalInfo";
    }
}
