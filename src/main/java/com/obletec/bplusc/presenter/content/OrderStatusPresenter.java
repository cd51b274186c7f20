package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.chapter.CatalogItem;
import com.obletec.bplusc.presenter.chapter.LabelPair;

/**
 * Splits a GetBookOrderRsp document into the order groups whose status text is "1" or "3". Nothing
 * is read until loadOrders runs. Before that, the counts are 0 and the lists are null.
 */
public final class OrderStatusPresenter
{
    private int status1Count;
    private int status3Count;
    private ResponseDocument response;
    /**
     * Only a value above zero caps the lists. With a cap of 5 and 12 OrderInfo nodes, 5 items are
     * built. Zero or -1 keeps every order.
     */
    private int maxOrderCount = -1;
    private ArrayList status1Orders;
    private ArrayList status3Orders;
    
    public OrderStatusPresenter(ResponseDocument paramResponseDocument)
    {
        response = paramResponseDocument;
    }
    
    /**
     * Returns the items of the status "1" group, or null when no such group has orders. The status
     * match ignores case. A matching group with orders keeps the scan going, so a later matching
     * group with orders replaces the list. A matching group without orders stops the scan and
     * returns whatever an earlier group built.
     */
    private ArrayList parseStatus1Orders()
    {
        ArrayList array = null;
        try
        {
            ArrayList localArrayList2 = response.getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
            if (localArrayList2 != null)
            {
                for (int i = 0; i < localArrayList2.size(); i++)
                {
                    // A group without a status child throws here, and the catch below then returns
                    // the list as it stands.
                    boolean flag = ((ResponseNode)((ResponseNode)localArrayList2.get(i)).getChildren("status").get(0)).getText().equalsIgnoreCase("1");
                    if (flag)
                    {
                        ArrayList localArrayList4 = ((ResponseNode)localArrayList2.get(i)).getChildren("OrderList.OrderInfo");
                        if ((localArrayList4 != null) && (localArrayList4.size() > 0))
                        {
                            // The list is assigned before it is filled, so an exception partway
                            // through returns only the orders built before the failing one.
                            array = new ArrayList();
                            int j = localArrayList4.size();
                            if ((this.maxOrderCount > 0) && (j > this.maxOrderCount)) {
                                j = this.maxOrderCount;
                            }
                            for (int k = 0; k < j; k++)
                            {
                                CatalogItem localCatalogItem = new CatalogItem();
                                ResponseNode localResponseNode4 = (ResponseNode)localArrayList4.get(k);
                                localCatalogItem.setId(((ResponseNode)localResponseNode4
                                        .getChildren("cpId").get(0)).getText());
                                localCatalogItem
                                        .setName(((ResponseNode)localResponseNode4.getChildren("cpName").get(0))
                                                .getText());
                                localCatalogItem.setUrl(((ResponseNode)localResponseNode4.getChildren(
                                        "orderId").get(0)).getText());
                                localCatalogItem.setNote(((ResponseNode)localResponseNode4.getChildren(
                                        "cpOrderId").get(0)).getText());
                                ArrayList localArrayList5 = localResponseNode4
                                        .getChildren("CardContentList.CardContent");
                                for (int l = 0; l < localArrayList5.size(); l++)
                                {
                                    ResponseNode localResponseNode5 = (ResponseNode)localArrayList5
                                            .get(l);
                                    LabelPair localLabelPair = new LabelPair();
                                    localLabelPair.label = ((ResponseNode)localResponseNode5.getChildren(
                                            "contentId").get(0)).getText();
                                    localLabelPair.value = ((ResponseNode)localResponseNode5.getChildren(
                                            "contentName").get(0)).getText();
                                    localCatalogItem.getItems().add(localLabelPair);
                                }
                                array.add(localCatalogItem);
                            }
                            // a later group with the same status replaces this list
                            continue;
                        }
                        return array;
                    }
                }
            }
        }
        catch (Exception localException)
        {
            // a malformed response yields what was parsed so far
        }
        return array;
    }
    
