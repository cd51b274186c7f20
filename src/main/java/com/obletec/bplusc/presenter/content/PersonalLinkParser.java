/*
 * Reads personal links from a response into ChapterRef objects, one per PersonalLink node under
 * PersonalLinkList, in document order.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.ChapterRef;

public final class PersonalLinkParser
{
    /**
     * Returns an empty list when there is no PersonalLinkList or no PersonalLink node. After an
     * error it returns the links added so far.
     */
    public static ArrayList parsePersonalLinks(ResponseDocument doc)
    {
        ArrayList links = null;
        try
        {
            links = new ArrayList();
            ArrayList linkLists = doc
                    .getNodes("Response.GetPersonalLinkListRsp.PersonalLinkList");
            if ((linkLists != null) && (linkLists.size() > 0))
            {
                ArrayList linkNodes = doc
                        .getNodes("Response.GetPersonalLinkListRsp.PersonalLinkList.PersonalLink");
                if ((linkNodes != null) && (linkNodes.size() > 0)) {
                    for (int i = 0; i < linkNodes.size(); i++)
                    {
                        ChapterRef link = new ChapterRef();
                        ResponseNode node = (ResponseNode)linkNodes.get(i);
                        // url is stored as the name, type as the url and description as the id. If
                        // any of these is missing, get(0) throws and no further links are read.
                        link.setName(node.getChildren("url").get(0)
                                .getText());
                        link.setUrl(node.getChildren("type")
                                .get(0).getText());
                        link.setId(node
                                .getChildren("description").get(0).getText());
                        // The note falls back to the text "-1" only when getChildren returns null
                        // for amount; otherwise it holds the amount text, for example "5".
                        if (node.getChildren("amount") != null) {
                            link.setNote(node.getChildren("amount")
                                    .get(0).getText());
                        } else {
                            link.setNote("-1");
                        }
                        links.add(link);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return links;
    }
}
