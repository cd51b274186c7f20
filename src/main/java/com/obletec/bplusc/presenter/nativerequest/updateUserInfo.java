package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * updateUserInfo : 保存用户设置. The caller gives parallel "names" and "values" arrays; each pair
 * becomes a Parameter with name and value children, after totalRecordCount (the same shape as the
 * parameters getUserInfo returns).
 */
public final class updateUserInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        String[] names = params.getStringArray("names");
        String[] values = params.getStringArray("values");
        StringBuilder inner = new StringBuilder(elements(params, "totalRecordCount"));
        if (names != null && values != null) {
            inner.append("<ParameterList>");
            for (int i = 0; i < names.length && i < values.length; i++) {
                inner.append("<Parameter>");
                inner.append(element("name", names[i]));
                inner.append(element("value", values[i]));
                inner.append("</Parameter>");
            }
            inner.append("</ParameterList>");
        }
        xmlParam = wrapBody(inner.toString());
    }
}
