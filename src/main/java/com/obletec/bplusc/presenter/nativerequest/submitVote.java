/*
 * Builds a submitVote request; buildBody is given the bundle and the keys contentId and type, and
 * its result becomes xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * submitVote : 投票.
 */
public final class submitVote extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "type");
    }
}
