package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download2.DownloadAction;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request sent through the NativeService. The subclass's simple name is the request
 * name: it picks the server path ("/" + name), the body element (&lt;Request&gt;&lt;NameReq&gt;, with
 * the first letter upper-cased) and the cache file name of the answer.
 * 
 * <p>
 * The caller's Bundle is read once in setRequestParams; only the header map, the body string and
 * the values a subclass keeps are stored, so the request stays Serializable.
 * </p>
 */
public abstract class NativeRequest implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Bundle key of the extra header map (a Map of String to String).
     */
    private static final String HEADERS_KEY = "hesders";

    private int mReq_Id;

    /**
     * Extra request headers. ResponseHandler adds its own entries to this map.
     */
    protected HashMap<String, String> reqHeader = new HashMap<String, String>();

    /**
     * The XML body; null sends no body.
     */
    protected String xmlParam;

    public final int getmReq_Id() {
        return mReq_Id;
    }

    public final void setmReq_Id(int reqId) {
        mReq_Id = reqId;
    }

    /**
     * Takes the header map under {@link #HEADERS_KEY}, then lets the subclass read its own keys.
     * Null params count as an empty Bundle.
     */
    public final void setRequestParams(Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        Object headers = params.getSerializable(HEADERS_KEY);
        if (headers instanceof Map) {
            for (Object entry : ((Map) headers).entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                if (header.getKey() != null && header.getValue() != null) {
                    reqHeader.put(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
        }
        readParams(params);
    }

    /**
     * Reads the request's own keys from the caller's params (never null) and sets the body.
     */
    protected void readParams(Bundle params) {
    }

    /**
     * How the service routes the request. Plain server requests are GENERALIZATION_HTTP.
     */
    public DownloadAction getRequestMsgType() {
        return DownloadAction.GENERALIZATION_HTTP;
    }

    public HttpMethod getRequestType() {
        return HttpMethod.HTTP_POST;
    }

    /**
     * The path after the server address: "/" + request name.
     */
    public String getRequestURL() {
        return "/" + getClass().getSimpleName();
    }

    public String getXMLParam() {
        return xmlParam;
    }

    public Map<String, String> getReqHeader() {
        return reqHeader;
    }

    /**
     * Suffix of the cache file name ("name_suffix.xml"); null or empty gives "name.xml".
     */
    public String getCustomSuffix() {
        return null;
    }

    /**
     * The copy gets its own header map, so headers added to one do not reach the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NativeRequest copy = (NativeRequest) super.clone();
        copy.reqHeader = new HashMap<String, String>(reqHeader);
        return copy;
    }

    /**
     * &lt;Request&gt;&lt;NameReq&gt;...&lt;/NameReq&gt;&lt;/Request&gt; with one element per key
     * that is present in params, in the order given.
     */
    protected final String buildBody(Bundle params, String... keys) {
        return wrapBody(elements(params, keys));
    }

    /**
     * Wraps the inner elements in &lt;Request&gt;&lt;NameReq&gt;.
     */
    protected final String wrapBody(String inner) {
        String name = getClass().getSimpleName();
        String reqName = Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Req";
        StringBuilder body = new StringBuilder("<Request><");
        body.append(reqName).append('>');
        if (inner != null) {
            body.append(inner);
        }
        body.append("</").append(reqName).append("></Request>");
        return body.toString();
    }

    /**
     * One element per key present in params, named after the key. Arrays and collections give one
     * element per item; keys absent from params are left out.
     */
    protected static String elements(Bundle params, String... keys) {
        StringBuilder inner = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof Collection) {
                for (Object item : (Collection) value) {
                    inner.append(element(key, item));
                }
            } else if (value instanceof Object[]) {
                for (Object item : (Object[]) value) {
                    inner.append(element(key, item));
                }
            } else if (value instanceof int[]) {
                for (int item : (int[]) value) {
                    inner.append(element(key, item));
                }
            } else {
                inner.append(element(key, value));
            }
        }
        return inner.toString();
    }

    /**
     * &lt;name&gt;value&lt;/name&gt;, the value's text escaped; a null value gives an empty element.
     */
    protected static String element(String name, Object value) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(name).append('>');
        if (value != null) {
            builder.append(escape(String.valueOf(value)));
        }
        builder.append("</").append(name).append('>');
        return builder.toString();
    }

    /**
     * Escapes the characters XML text may not hold as they are.
     */
    protected static String escape(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                builder.append("&lt;");
                break;
            case '>':
                builder.append("&gt;");
                break;
            case '&':
                builder.append("&amp;");
                break;
            case '"':
                builder.append("&quot;");
                break;
            case '\'':
                builder.append("&apos;");
                break;
            default:
                builder.append(c);
                break;
            }
        }
        return builder.toString();
    }
}
