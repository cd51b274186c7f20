/*
 * Builds a BookDetail from a book-order-info response. parseOrderInfo copies the text fields of
 * each Response.GetBookOrderInfoRsp node into the detail, then attaches the card-content list from
 * parseCardContents and the recipient Address from parseRecipientInfo. Both helpers read the whole
 * document in the response field, not the node being processed, and each catches its own
 * exceptions, so a failure inside either leaves parseOrderInfo running. Each setter receives the
 * element named beside it below, whatever the setter's name suggests.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.Address;
import com.obletec.bplusc.reader.physicalbook.model.BookDetail;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;

public final class OrderInfoPresenter
{
    private ResponseDocument response;
    
    public OrderInfoPresenter(ResponseDocument doc)
    {
        response = doc;
    }
    
    /**
     * Returns null when there is no document; otherwise it returns an Address that stays empty if
     * no RecepterInfo node exists. With several RecepterInfo nodes, later ones overwrite fields
     * set by earlier ones, and a field missing from a later node keeps the earlier value.
     */
    private Address parseRecipientInfo()
    {
        Address address = null;
        try
        {
            if (response != null)
            {
                address = new Address();
                ArrayList nodes = response
                        .getNodes("Response.GetBookOrderInfoRsp.RecepterInfo");
                if (nodes != null)
                {
                    int i = nodes.size();
                    if (i > 0)
                    {
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode node = (ResponseNode)nodes
                                    .get(j);
                            // Mapping used here: name goes to setName, phone to setCode, address
                            // to setRegion, zipCode to setCity, provinceName to setStreet,
                            // cityName to setZip and areaName to setCountry.
                            ArrayList nameNodes = node.getChildren("name");
                            if ((nameNodes != null) && (nameNodes.size() > 0)) {
                                address.setName(((ResponseNode)nameNodes
                                        .get(0)).getText());
                            }
                            ArrayList phoneNodes = node.getChildren("phone");
                            if ((phoneNodes != null) && (phoneNodes.size() > 0)) {
                                address.setCode(((ResponseNode)phoneNodes
                                        .get(0)).getText());
                            }
                            ArrayList addressNodes = node.getChildren("address");
                            if ((addressNodes != null) && (addressNodes.size() > 0)) {
                                address.setRegion(((ResponseNode)addressNodes
                                        .get(0)).getText());
                            }
                            ArrayList zipCodeNodes = node.getChildren("zipCode");
                            if ((zipCodeNodes != null) && (zipCodeNodes.size() > 0)) {
                                address.setCity(((ResponseNode)zipCodeNodes
                                        .get(0)).getText());
                            }
                            ArrayList provinceNodes = node
                                    .getChildren("provinceName");
                            if ((provinceNodes != null) && (provinceNodes.size() > 0)) {
                                address.setStreet(((ResponseNode)provinceNodes
                                        .get(0)).getText());
                            }
                            ArrayList cityNodes = node.getChildren("cityName");
                            if ((cityNodes != null) && (cityNodes.size() > 0)) {
                                address.setZip(((ResponseNode)cityNodes
                                        .get(0)).getText());
                            }
                            ArrayList areaNodes = node.getChildren("areaName");
                            if ((areaNodes != null) && (areaNodes.size() > 0)) {
                                address.setCountry(((ResponseNode)areaNodes
                                        .get(0)).getText());
                            }
                        }
                    }
                }
            }
            // An exception part-way through returns the Address with the fields filled before it,
            // not null.
            return address;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            return address;
        }
    }
    
    /**
     * Returns null when there are no CardContent nodes, otherwise one ChapterInfo per node in
     * document order. After an exception it returns the items completed before it.
     */
    private ArrayList parseCardContents()
    {
        ArrayList result = null;
        try
        {
            ArrayList nodes = this.response
                    .getNodes("Response.GetBookOrderInfoRsp.CardContentList.CardContent");
            if (nodes != null)
            {
                int i = nodes.size();
                if (i > 0)
                {
                	ArrayList items = new ArrayList();
                	result = items;
                    for (int j = 0; j < i; j++)
                    {
                        ResponseNode node = (ResponseNode)nodes
                            .get(j);
                        ChapterInfo item = new ChapterInfo();
                        // contentName goes to the chapter name, contentId to the url and
                        // singlePrice to the chapter id, each kept as raw text, so a price such as
                        // "1.50" is not parsed.
                        ArrayList nameNodes = node
                            .getChildren("contentName");
                        if ((nameNodes != null)
                            && (nameNodes.size() > 0))
                        {
                            item
                                .setChapterName(((ResponseNode)nameNodes
                                    .get(0)).getText());
                        }
                        ArrayList idNodes = node
                            .getChildren("contentId");
                        if ((idNodes != null)
                            && (idNodes.size() > 0))
                        {
                        	item
                                .setUrl(((ResponseNode)idNodes
                                    .get(0)).getText());
                        }
                        ArrayList priceNodes = node
                            .getChildren("singlePrice");
                        if ((priceNodes != null)
                            && (priceNodes.size() > 0))
                        {
                            item
                                .setChapterId(((ResponseNode)priceNodes
                                    .get(0)).getText());
                        }
                        ArrayList countNodes = node
                            .getChildren("count");
                        if ((countNodes != null)
                            && (countNodes.size() > 0))
                        {
                            // count is the only field turned into a number. "3" gives progress 3,
                            // while "2.5" or "abc" makes parseInt throw. The catch then returns
                            // the list without this item and without any later ones.
                            String count = ((ResponseNode)countNodes
                                .get(0)).getText();
                            if (count != null)
                            {
                            	item.setProgress(Integer
                                    .parseInt(count));
                            }
                        }
                        // An item is added only after all four fields are read, so the list never
                        // holds an item whose count failed to parse.
                        items.add(item);
                    }
                    return items;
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
     * Returns null only when there is no document. Otherwise a detail is returned even if no
     * GetBookOrderInfoRsp node exists, and after an exception it keeps the fields already set.
     */
    public final BookDetail parseOrderInfo()
    {
        BookDetail detail = null;
        try
        {
            if (response != null)
            {
                detail = new BookDetail();
                ArrayList nodes = response
                        .getNodes("Response.GetBookOrderInfoRsp");
                if (nodes != null)
                {
                    int i = nodes.size();
                    if (i > 0)
                    {
                        for (int j = 0; j < i; j++)
                        {
                            ResponseNode node = (ResponseNode)nodes
                                    .get(j);
                            // msisdn goes to the description, cpName to the title, receiverType to
                            // the category and receiptName to the author.
                            ArrayList msisdnNodes = node.getChildren("msisdn");
                            if ((msisdnNodes != null) && (msisdnNodes.size() > 0)) {
                                detail
                                        .setDescription(((ResponseNode)msisdnNodes
                                                .get(0)).getText());
                            }
                            ArrayList cpNameNodes = node.getChildren("cpName");
                            if ((cpNameNodes != null) && (cpNameNodes.size() > 0)) {
                                detail
                                        .setTitle(((ResponseNode)cpNameNodes
                                                .get(0)).getText());
                            }
                            ArrayList receiverTypeNodes = node
                                    .getChildren("receiverType");
                            if ((receiverTypeNodes != null) && (receiverTypeNodes.size() > 0)) {
                                detail
                                        .setCategory(((ResponseNode)receiverTypeNodes
                                                .get(0)).getText());
                            }
                            ArrayList receiptNameNodes = node
                                    .getChildren("receiptName");
                            if ((receiptNameNodes != null) && (receiptNameNodes.size() > 0)) {
                                detail
                                        .setAuthor(((ResponseNode)receiptNameNodes
                                                .get(0)).getText());
                            }
                            // status goes to the cover, totalFee to the status, deliverFee to the
                            // update time and feightDesc to the last chapter, all as text with no
                            // numeric parsing.
                            ArrayList statusNodes = node.getChildren("status");
                            if ((statusNodes != null) && (statusNodes.size() > 0)) {
                                detail
                                        .setCover(((ResponseNode)statusNodes
                                                .get(0)).getText());
                            }
                            ArrayList totalFeeNodes = node
                                    .getChildren("totalFee");
                            if ((totalFeeNodes != null) && (totalFeeNodes.size() > 0)) {
                                detail
                                        .setStatus(((ResponseNode)totalFeeNodes
                                                .get(0)).getText());
                            }
                            ArrayList deliverFeeNodes = node
                                    .getChildren("deliverFee");
                            if ((deliverFeeNodes != null) && (deliverFeeNodes.size() > 0)) {
                                detail
                                        .setUpdateTime(((ResponseNode)deliverFeeNodes
                                                .get(0)).getText());
                            }
                            ArrayList feightDescNodes = node
                                    .getChildren("feightDesc");
                            if ((feightDescNodes != null) && (feightDescNodes.size() > 0)) {
                                detail
                                        .setLastChapter(((ResponseNode)feightDescNodes
                                                .get(0)).getText());
                            }
                            // cpServiceHint goes to the publisher, cpOrderId to the tags and
                            // contactsTelephone to the score, again as plain text.
                            ArrayList serviceHintNodes = node
                                    .getChildren("cpServiceHint");
                            if ((serviceHintNodes != null) && (serviceHintNodes.size() > 0)) {
                                detail
                                        .setPublisher(((ResponseNode)serviceHintNodes
                                                .get(0)).getText());
                            }
                            ArrayList cpOrderIdNodes = node
                                    .getChildren("cpOrderId");
                            if ((cpOrderIdNodes != null) && (cpOrderIdNodes.size() > 0)) {
                                detail
                                        .setTags(((ResponseNode)cpOrderIdNodes
                                                .get(0)).getText());
                            }
                            ArrayList telephoneNodes = node
                                    .getChildren("contactsTelephone");
                            if ((telephoneNodes != null) && (telephoneNodes.size() > 0)) {
                                detail
                                        .setScore(((ResponseNode)telephoneNodes
                                                .get(0)).getText());
                            }
                            // Both helpers scan the whole document, so with several order nodes
                            // they are rebuilt on each pass with the same results and the last
                            // assignment stands. A null from parseCardContents, meaning no
                            // CardContent nodes, is stored as is.
                            detail.setItems(parseCardContents());
                            detail.setAddress(parseRecipientInfo());
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        	// The error is printed and the partly filled detail is still returned by the line
        	// below.
        	e.printStackTrace();
        }
        return detail;
    }
}
