package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.BookSummary;
import com.obletec.bplusc.reader.physicalbook.model.ShelfEntry;

/**
 * Reads a GetLogisticsInfoRsp document into a BookSummary with one ShelfEntry per logistics
 * record.
 */
public final class LogisticsPresenter
{
    private ResponseDocument response;
    
    public LogisticsPresenter(ResponseDocument paramResponseDocument)
    {
        this.response = paramResponseDocument;
    }
    
    /**
     * Maps timeStamp to the entry name and statusDesc to its id. A missing child leaves that field
     * unset. Returns null when there is no LogisticsInfo node.
     */
    private ArrayList parseLogisticsInfoList()
    {
		ArrayList array = null;
        try
        {
        	ArrayList localArrayList1 = null;
            ArrayList localArrayList2 = this.response
                .getNodes("Response.GetLogisticsInfoRsp.LogisticsInfoList.LogisticsInfo");
            if (localArrayList2 != null)
            {
                int i = localArrayList2.size();
                if (i > 0)
                {
                    localArrayList1 = new ArrayList();
                    // The alias lets the catch path return the entries built before an exception.
                    array = localArrayList1;
                    for (int n = 0; n < i; n++)
                    {
                        ResponseNode localResponseNode = (ResponseNode)localArrayList2
                            .get(n);
                        ShelfEntry localShelfEntry = new ShelfEntry();
                        ArrayList localArrayList3 = localResponseNode
                            .getChildren("timeStamp");
                        if ((localArrayList3 != null) && (localArrayList3.size() > 0))
                        {
                            localShelfEntry.setName(((ResponseNode)localArrayList3
                                .get(0)).getText());
                        }
                        ArrayList localArrayList4 = localResponseNode
                            .getChildren("statusDesc");
                        if ((localArrayList4 != null)
                            && (localArrayList4.size() > 0))
                        {
                            localShelfEntry.setId(((ResponseNode)localArrayList4
                                .get(0)).getText());
                        }
                        localArrayList1.add(localShelfEntry);
                    }
                    return localArrayList1;
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return array;
    }
    
    /**
     * Returns null only when response is null. Otherwise it returns a summary filled as far as
     * parsing got. cpName sets the title and cpOrderId sets the author, and a later
     * GetLogisticsInfoRsp node overwrites an earlier one.
     */
    public final BookSummary parseLogisticsDetail()
    {
		BookSummary summary = null;
        try
        {
        	BookSummary localBookSummary = null;
            if (this.response != null)
            {
            	localBookSummary = new BookSummary();
            	// The alias lets the catch path return the partly filled summary.
            	summary = localBookSummary;
                ArrayList localArrayList1 = this.response
                    .getNodes("Response.GetLogisticsInfoRsp");
                if (localArrayList1 != null)
                {
                    int i = localArrayList1.size();
                    if (i > 0)
                    {
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode localResponseNode = (ResponseNode)localArrayList1
                                .get(j);
                            ArrayList localArrayList2 = localResponseNode
                                .getChildren("cpName");
                            if ((localArrayList2 != null)
                                && (localArrayList2.size() > 0))
                            {
                                localBookSummary.setTitle(((ResponseNode)localArrayList2
                                    .get(0)).getText());
                            }
                            ArrayList localArrayList3 = localResponseNode
                                .getChildren("cpOrderId");
                            if ((localArrayList3 != null)
                                && (localArrayList3.size() > 0))
                            {
                                localBookSummary
                                    .setAuthor(((ResponseNode)localArrayList3
                                        .get(0)).getText());
                            }
                            // The list is read from the whole document, not from this node, so
                            // every pass stores an equal list.
                            localBookSummary
                                .setChapters(parseLogisticsInfoList());
                        }
                        return localBookSummary;
                    }
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return summary;
    }
}
