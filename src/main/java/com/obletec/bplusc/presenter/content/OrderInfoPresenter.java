package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.Address;
import com.obletec.bplusc.reader.physicalbook.model.BookDetail;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;

/**
 * Reads a GetBookOrderInfoRsp document into a BookDetail, with its card contents as ChapterInfo
 * items and its recipient as an Address.
 */
public final class OrderInfoPresenter
{
    private ResponseDocument response;
    
    public OrderInfoPresenter(ResponseDocument paramResponseDocument)
    {
        response = paramResponseDocument;
    }
    
    /**
     * Returns null only when response is null. Tags map to setters as follows: name to name, phone
     * to code, address to region, zipCode to city, provinceName to street, cityName to zip,
     * areaName to country. Each RecepterInfo node overwrites the previous one, and a missing child
     * leaves that field unset.
     */
    private Address parseRecipientInfo()
    {
        Address localObject1 = null;
        try
        {
            if (response != null)
            {
                localObject1 = new Address();
                ArrayList localArrayList1 = response
                        .getNodes("Response.GetBookOrderInfoRsp.RecepterInfo");
                if (localArrayList1 != null)
                {
                    int i = localArrayList1.size();
                    if (i > 0)
                    {
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode localResponseNode = (ResponseNode)localArrayList1
                                    .get(j);
                            ArrayList localArrayList2 = localResponseNode.getChildren("name");
                            if ((localArrayList2 != null) && (localArrayList2.size() > 0)) {
                                ((Address)localObject1).setName(((ResponseNode)localArrayList2
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList3 = localResponseNode.getChildren("phone");
                            if ((localArrayList3 != null) && (localArrayList3.size() > 0)) {
                                ((Address)localObject1).setCode(((ResponseNode)localArrayList3
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList4 = localResponseNode.getChildren("address");
                            if ((localArrayList4 != null) && (localArrayList4.size() > 0)) {
                                ((Address)localObject1).setRegion(((ResponseNode)localArrayList4
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList5 = localResponseNode.getChildren("zipCode");
                            if ((localArrayList5 != null) && (localArrayList5.size() > 0)) {
                                ((Address)localObject1).setCity(((ResponseNode)localArrayList5
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList6 = localResponseNode
                                    .getChildren("provinceName");
                            if ((localArrayList6 != null) && (localArrayList6.size() > 0)) {
                                ((Address)localObject1).setStreet(((ResponseNode)localArrayList6
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList7 = localResponseNode.getChildren("cityName");
                            if ((localArrayList7 != null) && (localArrayList7.size() > 0)) {
                                ((Address)localObject1).setZip(((ResponseNode)localArrayList7
                                        .get(0)).getText());
                            }
                            ArrayList localArrayList8 = localResponseNode.getChildren("areaName");
                            if ((localArrayList8 != null) && (localArrayList8.size() > 0)) {
                                ((Address)localObject1).setCountry(((ResponseNode)localArrayList8
                                        .get(0)).getText());
                            }
                        }
                    }
                }
            }
            return localObject1;
        }
        catch (Exception localException1)
        {
        	localException1.printStackTrace();
            return localObject1;
        }
    }
    
    /**
     * Returns null when there is no CardContent node. contentName goes into chapter name,
     * contentId into url, singlePrice into chapter id and count into progress.
     */
    private ArrayList parseCardContents()
    {
        ArrayList localObject1 = null;
        try
        {
            ArrayList localArrayList1 = this.response
                    .getNodes("Response.GetBookOrderInfoRsp.CardContentList.CardContent");
            if (localArrayList1 != null)
            {
                int i = localArrayList1.size();
                if (i > 0)
                {
                	ArrayList localArrayList2 = new ArrayList();
                	// Assigned before filling so the catch path returns the items built so far.
                	localObject1 = localArrayList2;
                    for (int j = 0; j < i; j++)
                    {
                        ResponseNode localResponseNode = (ResponseNode)localArrayList1
                            .get(j);
                        ChapterInfo localChapterInfo = new ChapterInfo();
                        ArrayList localArrayList3 = localResponseNode
                            .getChildren("contentName");
                        if ((localArrayList3 != null)
                            && (localArrayList3.size() > 0))
                        {
                            localChapterInfo
                                .setChapterName(((ResponseNode)localArrayList3
                                    .get(0)).getText());
                        }
                        ArrayList localArrayList4 = localResponseNode
                            .getChildren("contentId");
                        if ((localArrayList4 != null)
                            && (localArrayList4.size() > 0))
                        {
                        	localChapterInfo
                                .setUrl(((ResponseNode)localArrayList4
                                    .get(0)).getText());
                        }
                        ArrayList localArrayList5 = localResponseNode
                            .getChildren("singlePrice");
                        if ((localArrayList5 != null)
                            && (localArrayList5.size() > 0))
                        {
                            localChapterInfo
                                .setChapterId(((ResponseNode)localArrayList5
                                    .get(0)).getText());
                        }
                        ArrayList localArrayList6 = localResponseNode
                            .getChildren("count");
                        if ((localArrayList6 != null)
                            && (localArrayList6.size() > 0))
                        {
                            // count must be a plain integer. "3" gives progress 3, while "3.0"
                            // throws NumberFormatException, which drops this item and every later
                            // one.
                            String str = ((ResponseNode)localArrayList6
                                .get(0)).getText();
                            // A null count text leaves progress at whatever ChapterInfo starts
                            // with.
                            if (str != null)
                            {
                            	localChapterInfo.setProgress(Integer
                                    .parseInt(str));
                            }
                        }
                        localArrayList2.add(localChapterInfo);
                    }
                    return localArrayList2;
                }
            }
        }
        catch (Exception localException)
        {
        	localException.printStackTrace();
        }
        return localObject1;
    }
    
    /**
     * Returns null only when response is null. Otherwise it returns a detail, partly filled if an
     * exception stops parsing. Tags map as follows: msisdn to description, cpName to title,
     * receiverType to category, receiptName to author, status to cover, totalFee to status,
     * deliverFee to update time, feightDesc to last chapter, cpServiceHint to publisher, cpOrderId
     * to tags, contactsTelephone to score.
     */
    public final BookDetail parseOrderInfo()
    {
        BookDetail localObject1 = null;
        try
        {
            if (response != null)
            {
                localObject1 = new BookDetail();
                ArrayList localArrayList1 = response
                        .getNodes("Response.GetBookOrderInfoRsp");
                if (localArrayList1 != null)
                {
                    int i = localArrayList1.size();
                    if (i > 0)
                    {
                        // With several GetBookOrderInfoRsp nodes, the last one wins for each field
                        // it carries. Items and address are parsed from the whole document on
                        // every pass, so each pass stores equal results. Their own exceptions are
                        // caught inside them rather than here.
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode localResponseNode = (ResponseNode)localArrayList1
                                    .get(j);
                            ArrayList localArrayList2 = localResponseNode.getChildren("msisdn");
                            if ((localArrayList2 != null) && (localArrayList2.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setDescription(((ResponseNode)localArrayList2
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList3 = localResponseNode.getChildren("cpName");
                            if ((localArrayList3 != null) && (localArrayList3.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setTitle(((ResponseNode)localArrayList3
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList4 = localResponseNode
                                    .getChildren("receiverType");
                            if ((localArrayList4 != null) && (localArrayList4.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setCategory(((ResponseNode)localArrayList4
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList5 = localResponseNode
                                    .getChildren("receiptName");
                            if ((localArrayList5 != null) && (localArrayList5.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setAuthor(((ResponseNode)localArrayList5
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList6 = localResponseNode.getChildren("status");
                            if ((localArrayList6 != null) && (localArrayList6.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setCover(((ResponseNode)localArrayList6
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList7 = localResponseNode
                                    .getChildren("totalFee");
                            if ((localArrayList7 != null) && (localArrayList7.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setStatus(((ResponseNode)localArrayList7
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList8 = localResponseNode
                                    .getChildren("deliverFee");
                            if ((localArrayList8 != null) && (localArrayList8.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setUpdateTime(((ResponseNode)localArrayList8
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList9 = localResponseNode
                                    .getChildren("feightDesc");
                            if ((localArrayList9 != null) && (localArrayList9.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setLastChapter(((ResponseNode)localArrayList9
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList10 = localResponseNode
                                    .getChildren("cpServiceHint");
                            if ((localArrayList10 != null) && (localArrayList10.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setPublisher(((ResponseNode)localArrayList10
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList11 = localResponseNode
                                    .getChildren("cpOrderId");
                            if ((localArrayList11 != null) && (localArrayList11.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setTags(((ResponseNode)localArrayList11
                                                .get(0)).getText());
                            }
                            ArrayList localArrayList12 = localResponseNode
                                    .getChildren("contactsTelephone");
                            if ((localArrayList12 != null) && (localArrayList12.size() > 0)) {
                                ((BookDetail)localObject1)
                                        .setScore(((ResponseNode)localArrayList12
                                                .get(0)).getText());
                            }
                            ((BookDetail)localObject1).setItems(parseCardContents());
                            ((BookDetail)localObject1).setAddress(parseRecipientInfo());
                        }
                    }
                }
            }
        }
        catch (Exception localException)
        {
        	localException.printStackTrace();
        }
        return localObject1;
    }
}