    /**
     * Same rules as parseStatus1Orders, applied to the group whose status text is "3".
     */
    private ArrayList parseStatus3Orders()
    {
        ArrayList array = null;
        try
        {
            ArrayList localArrayList2 = this.response
                    .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
            if (localArrayList2 != null)
            {
                for (int i = 0; i < localArrayList2.size(); i++)
                {
                    boolean flag = ((ResponseNode)((ResponseNode)localArrayList2.get(i)).getChildren("status").get(0)).getText().equalsIgnoreCase("3");
                    if (flag)
                    {
                        ArrayList localArrayList4 = ((ResponseNode)localArrayList2.get(i)).getChildren("OrderList.OrderInfo");
                        if ((localArrayList4 != null) && (localArrayList4.size() > 0))
                        {
                            array = new ArrayList();
                            int j = localArrayList4.size();
                            if ((this.maxOrderCount > 0) && (j > this.maxOrderCount)) {
                                j = this.maxOrderCount;
                            }
                            for (int k = 0; k < j; k++)
                            {
                                CatalogItem localCatalogItem = new CatalogItem();
                                ResponseNode localResponseNode4 = (ResponseNode)localArrayList4.get(k);
                                localCatalogItem.setId(
                                        ((ResponseNode)localResponseNode4.getChildren("cpId").get(0))
                                                .getText());
                                localCatalogItem.setName(((ResponseNode)localResponseNode4.getChildren(
                                        "cpName").get(0)).getText());
                                localCatalogItem.setUrl(((ResponseNode)localResponseNode4.getChildren(
                                        "orderId").get(0)).getText());
                                localCatalogItem.setNote(((ResponseNode)localResponseNode4.getChildren(
                                        "cpOrderId").get(0)).getText());
                                ArrayList localArrayList5 = localResponseNode4
                                        .getChildren("CardContentList.CardContent");
                                for (int l = 0; l < localArrayList5.size(); l++)
                                {
                                    ResponseNode localResponseNode5 = (ResponseNode)localArrayList5
                                            .get(l);
                                    LabelPair localLabelPair = new LabelPair();
                                    localLabelPair.label = ((ResponseNode)localResponseNode5.getChildren(
                                            "contentId").get(0)).getText();
                                    localLabelPair.value = ((ResponseNode)localResponseNode5.getChildren(
                                            "contentName").get(0)).getText();
                                    localCatalogItem.getItems().add(localLabelPair);
                                }
                                array.add(localCatalogItem);
                            }
                            // a later group with the same status replaces this list
                            continue;
                        }
                        return array;
                    }
                }
            }
        }
        catch (Exception localException)
        {
            // a malformed response yields what was parsed so far
        }
        return array;
    }
    
    /**
     * Fills both counts and both lists from the same document. Unlike the parse methods, nothing
     * here catches exceptions. A non-numeric ordersNum throws NumberFormatException out of this
     * call before the lists are rebuilt.
     */
    public final void loadOrders()
    {
        ArrayList localArrayList1 = response
                .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
        int j = 0;
        if (localArrayList1 != null)
        {
            j = 0;
            for (int k = 0; k < localArrayList1.size(); k++)
            {
                ResponseNode localResponseNode1 = (ResponseNode)localArrayList1.get(k);
                // The last matching group wins. Groups with status 1 and ordersNum 4 then 7 give
                // 7. With no match the count stays 0.
                j = ((ResponseNode)localResponseNode1.getChildren("status").get(0)).getText()
                        .equalsIgnoreCase("1") ? Integer
                        .parseInt(((ResponseNode)localResponseNode1.getChildren("ordersNum").get(0)).getText())
                        : j;
            }
        }
        this.status1Count = j;
        ArrayList localArrayList2 = this.response
                .getNodes("Response.GetBookOrderRsp.StatusOrdersList.StatusOrders");
        int m = 0;
        if (localArrayList2 != null)
        {
            m = 0;
            for (int n = 0; n < localArrayList2.size(); n++)
            {
                ResponseNode localResponseNode2 = (ResponseNode)localArrayList2.get(n);
                m = ((ResponseNode)localResponseNode2.getChildren("status").get(0)).getText()
                        .equalsIgnoreCase("3") ? Integer
                        .parseInt(((ResponseNode)localResponseNode2.getChildren("ordersNum").get(0)).getText())
                        : m;
            }
        }
        this.status3Count = m;
        // The counts come from ordersNum, not from list sizes, so a count can differ from the
        // number of parsed items, for example when maxOrderCount truncates.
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
    
    /**
     * Null until loadOrders runs, or when no status "1" group has orders. The internal list itself
     * is returned, not a copy.
     */
    public final ArrayList getStatus1Orders()
    {
        return status1Orders;
    }
    
    public final ArrayList getStatus3Orders()
    {
        return status3Orders;
    }
}
