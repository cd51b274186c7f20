/*
 * Pulls a single link out of a parsed response: parseLink reads the text of the first url child of
 * the first Response.GetLinksRsp node into a ValueHolder.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.ValueHolder;

public final class LinkPresenter
{
    ResponseDocument response = null;
    
    public LinkPresenter(ResponseDocument doc)
    {
        response = doc;
    }
    
    public final ValueHolder parseLink()
    {
        ValueHolder holder = null;
        try
        {
            holder = new ValueHolder();
            ArrayList nodes = response.getNodes("Response.GetLinksRsp");
            if ((nodes != null) && (nodes.size() > 0)) {
                // If that node has no url child, get(0) throws, and the catch still returns the
                // holder, just with no value set.
                holder.setValue(((ResponseNode)nodes.get(0))
                        .getChildren("url").get(0).getText());
            }
            return holder;
        }
     	catch (Exception e)
        {
            e.printStackTrace();
            return holder;
        }
    }
}
