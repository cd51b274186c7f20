package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

public final class ParameterMapParser
{
    /**
     * Builds a map from each Parameter's key text to its value text. A later duplicate key
     * overwrites the earlier value, and pairs with a null key or value are left out. The result is
     * never null. After an exception it holds the pairs read before the failing one.
     */
    public static Map parseParameters(ResponseDocument paramResponseDocument)
    {
    	Map map = new HashMap();
        try
        {
        	ResponseNode localResponseNode2;
            ArrayList localArrayList1 = paramResponseDocument
                    .getNodes("Response.GetDescriptionsRsp.ParameterList.Parameter");
            if ((localArrayList1 != null) && (localArrayList1.size() > 0))
            {
                for (int i = 0; i < localArrayList1.size(); i++)
                {
                    ResponseNode localResponseNode3 = (ResponseNode)localArrayList1.get(i);
                    if (localResponseNode3 != null)
                    {
                        ResponseNode localResponseNode4 = (ResponseNode)localResponseNode3
                                .getChildren("key").get(0);
                        String str1 = localResponseNode4.getText();
                        localResponseNode2 = (ResponseNode)localResponseNode3.getChildren("value")
                                .get(0);
                        Object localObject = localResponseNode2.getText();
                        if ((str1 != null) && (localObject != null)) {
                            map.put(str1, localObject);
                        }
                    }
                }
            }
            return map;
        }
     	catch (Exception localException1)
        {
        	localException1.printStackTrace();
            return map;
        }
    }
}
