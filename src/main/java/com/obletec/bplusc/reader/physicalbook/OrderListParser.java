package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.presenter.chapter.CatalogItem;
import com.obletec.bplusc.presenter.chapter.LabelPair;
import com.obletec.bplusc.presenter.content.OrderStatusPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;

import java.util.ArrayList;

/**
 * Turns a GetBookOrderRsp document into the OrderItem rows of one order group ("1" or "3").
 */
final class OrderListParser {

    private OrderListParser() {
    }

    /**
     * The rows of the group whose status is orderType ("3" for group 3, any other value for
     * group 1). Content names are joined with "、". The caller releases the document.
     */
    static ArrayList parse(ResponseDocument doc, String orderType) {
        ArrayList rows = new ArrayList();
        OrderStatusPresenter presenter = new OrderStatusPresenter(doc);
        try {
            presenter.loadOrders();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ArrayList orders = "3".equals(orderType) ? presenter.getStatus3Orders()
                : presenter.getStatus1Orders();
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                // CatalogItem slots as OrderStatusPresenter fills them: id cpId, name cpName,
                // url orderId, note cpOrderId, items the contents (label id, value name).
                CatalogItem order = (CatalogItem) orders.get(i);
                OrderItem row = new OrderItem();
                row.orderId = order.getUrl();
                row.orderNo = order.getNote();
                row.cpName = order.getName();
                StringBuilder names = new StringBuilder();
                ArrayList contents = order.getItems();
                for (int j = 0; j < contents.size(); j++) {
                    if (j > 0) {
                        names.append("、");
                    }
                    names.append(((LabelPair) contents.get(j)).value);
                }
                row.contentName = contents.size() > 0 ? names.toString() : null;
                rows.add(row);
            }
        }
        return rows;
    }
}
