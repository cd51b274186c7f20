/*
 * Turns a parsed CreatOrderRsp response into plain objects: an order header, a recipient and a
 * list of ordered items. Callers invoke each of the three parse methods on their own with the same
 * document; none of them keeps state between calls, so their order does not matter and any
 * instance serves. Each looks up nodes by dotted path, taking the first match through first() or
 * looping over all matches. Each field is read as the text of the first child element with that
 * name through text(), which leaves null where the child is absent.
 */
package com.obletec.bplusc.presenter.parser;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;

import java.util.ArrayList;

/**
 * Reads a CreatOrderRsp document: the order header, the recipient and the ordered items.
 */
public final class CreatOrderParser {

    /** The order header of a CreatOrderRsp. */
    public static final class OrderHeader {
        /**
         * These fields are filled only by parseOrderInfo, which writes them directly through
         * package access; each stays null when its element is missing.
         */
        String orderId;
        String receiverType;
        String cpName;
        String totalFee;
        String commitType;
        String deliverFee;
        /**
         * Read from the isNeedReceipt element, not from one named needReceipt.
         */
        String needReceipt;
        String receiptName;

        public String getOrderId() {
            return orderId;
        }

        public String getReceiverType() {
            return receiverType;
        }

        public String getCpName() {
            return cpName;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public String getCommitType() {
            return commitType;
        }

        public String getDeliverFee() {
            return deliverFee;
        }

        public String getNeedReceipt() {
            return needReceipt;
        }

        public String getReceiptName() {
            return receiptName;
        }
    }

    /** The recipient of a CreatOrderRsp. */
    public static final class Recipient {
        /**
         * Set only by parseUserInfo from the RecepterInfo node; any field whose child element is
         * absent stays null.
         */
        String name;
        String phone;
        String provinceName;
        String cityName;
        String areaName;
        String address;
        String zipCode;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public String getZipCode() {
            return zipCode;
        }
    }

    /**
     * The ordered items as ChapterInfo (url contentId, chapterName contentName, chapterId
     * singlePrice, progress count). Null when the answer has none.
     */
    public ArrayList parseContentList(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        // A null document, a missing path or an empty match all give null rather than an empty
        // list; otherwise every CardContent node yields one item, in document order.
        ArrayList nodes = doc.getNodes("Response.CreatOrderRsp.CardContentList.CardContent");
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < nodes.size(); i++) {
            ResponseNode node = (ResponseNode) nodes.get(i);
            ChapterInfo item = new ChapterInfo();
            item.setUrl(text(node, "contentId"));
            item.setChapterName(text(node, "contentName"));
            item.setChapterId(text(node, "singlePrice"));
            // The count text is trimmed before parsing, so " 3 " gives progress 3. A missing count
            // gives 0, and text such as "x" throws NumberFormatException, which is caught below
            // and also gives 0.
            String count = text(node, "count");
            try {
                item.setProgress(count == null ? 0 : Integer.parseInt(count.trim()));
            } catch (NumberFormatException e) {
                item.setProgress(0);
            }
            list.add(item);
        }
        return list;
    }

    /** The order header, or null when the answer has no CreatOrderRsp. */
    public OrderHeader parseOrderInfo(ResponseDocument doc) {
        // Only the first CreatOrderRsp node is read; a null document or no match gives null.
        ResponseNode rsp = first(doc, "Response.CreatOrderRsp");
        if (rsp == null) {
            return null;
        }
        OrderHeader header = new OrderHeader();
        header.orderId = text(rsp, "orderId");
        header.receiverType = text(rsp, "receiverType");
        header.cpName = text(rsp, "cpName");
        header.totalFee = text(rsp, "totalFee");
        header.commitType = text(rsp, "commitType");
        header.deliverFee = text(rsp, "deliverFee");
        header.needReceipt = text(rsp, "isNeedReceipt");
        header.receiptName = text(rsp, "receiptName");
        return header;
    }

    /** The recipient, or null when the answer has none. */
    public Recipient parseUserInfo(ResponseDocument doc) {
        // Reads only the first RecepterInfo under CreatOrderRsp; a null document or no such node
        // gives null.
        ResponseNode node = first(doc, "Response.CreatOrderRsp.RecepterInfo");
        if (node == null) {
            return null;
        }
        Recipient recipient = new Recipient();
        recipient.name = text(node, "name");
        recipient.phone = text(node, "phone");
        recipient.provinceName = text(node, "provinceName");
        recipient.cityName = text(node, "cityName");
        recipient.areaName = text(node, "areaName");
        recipient.address = text(node, "address");
        recipient.zipCode = text(node, "zipCode");
        return recipient;
    }

    /**
     * Shared lookup for the single-node parsers. It returns null for a null document, a null node
     * list or an empty one; otherwise it returns the first node, however many there are.
     */
    private static ResponseNode first(ResponseDocument doc, String path) {
        if (doc == null) {
            return null;
        }
        ArrayList nodes = doc.getNodes(path);
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        return (ResponseNode) nodes.get(0);
    }

    /**
     * Gives the text of the first child with this name, or null when there is none. node must not
     * be null; every caller passes a node it has already obtained.
     */
    private static String text(ResponseNode node, String name) {
        ArrayList children = node.getChildren(name);
        if (children == null || children.size() == 0) {
            return null;
        }
        return ((ResponseNode) children.get(0)).getText();
    }
}
