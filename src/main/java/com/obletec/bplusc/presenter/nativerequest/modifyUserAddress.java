package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import java.util.List;

/**
 * modifyUserAddress : 修改收货地址. The caller gives parallel "names" and "values" lists; each pair
 * becomes a Parameter with name and value children, after totalRecordCount.
 */
public final class modifyUserAddress extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        List<String> names = params.getStringArrayList("names");
        List<String> values = params.getStringArrayList("values");
        StringBuilder inner = new StringBuilder(elements(params, "totalRecordCount"));
        if (names != null && values != null) {
            inner.append("<ParameterList>");
            for (int i = 0; i < names.size() && i < values.size(); i++) {
                inner.append("<Parameter>");
                inner.append(element("name", names.get(i)));
                inner.append(element("value", values.get(i)));
                inner.append("</Parameter>");
            }
            inner.append("</ParameterList>");
        }
        xmlParam = wrapBody(inner.toString());
    }
}
