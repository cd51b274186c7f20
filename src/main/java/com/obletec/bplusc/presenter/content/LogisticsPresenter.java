/*
 * Turns a logistics-info response into a BookSummary. parseLogisticsDetail copies cpName and
 * cpOrderId from each Response.GetLogisticsInfoRsp node into the summary's title and author, then
 * attaches the list built by parseLogisticsInfoList as its chapters. That list holds one
 * ShelfEntry per LogisticsInfo node, with the timeStamp text as the name and statusDesc as the id.
 * Both methods read the document given to the constructor, print parse errors and return whatever
 * was built before the failure.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.BookSummary;
import com.obletec.bplusc.reader.physicalbook.model.ShelfEntry;

public final class LogisticsPresenter
{
    private ResponseDocument response;
    
    public LogisticsPresenter(ResponseDocument doc)
    {
        this.response = doc;
    }
    
    /**
     * Returns null when there are no LogisticsInfo nodes. result points at the list as soon as it
     * exists, so an exception part-way through still returns the entries added before it.
     */
    private ArrayList parseLogisticsInfoList()
    {
		ArrayList result = null;
        try
        {
        	ArrayList entries = null;
            ArrayList nodes = this.response
                .getNodes("Response.GetLogisticsInfoRsp.LogisticsInfoList.LogisticsInfo");
            if (nodes != null)
            {
                int i = nodes.size();
                if (i > 0)
                {
                    entries = new ArrayList();
                    result = entries;
                    for (int n = 0; n < i; n++)
                    {
                        ResponseNode node = (ResponseNode)nodes
                            .get(n);
                        ShelfEntry entry = new ShelfEntry();
                        ArrayList timeNodes = node
                            .getChildren("timeStamp");
                        // A missing child element is skipped and leaves that field of the entry
                        // unset rather than failing.
                        if ((timeNodes != null) && (timeNodes.size() > 0))
                        {
                            entry.setName(((ResponseNode)timeNodes
                                .get(0)).getText());
                        }
                        ArrayList statusNodes = node
                            .getChildren("statusDesc");
                        if ((statusNodes != null)
                            && (statusNodes.size() > 0))
                        {
                            entry.setId(((ResponseNode)statusNodes
                                .get(0)).getText());
                        }
                        entries.add(entry);
                    }
                    return entries;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null only when no document was given. Otherwise the summary is returned even if no
     * GetLogisticsInfoRsp node is found, in which case none of its fields are set.
     */
    public final BookSummary parseLogisticsDetail()
    {
		BookSummary result = null;
        try
        {
        	BookSummary summary = null;
            if (this.response != null)
            {
            	summary = new BookSummary();
            	result = summary;
                ArrayList nodes = this.response
                    .getNodes("Response.GetLogisticsInfoRsp");
                if (nodes != null)
                {
                    int i = nodes.size();
                    if (i > 0)
                    {
                        // With several response nodes, each pass overwrites title and author, so
                        // the last node wins. The chapter list is rebuilt from the whole document
                        // on every pass, so it comes out the same for each node.
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode node = (ResponseNode)nodes
                                .get(j);
                            ArrayList cpNameNodes = node
                                .getChildren("cpName");
                            if ((cpNameNodes != null)
                                && (cpNameNodes.size() > 0))
                            {
                                summary.setTitle(((ResponseNode)cpNameNodes
                                    .get(0)).getText());
                            }
                            ArrayList cpOrderIdNodes = node
                                .getChildren("cpOrderId");
                            if ((cpOrderIdNodes != null)
                                && (cpOrderIdNodes.size() > 0))
                            {
                                summary
                                    .setAuthor(((ResponseNode)cpOrderIdNodes
                                        .get(0)).getText());
                            }
                            summary
                                .setChapters(parseLogisticsInfoList());
                        }
                        return summary;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
