/*
 * Splits a book-order response into two status groups, those whose status text is "1" and those
 * whose status text is "3". loadOrders must be called first. It records the ordersNum of each
 * group, then fills the two order lists through parseStatus1Orders and parseStatus3Orders. The
 * getters only return those stored results, so before loadOrders they give 0 and null. Each order
 * becomes a CatalogItem whose content entries are LabelPairs, and the two parse methods differ
 * only in the status they match.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.CatalogItem;
import com.obletec.bplusc.presenter.chapter.LabelPair;

public final class OrderStatusPresenter
{
    /**
     * Holds the ordersNum text of the last status-1 group as read by loadOrders. It can differ
     * from the size of status1Orders, which is capped by maxOrderCount and can be cut short by
     * errors.
     */
    private int status1Count;
    private int status3Count;
    private ResponseDocument response;
    /**
     * Cap on the orders read per group; zero or below, including this initial -1, means no cap.
     * With a cap of 5 and 8 OrderInfo nodes, only the first 5 become items.
     */
    private int maxOrderCount = -1;
    private ArrayList status1Orders;
    private ArrayList status3Orders;
    
    public OrderStatusPresenter(ResponseDocument doc)
    {
        response = doc;
    }
    
    /**
     * Returns null when no group has status "1" or when the first such group has no orders. Every
     * order must carry cpId, cpName, orderId and cpOrderId, and every content entry contentId and
     * contentName. A missing one makes get(0) throw, and the catch returns the list built so far.
     */
    private ArrayList parseStatus1Orders()
    {
        ArrayList orders = null;
        try
        {
            ArrayList groups = response.getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
            if (groups != null)
            {
                for (int i = 0; i < groups.size(); i++)
                {
                    // The status is compared ignoring case. A group with no status child throws
                    // here and ends the whole scan.
                    boolean matches = ((ResponseNode)groups.get(i)).getChildren("status").get(0).getText().equalsIgnoreCase("1");
                    if (matches)
                    {
                        ArrayList orderNodes = ((ResponseNode)groups.get(i)).getChildren("OrderList.OrderInfo");
                        if ((orderNodes != null) && (orderNodes.size() > 0))
                        {
                            orders = new ArrayList();
                            int j = orderNodes.size();
                            if ((this.maxOrderCount > 0) && (j > this.maxOrderCount)) {
                                j = this.maxOrderCount;
                            }
                            for (int k = 0; k < j; k++)
                            {
                                CatalogItem item = new CatalogItem();
                                ResponseNode orderNode = (ResponseNode)orderNodes.get(k);
                                // cpId becomes the item id, cpName the name, orderId the url and
                                // cpOrderId the note.
                                item.setId(orderNode
                                        .getChildren("cpId").get(0).getText());
                                item
                                        .setName(orderNode.getChildren("cpName").get(0)
                                                .getText());
                                item.setUrl(orderNode.getChildren(
                                        "orderId").get(0).getText());
                                item.setNote(orderNode.getChildren(
                                        "cpOrderId").get(0).getText());
                                ArrayList contentNodes = orderNode
                                        .getChildren("CardContentList.CardContent");
                                for (int l = 0; l < contentNodes.size(); l++)
                                {
                                    ResponseNode contentNode = (ResponseNode)contentNodes
                                            .get(l);
                                    LabelPair pair = new LabelPair();
                                    // Each content becomes a pair keyed by contentId with
                                    // contentName as its value, kept in document order.
                                    pair.label = contentNode.getChildren(
                                            "contentId").get(0).getText();
                                    pair.value = contentNode.getChildren(
                                            "contentName").get(0).getText();
                                    item.getItems().add(pair);
                                }
                                orders.add(item);
                            }
                            // a later group with the same status replaces this list
                            continue;
                        }
                        // Reached when a matching group has no orders: the scan stops and returns
                        // the list from an earlier matching group, if any. For groups [status 1
                        // with 2 orders, status 1 with none] the result is the 2-item list; for
                        // [status 1 with 2, status 1 with 3] the loop continues and the 3-item
                        // list wins.
                        return orders;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // a malformed response yields what was parsed so far
        }
        return orders;
    }
    
    /**
     * Follows the same walk as parseStatus1Orders but matches status "3", with the same null, cap,
     * replacement and partial-result behaviour.
     */
    private ArrayList parseStatus3Orders()
    {
        ArrayList orders = null;
        try
        {
            ArrayList groups = this.response
                    .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
            if (groups != null)
            {
                for (int i = 0; i < groups.size(); i++)
                {
                    boolean matches = ((ResponseNode)groups.get(i)).getChildren("status").get(0).getText().equalsIgnoreCase("3");
                    if (matches)
                    {
                        ArrayList orderNodes = ((ResponseNode)groups.get(i)).getChildren("OrderList.OrderInfo");
                        if ((orderNodes != null) && (orderNodes.size() > 0))
                        {
                            orders = new ArrayList();
                            int j = orderNodes.size();
                            if ((this.maxOrderCount > 0) && (j > this.maxOrderCount)) {
                                j = this.maxOrderCount;
                            }
                            for (int k = 0; k < j; k++)
                            {
                                CatalogItem item = new CatalogItem();
                                ResponseNode orderNode = (ResponseNode)orderNodes.get(k);
                                item.setId(
                                        orderNode.getChildren("cpId").get(0)
                                                .getText());
                                item.setName(orderNode.getChildren(
                                        "cpName").get(0).getText());
                                item.setUrl(orderNode.getChildren(
                                        "orderId").get(0).getText());
                                item.setNote(orderNode.getChildren(
                                        "cpOrderId").get(0).getText());
                                ArrayList contentNodes = orderNode
                                        .getChildren("CardContentList.CardContent");
                                for (int l = 0; l < contentNodes.size(); l++)
                                {
                                    ResponseNode contentNode = (ResponseNode)contentNodes
                                            .get(l);
                                    LabelPair pair = new LabelPair();
                                    pair.label = contentNode.getChildren(
                                            "contentId").get(0).getText();
                                    pair.value = contentNode.getChildren(
                                            "contentName").get(0).getText();
                                    item.getItems().add(pair);
                                }
                                orders.add(item);
                            }
                            // a later group with the same status replaces this list
                            continue;
                        }
                        return orders;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // a malformed response yields what was parsed so far
        }
        return orders;
    }
    
    /**
     * Unlike the parse methods, this has no try block. A group missing status or ordersNum, or a
     * non-numeric ordersNum, throws out of loadOrders and leaves every field not yet assigned
     * unchanged.
     */
    public final void loadOrders()
    {
        ArrayList status1Groups = response
                .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
        int j = 0;
        if (status1Groups != null)
        {
            j = 0;
            for (int k = 0; k < status1Groups.size(); k++)
            {
                ResponseNode group = (ResponseNode)status1Groups.get(k);
                // Each matching group replaces j, so the last status-1 group's ordersNum wins. For
                // example, groups with ordersNum 4 and then 7 give 7, and with no match the count
                // stays 0.
                j = group.getChildren("status").get(0).getText()
                        .equalsIgnoreCase("1") ? Integer
                        .parseInt(group.getChildren("ordersNum").get(0).getText())
                        : j;
            }
        }
        this.status1Count = j;
        ArrayList status3Groups = this.response
                .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
        int m = 0;
        if (status3Groups != null)
        {
            m = 0;
            for (int n = 0; n < status3Groups.size(); n++)
            {
                ResponseNode group = (ResponseNode)status3Groups.get(n);
                // Same rule for status "3": the last matching group's ordersNum is kept, and the
                // count is 0 when no group matches.
                m = group.getChildren("status").get(0).getText()
                        .equalsIgnoreCase("3") ? Integer
                        .parseInt(group.getChildren("ordersNum").get(0).getText())
                        : m;
            }
        }
        this.status3Count = m;
        // The lists are built only after both counts were read without an exception.
        this.status1Orders = parseStatus1Orders();
        this.status3Orders = parseStatus3Orders();
    }
    
    public final int getStatus1Count()
    {
        return status1Count;
    }
    
    public final int getStatus3Count()
    {
        return status3Count;
    }
    
    public final ArrayList getStatus1Orders()
    {
        return status1Orders;
    }
    
    public final ArrayList getStatus3Orders()
    {
        return status3Orders;
    }
}
