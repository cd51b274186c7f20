package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.ValueHolder;

public final class LinkPresenter
{
    ResponseDocument response = null;
    
    public LinkPresenter(ResponseDocument paramResponseDocument)
    {
        response = paramResponseDocument;
    }
    
    /**
     * Returns a holder with the url text of the first GetLinksRsp node, and other nodes are
     * ignored. When there is no node, or reading the url throws, the holder comes back with its
     * value unset rather than null.
     */
    public final ValueHolder parseLink()
    {
        ValueHolder localValueHolder2 = null;
        try
        {
            localValueHolder2 = new ValueHolder();
            ArrayList localArrayList = response.getNodes("Response.GetLinksRsp");
            if ((localArrayList != null) && (localArrayList.size() > 0)) {
                localValueHolder2.setValue(((ResponseNode)((ResponseNode)localArrayList.get(0))
                        .getChildren("url").get(0)).getText());
            }
            return localValueHolder2;
        }
     	catch (Exception localException)
        {
            localException.printStackTrace();
            return localValueHolder2;
        }
    }
}
