package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds the product information of a content from a cached answer: getContentProductInfo, or a
 * chapter or download request that answered 2016 (see RSP_NAMES); the fields are the children of
 * the Rsp element.
 */
public final class ProductInfoFactory {

    /**
     * The answers that carry product information: the product info request itself, and the
     * chapter and download requests when they answer 2016 (the content must be bought first).
     */
    private static final String[] RSP_NAMES = {"GetContentProductInfoRsp",
            "BatchDownloadFascicleRsp", "BatchDownloadChapterRsp", "DownloadContentRsp",
            "GetChapterInfoRsp", "GetChapterInfo2Rsp", "PartContentRsp"};

    private ProductInfoFactory() {
    }

    /**
     * What a content costs and how it may be bought or reserved.
     */
    public static final class ProductInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        String productId;
        String productName;
        String price;
        String description;
        String contentName;
        String catalogId;
        String reserveState;
        String reserveType;
        String reserveAlertText;
        String prepayChargeId;
        String fascicleContentId;
        String fascicleCatalogId;
        int saleState = -1;
        String chargeMode;
        ArrayList<String> chapterIds = new ArrayList<String>();
        String batchPrice;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getContentName() {
            return contentName;
        }

        public String getCatalogId() {
            return catalogId;
        }

        /** "1" may be reserved, "2" is reserved already. */
        public String getReserveState() {
            return reserveState;
        }

        public String getReserveType() {
            return reserveType;
        }

        public String getReserveAlertText() {
            return reserveAlertText;
        }

        public String getPrepayChargeId() {
            return prepayChargeId;
        }

        public String getFascicleContentId() {
            return fascicleContentId;
        }

        public String getFascicleCatalogId() {
            return fascicleCatalogId;
        }

        /** "1" sold by book, "2" by chapter. */
        public String getChargeMode() {
            return chargeMode;
        }

        /** The chapters still to buy from this one on, which may be bought together. */
        public ArrayList<String> getChapterIds() {
            return chapterIds;
        }

        public String getBatchPrice() {
            return batchPrice;
        }

        /** 0 may be reserved for sale, 1 is reserved already, -1 when not on pre-sale. */
        public int getSaleState() {
            return saleState;
        }
    }

    /**
     * Reads the cached answer file. Returns null when the file is missing or cannot be parsed.
     */
    public static ProductInfo create(String cachePath) {
        if (cachePath == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(cachePath));
            ResponseDocument doc = new XmlParser().parseStream(in, cachePath);
            return create(doc);
        } catch (Exception e) {
            Logger.error("ProductInfoFactory", "create error : " + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the product fields of a parsed answer.
     */
    public static ProductInfo create(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        ArrayList<ResponseNode> roots = null;
        for (int i = 0; i < RSP_NAMES.length && (roots == null || roots.isEmpty()); i++) {
            roots = doc.getNodes("Response." + RSP_NAMES[i]);
        }
        if (roots == null || roots.isEmpty()) {
            return null;
        }
        ResponseNode root = roots.get(0);
        ProductInfo info = new ProductInfo();
        info.productId = text(root, "productId");
        info.productName = text(root, "productName");
        info.price = text(root, "price");
        info.description = text(root, "description");
        info.contentName = text(root, "contentName");
        info.catalogId = text(root, "catalogId");
        info.reserveState = text(root, "reserveState");
        info.reserveType = text(root, "reserveType");
        info.reserveAlertText = text(root, "reserveAlertText");
        info.prepayChargeId = text(root, "prepayChargeId");
        info.fascicleContentId = text(root, "fascicleContentId");
        info.fascicleCatalogId = text(root, "fascicleCatalogId");
        info.chargeMode = text(root, "chargeMode");
        info.batchPrice = text(root, "batchPrice");
        ArrayList<ResponseNode> lists = root.getChildren("ChapterList");
        if (lists != null && !lists.isEmpty() && lists.get(0).getChildren("chapterId") != null) {
            for (ResponseNode id : lists.get(0).getChildren("chapterId")) {
                info.chapterIds.add(id.getText());
            }
        }
        String saleState = text(root, "saleState");
        if (saleState != null) {
            try {
                info.saleState = Integer.parseInt(saleState.trim());
            } catch (NumberFormatException e) {
                info.saleState = -1;
            }
        }
        return info;
    }

    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }
}
