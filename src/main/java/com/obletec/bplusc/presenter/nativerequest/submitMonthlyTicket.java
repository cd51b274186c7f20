/*
 * Builds a submitMonthlyTicket request; xmlParam comes from buildBody with contentId, type,
 * ticketCode, verifyCode and needSubVC from the bundle.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * submitMonthlyTicket : 订购包月 (magazine monthly ticket).
 */
public final class submitMonthlyTicket extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "type", "ticketCode", "verifyCode", "needSubVC");
    }
}
