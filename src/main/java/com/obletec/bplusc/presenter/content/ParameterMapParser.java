/*
 * Collects the key/value parameters of a descriptions response into a map, with one entry for each
 * Parameter node whose key and value text are both present.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

public final class ParameterMapParser
{
    /**
     * Never returns null: a null document or a missing ParameterList gives an empty map. An entry
     * with null key or value text is skipped, and a repeated key keeps the last value. A Parameter
     * lacking a key or value child throws, which leaves only the entries added before it.
     */
    public static Map parseParameters(ResponseDocument doc)
    {
    	Map map = new HashMap();
        try
        {
        	ResponseNode valueNode;
            ArrayList parameters = doc
                    .getNodes("Response.GetDescriptionsRsp.ParameterList.Parameter");
            if ((parameters != null) && (parameters.size() > 0))
            {
                for (int i = 0; i < parameters.size(); i++)
                {
                    ResponseNode parameter = (ResponseNode)parameters.get(i);
                    if (parameter != null)
                    {
                        ResponseNode keyNode = parameter
                                .getChildren("key").get(0);
                        String key = keyNode.getText();
                        valueNode = parameter.getChildren("value")
                                .get(0);
                        Object value = valueNode.getText();
                        if ((key != null) && (value != null)) {
                            map.put(key, value);
                        }
                    }
                }
            }
            return map;
        }
     	catch (Exception e)
        {
        	e.printStackTrace();
            return map;
        }
    }
}
