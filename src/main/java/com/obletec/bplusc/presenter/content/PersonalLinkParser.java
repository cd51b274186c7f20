package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.ChapterRef;

public final class PersonalLinkParser
{
    /**
     * Returns one ChapterRef per PersonalLink, in document order: url goes into name, type into
     * url, description into id and amount into note. The list is non-null and empty when no
     * PersonalLinkList exists. After an exception it keeps the links added before the failing one.
     */
    public static ArrayList parsePersonalLinks(ResponseDocument paramResponseDocument)
    {
        ArrayList localArrayList1 = null;
        try
        {
            localArrayList1 = new ArrayList();
            ArrayList localArrayList2 = paramResponseDocument
                    .getNodes("Response.GetPersonalLinkListRsp.PersonalLinkList");
            if ((localArrayList2 != null) && (localArrayList2.size() > 0))
            {
                ArrayList localArrayList3 = paramResponseDocument
                        .getNodes("Response.GetPersonalLinkListRsp.PersonalLinkList.PersonalLink");
                if ((localArrayList3 != null) && (localArrayList3.size() > 0)) {
                    for (int i = 0; i < localArrayList3.size(); i++)
                    {
                        ChapterRef localChapterRef = new ChapterRef();
                        ResponseNode localResponseNode = (ResponseNode)localArrayList3.get(i);
                        localChapterRef.setName(((ResponseNode)localResponseNode.getChildren("url").get(0))
                                .getText());
                        localChapterRef.setUrl(((ResponseNode)localResponseNode.getChildren("type")
                                .get(0)).getText());
                        localChapterRef.setId(((ResponseNode)localResponseNode
                                .getChildren("description").get(0)).getText());
                        // The "-1" note is used only when getChildren returns null for amount.
                        if (localResponseNode.getChildren("amount") != null) {
                            localChapterRef.setNote(((ResponseNode)localResponseNode.getChildren("amount")
                                    .get(0)).getText());
                        } else {
                            localChapterRef.setNote("-1");
                        }
                        localArrayList1.add(localChapterRef);
                    }
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return localArrayList1;
    }
}
